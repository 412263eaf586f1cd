/*
 * Keeps one shared cache of parsed nomenclatures keyed by file name. load first checks the cache,
 * then tries the schematron value-set loader, then the legacy loader under the configured path,
 * and caches whatever succeeds. The single instance is created lazily and, while being built,
 * loads every file listed in NomenclatureAns, logging a warning instead of failing on any that
 * can't be read.
 */
package com.raltafen.cda.core.helper;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodesLoader {

    private static final Logger LOGGER = LogManager.getLogger(CodesLoader.class);
    private static CodesLoader instance = null;
    private String resourcePath = null;
    private Map<String, Nomenclature> nomenclatureCache = new HashMap<>();

    private CodesLoader() {
        // Runs before any caller can reach setResourcePath, so preloaded files that need the
        // legacy loader are read with its default path.
        preloadAllNomenclatures();
    }

    public static CodesLoader getInstance() {
        if (instance == null) {
            instance = new CodesLoader();
        }
        return instance;
    }

    private void preloadAllNomenclatures() {
        Arrays.stream(NomenclatureAns.values()).forEach(nomenclatureAns -> {
            try {
                load(nomenclatureAns);
            } catch (CDAException e) {
                LOGGER.warn("Failed to preload nomenclature {}", nomenclatureAns.name());
            }
        });
    }

    public Nomenclature load(NomenclatureAns nomenclatureAns) throws CDAException {
        return load(nomenclatureAns.filename);
    }

    public Nomenclature load(String nomenclatureFileName) throws VMException {

        LOGGER.debug(String.format("loading nomenclature %s", nomenclatureFileName));

        // A cache hit returns at once, so a later change of resource path has no effect on names
        // already loaded until clear is called.
        if(nomenclatureCache.containsKey(nomenclatureFileName)) {
            return nomenclatureCache.get(nomenclatureFileName);
        }

        Nomenclature nomenclature = new SchematronNomenclatureLoader().load(nomenclatureFileName);
        if (nomenclature == null) {
            nomenclature = new LegacyNomenclatureLoader().withPath(this.resourcePath).load(nomenclatureFileName);
        }

        if(nomenclature == null) {
            throw new VMException(String.format("Failed to load nomenclature %s", nomenclatureFileName));
        }

        nomenclatureCache.put(nomenclatureFileName, nomenclature);

        return nomenclature;
    }

    public void setResourcePath(String resourcePath) {
        String path = resourcePath;
        // Adds a trailing slash because the legacy loader joins path and file name directly, e.g.
        // "custom" becomes "custom/"; null stays null and selects the legacy default path.
        if(resourcePath != null && !resourcePath.endsWith("/")) {
            path = resourcePath + "/";
        }
        this.resourcePath = path;
    }

    public void clear() {
        nomenclatureCache.clear();
    }
}
