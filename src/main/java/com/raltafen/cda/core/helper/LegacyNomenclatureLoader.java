/*
 * Fallback nomenclature loader: opens the file from the classpath under the configured path, or
 * else under the common path, and parses it with SAXLoader. A missing file is logged and turned
 * into null, which CodesLoader then reports as a load failure.
 */
package com.raltafen.cda.core.helper;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.nomenclature.NomenclatureException;
import com.raltafen.acrs.cda.nomenclature.sax.SAXLoader;

import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LegacyNomenclatureLoader implements NomenclatureLoader {

    private static final Logger LOGGER = LogManager.getLogger(LegacyNomenclatureLoader.class);

    private static final String COMMON_RESOURCE_PATH = "com/raltafen/cda/commons/";
    private static final String BASE_RESOURCE_PATH = "com/raltafen/cda/core/";

    private String resourcePath = BASE_RESOURCE_PATH;

    private InputStream getResourceInputStream(String nomenclatureFileName) throws NomenclatureException {

        // The path is joined to the file name with no separator, so it must end with "/";
        // CodesLoader's setResourcePath ensures that for the paths it passes.
        InputStream inputStream = getClass().getClassLoader().getResourceAsStream(resourcePath + nomenclatureFileName);

        if (inputStream == null) {
            inputStream = getClass().getClassLoader().getResourceAsStream(COMMON_RESOURCE_PATH + nomenclatureFileName);
        }

        if (inputStream == null) {
            throw new NomenclatureException(nomenclatureFileName + " not found.");
        }

        return inputStream;
    }

    public LegacyNomenclatureLoader withPath(String path) {
        // A blank or null path resets to the base path, so a custom path set earlier on this
        // instance is dropped.
        resourcePath = StringUtils.isNotBlank(path) ? path : BASE_RESOURCE_PATH;
        return this;
    }

    @Override
    public Nomenclature load(String nomenclatureFileName) {
        try {
            InputStream inputStream = getResourceInputStream(nomenclatureFileName);
            return new SAXLoader().load(inputStream);
        } catch (NomenclatureException e) {
            LOGGER.error(e.getMessage());
        }
        return null;
    }
}
