/*
 * Converts a generated CDA informant model into the core Informant entity. convert calls
 * convertRelatedEntity, which copies the code, the first classCode, the addresses and the
 * telecoms, and then calls convertRelatedPerson to build the person from its name. Missing
 * mandatory parts are logged rather than thrown, so partly filled entities can be returned. A null
 * Informant comes back only when the model has no relatedEntity.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Informant;
import com.raltafen.cda.core.entity.RelatedEntity;
import com.raltafen.cda.core.entity.RelatedPerson;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.InformantFactory;
import com.raltafen.cda.core.factory.RelatedEntityFactory;
import com.raltafen.cda.core.factory.RelatedPersonFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Informant12;
import com.raltafen.clm.cda.gen.POCDMT000040Person;
import com.raltafen.clm.cda.gen.POCDMT000040RelatedEntity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InformantConverter extends UtilityConverter {

public static final Logger logger = LogManager.getLogger(InformantConverter.class);

    public static final String RELATED_PERSON_OF_CLINICAL_DOCUMENT_IS_MANDATORY = "relatedPerson of clinicalDocument is mandatory";
    public static final String CODE_OF_RELATED_ENTITY_OF_INFORMANT_IS_MANDATORY = "Code of RelatedEntity of informant is mandatory";
    public static final String CLASS_CODE_OF_RELATED_ENTITY_OF_INFORMANT_IS_MANDATORY = "classCode of RelatedEntity of informant is mandatory";
    public static final String RELATED_ENTITY_OF_CLINICAL_DOCUMENT_IS_NULL = "relatedEntity of clinicalDocument is null";
    public static final String NAME_OF_RELATED_PERSON_OF_CLINICAL_DOCUMENT_IS_NULL = "name of relatedPerson of clinicalDocument is null";

    /**
     * Returns null, and logs at info level, when the model carries no relatedEntity, so callers
     * must handle a null result. modelInformant itself is dereferenced without a check and must
     * not be null.
     */
    public static Informant convert(POCDMT000040Informant12 modelInformant) throws CDAException {
        RelatedEntity relatedEntity = convertRelatedEntity(modelInformant);

        Informant informant = null;
        if (relatedEntity != null) {
            informant = InformantFactory.createInformant();
            informant.setRelatedEntity(relatedEntity);
        }
        else{
            logger.info(RELATED_ENTITY_OF_CLINICAL_DOCUMENT_IS_NULL);
        }
        return informant;
    }

    private static RelatedEntity convertRelatedEntity(POCDMT000040Informant12 modelInformant) throws CDAException {
        POCDMT000040RelatedEntity modelRelatedEntity = modelInformant.getRelatedEntity();

        RelatedEntity relatedEntity = null;

        if (modelRelatedEntity != null) {
            relatedEntity = RelatedEntityFactory.createRelatedEntity();
            // Both the CE and its code string must be present. Otherwise the entity keeps whatever
            // code the factory gave it, an error is logged, and conversion carries on.
            if (modelRelatedEntity.getCode() != null && modelRelatedEntity.getCode().getCode()!= null) {
                relatedEntity.setCode(modelRelatedEntity.getCode().getCode());
            } else {
                logger.error(CODE_OF_RELATED_ENTITY_OF_INFORMANT_IS_MANDATORY);
            }
            // classCode is a list on the model and only its first entry is kept. For example, a
            // list of two class codes yields the first one and drops the second.
            if (modelRelatedEntity.getClassCode() != null && !modelRelatedEntity.getClassCode().isEmpty()) {
                relatedEntity.setClassCode(modelRelatedEntity.getClassCode().get(0));
            } else {
                logger.error(CLASS_CODE_OF_RELATED_ENTITY_OF_INFORMANT_IS_MANDATORY);
            }
            // Converted addresses and telecoms are appended to the lists already held by the
            // factory-created entity; they do not replace them.
            relatedEntity.getAddresses().addAll(AddressConverter.convertToAddresses(modelRelatedEntity.getAddr()));
            relatedEntity.getTelecoms().addAll(TelecomConverter.convertToTelecoms(modelRelatedEntity.getTelecom()));

            RelatedPerson relatedPerson = convertRelatedPerson(modelRelatedEntity);
            // When no person could be built, the entity's relatedPerson is left as the factory set
            // it.
            if (relatedPerson != null) {
                relatedEntity.setRelatedPerson(relatedPerson);
            }
        }
        return relatedEntity;
    }

    /**
     * A missing person is logged as an error and a missing name list at info level; both cases
     * return null. getName() is a list, so an empty list passes the null check, and convertPNs
     * then yields a null Name that is handed to the factory. Only the first PN is read.
     */
    private static RelatedPerson convertRelatedPerson(POCDMT000040RelatedEntity modelRelatedEntity) {
        POCDMT000040Person modelRelatedPerson = modelRelatedEntity.getRelatedPerson();

        RelatedPerson relatedPerson = null;
        if (modelRelatedPerson != null) {
            if (modelRelatedPerson.getName() != null) {
                relatedPerson = RelatedPersonFactory.createRelatedPerson(
                        NameConverter.convertPNs(modelRelatedPerson.getName()));
            }
            else{
                logger.info(NAME_OF_RELATED_PERSON_OF_CLINICAL_DOCUMENT_IS_NULL);
            }
        } else {
            logger.error(RELATED_PERSON_OF_CLINICAL_DOCUMENT_IS_MANDATORY);
        }
        return relatedPerson;
    }
}
