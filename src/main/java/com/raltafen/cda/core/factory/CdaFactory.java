package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.oid.OIDs;
import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.api.CdaUnStructured;
import com.raltafen.cda.core.api.impl.CdaUnStructuredImpl;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.helper.TimeParserAndFormatter;
import com.raltafen.cda.core.marshaller.CdaJsonMarshaller;

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * {@link Cda} factory.
 * <p/>
 * The implementation class given to the constructor is used
 * for the {@link Cda} objects created.
 * <p/>
 */
public class CdaFactory<T extends Cda> {
    private static final Logger logger = LogManager.getLogger(CdaFactory.class);

    Class<T> tClass = null;

    public CdaFactory(Class<T> tClass) {
        this.tClass = tClass;
    }


    /**
     * The implementation class must expose a public constructor taking AdministrativeInfo; any
     * reflection failure returns null instead of throwing.
     */
    private T instantiate(AdministrativeInfo administrativeInfo) {
        T cda = null;
        try {
            Constructor<?> constructor = tClass.getConstructor(AdministrativeInfo.class);
            cda = (T) constructor.newInstance(administrativeInfo);
        } catch (Exception e) {
            // instantiation failure yields null
        }
        return cda;
    }

    /**
     * Create {@link Cda} object with {@link AdministrativeInfo}.
     *
     * @param administrativeInfo {@link AdministrativeInfo}
     * @return {@link Cda}
     */
    public T create(AdministrativeInfo administrativeInfo) throws VMException {
        // May return null when instantiation fails, so callers get no exception for a bad
        // implementation class.
        return instantiate(administrativeInfo);
    }


    /**
     * Create {@link Cda} Object with empty {@link AdministrativeInfo} object.
     *
     * @return {@link Cda}
     */
    public T createEmpty() throws VMException {
        logger.info("CdaFactory -> Create empty Cda document.");
        return create(AdministrativeInfoFactory.createEmpty());
    }

    /**
     * Create {@link Cda} Object with empty {@link AdministrativeInfo} object and id from id extension and root.
     *
     * @param idExtension String
     * @param idRoot      String
     * @return {@link Cda}
     * @throws CDAException
     */
    public T createEmpty(String idExtension, String idRoot) throws CDAException {
        logger.info("VSMFactory -> Create empty VSM : {} / {}", idExtension, idRoot);
        return create(AdministrativeInfoFactory.createEmpty(idExtension, idRoot));
    }

    /**
     * Create {@link Cda} Object with empty {@link AdministrativeInfo} object and id from id extension and root,
     * with an empty structured section and the Cda author member.
     *
     * @param idExtension String
     * @param idRoot      String
     * @param author      {@link Author}
     * @return {@link Cda}
     * @throws CDAException
     */
    public T createEmpty(String idExtension, String idRoot, Author author) throws CDAException {
        logger.info("VSMFactory -> Create empty VSM with structured section and author.");

        // Builds on the two string overload, so a null result from create makes the following
        // lines throw NullPointerException.
        T cda = createEmpty(idExtension, idRoot);

        // Each call gets a fresh random set id under the fixed thesaurus root, so two documents
        // never share it by default.
        cda.getAdministrativeInfo().setSetId(IdFactory.create(UUID.randomUUID().toString(), OIDs.Thesaurus.RALTAFEN));
        // New documents always start at version 1.
        cda.getAdministrativeInfo().setVersion(1L);
        // Creation date is the current time formatted with pattern yyyyMMddHHmmssZ, for example
        // 20240101120000+0100.
        cda.getAdministrativeInfo().setCreationDate(EffectiveTimeFactory.createUnique(
                TimeParserAndFormatter.getInstance().format(new Date(), "yyyyMMddHHmmssZ")));
        // The author is appended to the existing author list, not replacing it.
        cda.getAdministrativeInfo().getAuthors().add(author);

        return cda;
    }

    /**
     * Create {@link Cda} Object with empty {@link AdministrativeInfo} object and id from id extension and root,
     * with an empty structured section and the Cda author member.
     * In this case, we set the Cda administrative set id with the given setId.
     *
     * @param setId {@link Id}
     * @param id    {@link Id}
     * @param author {@link Author}
     * @return {@link Cda}
     * @throws CDAException
     */
    public T createEmpty(Id setId, Id id, Author author) throws CDAException {
        // The id must be non null; its extension and root drive document creation.
        T cda = createEmpty(id.getExtension(), id.getRoot(), author);
        // A null setId keeps the random set id generated by the call above.
        if (setId != null) {
            cda.getAdministrativeInfo().setSetId(setId);
        }
        return cda;
    }



    /**
     * Unmarshall CDA Json contents in {@link Cda}.
     *
     * @param contents String
     * @return {@link Cda}
     * @throws CDAException
     */
    public T unmarshallCda(String contents) throws CDAException {
        // A new marshaller bound to the implementation class is created for each call.
        return new CdaJsonMarshaller<T>(tClass).unmarshall(contents);
    }

    /**
     * Create {@link Cda} un-structured object with {@link AdministrativeInfo}.
     * @param administrativeInfo {@link AdministrativeInfo}
     * @see CdaFactory#createUnstructured(AdministrativeInfo)
     * @return {@link CdaUnStructured}
     */
    public static CdaUnStructured createUnstructured(AdministrativeInfo administrativeInfo) throws CDAException {
        // Always uses the unstructured implementation class regardless of any factory instance.
        return new CdaFactory<CdaUnStructuredImpl>(CdaUnStructuredImpl.class).create(administrativeInfo);
    }
}
