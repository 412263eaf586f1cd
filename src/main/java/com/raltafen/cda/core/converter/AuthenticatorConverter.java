/*
 * Maps authenticator data between domain entities and the generated CDA types, building each
 * element with the Id, Time, Address, Telecom, Name, Code and Organization converters. Outbound, a
 * Participant becomes a legal authenticator with signature code S and type LA. An Authenticator
 * becomes an authenticator whose assigned entity is built by ParticipantConverter. Inbound, legal
 * authenticators, authenticators and bare assigned entities are read back into Authenticator
 * objects, with time and template id applied after the entity fields.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Authenticator;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040Authenticator;
import com.raltafen.clm.cda.gen.POCDMT000040LegalAuthenticator;
import com.raltafen.clm.cda.gen.POCDMT000040Person;

import org.apache.commons.lang3.StringUtils;

public class AuthenticatorConverter extends UtilityConverter {

    /**
     * Convert to POCDMT000040LegalAuthenticator
     *
     * @param participant Participant
     * @return POCDMT000040LegalAuthenticator
     */
    public static POCDMT000040LegalAuthenticator convertLegal(Participant participant) {
        if (participant == null) {
            return null;
        }

        POCDMT000040LegalAuthenticator authenticator = factory.createPOCDMT000040LegalAuthenticator();

        // The participant's effective time is first formatted as a date string by TimeConverter,
        // then wrapped as a TS value.
        authenticator.setTime(TimeConverter.convertToTS(TimeConverter.convertAndFormatDate(participant.getEffectiveTime())));

        POCDMT000040AssignedEntity assignedEntity = factory.createPOCDMT000040AssignedEntity();
        assignedEntity.setClassCode("ASSIGNED");

        // Add identification, the root is always set to 1.2.250.1.71.4.2.1 (on the written id,
        // not on the participant's)
        assignedEntity.getId().add(IdConverter.convert(participant.getId()));
        // participant.getId() must not be null here. The root is replaced with
        // AuthorConverter.AUTHOR_PS_ROOT only when the id has no nullFlavor, so an id with a
        // nullFlavor keeps the root IdConverter gave it.
        if (StringUtils.isBlank(participant.getId().getNullFlavor())) {
            assignedEntity.getId().getFirst().setRoot(AuthorConverter.AUTHOR_PS_ROOT);
        }

        // Add addresses
        for (Address address : participant.getAddresses()) {
            // Each address is added as returned, including null when AddressConverter judges it
            // empty.
            assignedEntity.getAddr().add(AddressConverter.convert(address));
        }
        // Add telecoms
        for (Telecom telecom : participant.getTelecoms()) {
            assignedEntity.getTelecom().add(TelecomConverter.convert(telecom));
        }
        // Add person name
        assignedEntity.setAssignedPerson(factory.createPOCDMT000040Person());
        assignedEntity.getAssignedPerson().getName().add(NameConverter.convertToPN(participant.getPersonName()));


        if (participant.getCode() != null) {
            assignedEntity.setCode(CodeConverter.convertToCE(participant.getCode()));
        }

        // Add organization
        if (participant.getRepresentedOrganization() != null) {
            assignedEntity.setRepresentedOrganization(OrganizationConverter.convert(participant.getRepresentedOrganization()));
        }

        authenticator.setAssignedEntity(assignedEntity);
        // Signature code S and type code LA are fixed for every legal authenticator produced here.
        authenticator.setSignatureCode(UtilityConverter.createCS("S"));
        authenticator.getTypeCode().add("LA");

        return authenticator;
    }


    /**
     * Convert POCDMT000040LegalAuthenticator to Authenticator (legal authenticator with effective time)
     *
     * @param legalAuthenticator
     * @return Authenticator
     * @throws CDAException
     */
    public static Authenticator convert(POCDMT000040LegalAuthenticator legalAuthenticator) throws CDAException {
        if (legalAuthenticator == null) {
            return null;
        }

        Authenticator authenticator = AuthorFactory.createAuthenticator();

        if (legalAuthenticator.getTime() != null) {
            // The TS value string is passed unchanged to EffectiveTimeFactory, and without a time
            // element no effective time is set.
            authenticator.setEffectiveTime(EffectiveTimeFactory.createUnique(legalAuthenticator.getTime().getValue()));
        }

        POCDMT000040AssignedEntity assignedEntity = legalAuthenticator.getAssignedEntity();
        if (assignedEntity != null) {
            // The entity's whole id list is passed to IdConverter.
            authenticator.setId(IdConverter.convert(assignedEntity.getId()));

            authenticator.getAddresses().addAll(AddressConverter.convertToAddresses(assignedEntity.getAddr()));

            authenticator.getTelecoms().addAll(TelecomConverter.convertToTelecoms(assignedEntity.getTelecom()));

            POCDMT000040Person assignedPerson = assignedEntity.getAssignedPerson();
            if (assignedPerson != null) {
                authenticator.setPersonName(NameConverter.convertPNs(assignedPerson.getName()));
            }

            //We keep the code
            if (assignedEntity.getCode() != null) {
                authenticator.setCode(CodeConverter.convert(assignedEntity.getCode()));
            }

            if (assignedEntity.getRepresentedOrganization() != null) {
                authenticator.setRepresentedOrganization(OrganizationConverter.convert(assignedEntity.getRepresentedOrganization()));
            }
        }

        return authenticator;
    }


    public static POCDMT000040Authenticator convert(Authenticator authenticator) {
        if (authenticator == null) {
            return null;
        }

        POCDMT000040Authenticator result = factory.createPOCDMT000040Authenticator();

        // The effective time goes straight to TS, without the date formatting used for legal
        // authenticators.
        result.setTime(TimeConverter.convertToTS(authenticator.getEffectiveTime()));
        result.setAssignedEntity(ParticipantConverter.convertToAssignedEntity(authenticator));
        result.setSignatureCode(UtilityConverter.createCS("S"));
        // The template id is added only when set, so an authenticator without one produces no
        // templateId element.
        if (authenticator.getTemplateId() != null) {
            result.getTemplateId().add(IdConverter.convert(authenticator.getTemplateId()));
        }
        return result;
    }

    public static Authenticator convert(POCDMT000040Authenticator authenticator) throws CDAException {
        if (authenticator == null) {
            return null;
        }

        Authenticator result = AuthorFactory.createAuthenticator();

        if (authenticator.getAssignedEntity() != null) {
            // The entity conversion replaces the empty authenticator created above, which is why
            // time and template id are applied only afterwards.
            result = convert(authenticator.getAssignedEntity());
        }

        // Unlike the legal path, the time is copied only when its value is also non-null.
        if (null != result && authenticator.getTime() != null && authenticator.getTime().getValue() != null) {
            result.setEffectiveTime(EffectiveTimeFactory.createUnique(authenticator.getTime().getValue()));
        }
        if (null != result && authenticator.getTemplateId() != null && !authenticator.getTemplateId().isEmpty()) {
            result.setTemplateId(IdConverter.convert(authenticator.getTemplateId()));
        }

        return result;
    }

    public static Authenticator convert(POCDMT000040AssignedEntity assignedEntity) throws VMException {
        if (assignedEntity == null) {
            return null;
        }

        Authenticator result = AuthorFactory.createAuthenticator();
        // Unlike the legal path, no root is rewritten here, so ids keep whatever IdConverter
        // returns.
        result.setId(IdConverter.convert(assignedEntity.getId()));

        // Addresses
        result.getAddresses().addAll(AddressConverter.convertToAddresses(assignedEntity.getAddr()));

        // Telecom
        result.getTelecoms().addAll(TelecomConverter.convertToTelecoms(assignedEntity.getTelecom()));

        POCDMT000040Person assignedPerson = assignedEntity.getAssignedPerson();
        if (assignedPerson != null) {
            result.setPersonName(NameConverter.convertPNs(assignedPerson.getName()));
        }

        if (assignedEntity.getCode() != null) {
            result.setCode(CodeConverter.convert(assignedEntity.getCode()));
        }

        // The represented organization is passed to OrganizationConverter even when absent,
        // whereas the legal path checks for null first.
        result.setRepresentedOrganization(OrganizationConverter.convert(assignedEntity.getRepresentedOrganization()));

        // This template id comes from the assigned entity itself; when called from the
        // authenticator conversion, the authenticator-level template id replaces it afterwards if
        // present.
        if (assignedEntity.getTemplateId() != null) {
            result.setTemplateId(IdConverter.convert(assignedEntity.getTemplateId()));
        }

        return result;
    }

}
