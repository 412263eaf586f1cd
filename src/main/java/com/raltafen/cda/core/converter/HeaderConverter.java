/*
 * Converts a clinical document header in both directions, between the domain Cda object's
 * AdministrativeInfo and the generated POCDMT000040ClinicalDocument bean. The forward method fills
 * the bean in a fixed order, handing each part to a static sibling converter or to a protected
 * helper in this class. The helpers build beans through the inherited factory field, and the
 * forward method supplies defaults for language, author time and legal authenticator. The reverse
 * method reads the bean back into AdministrativeInfo. It keeps only the first entry where the bean
 * holds a list but the domain holds a single value.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Authenticator;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Demand;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Informant;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.DemandFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.helper.TimeParserAndFormatter;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040Authenticator;
import com.raltafen.clm.cda.gen.POCDMT000040Author;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;
import com.raltafen.clm.cda.gen.POCDMT000040DocumentationOf;
import com.raltafen.clm.cda.gen.POCDMT000040InFulfillmentOf;
import com.raltafen.clm.cda.gen.POCDMT000040Informant12;
import com.raltafen.clm.cda.gen.POCDMT000040InformationRecipient;
import com.raltafen.clm.cda.gen.POCDMT000040LegalAuthenticator;
import com.raltafen.clm.cda.gen.POCDMT000040Order;
import com.raltafen.clm.cda.gen.POCDMT000040Participant1;
import com.raltafen.clm.cda.gen.POCDMT000040PatientRole;
import com.raltafen.clm.cda.gen.POCDMT000040Person;
import com.raltafen.clm.cda.gen.POCDMT000040RecordTarget;
import com.raltafen.clm.cda.gen.POCDMT000040RelatedDocument;
import com.raltafen.clm.cda.gen.POCDMT000040ServiceEvent;
import com.raltafen.clm.cda.gen.XActRelationshipDocument;

import java.math.BigInteger;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Converter class for Administrative Info
 */
public class HeaderConverter extends UtilityConverter {

    public static final Logger logger = LogManager.getLogger(HeaderConverter.class);
    /**
     * This root and the extension below form the typeId written into every document this class
     * produces; createTypeId would return null only if root, extension and authority were all
     * null.
     */
    public static final String REFERENCEMENT_CDA_R2_TYPE_ID_ROOT = "2.16.840.1.113883.1.3";
    public static final String REFERENCEMENT_CDA_R2_TYPE_ID_EXTENSION = "POCD_HD000040";

    /**
     * Populate a JAXB Bean from an Cda Object
     * @param cda the Cda Object
     * @param doc  the JAXB Bean
     * @throws AdministrativeInfoException if the SetId has not been set
     */
    public void convertCdaHeaderToClinicalDocument(Cda cda, POCDMT000040ClinicalDocument doc) throws AdministrativeInfoException {
        // getRealmCode is a list, so each call appends another "FR" entry; running the method
        // twice on the same bean leaves two.
        doc.getRealmCode().add(createCS("FR"));
        doc.setTitle(convertToST(cda.getAdministrativeInfo().getTitle()));
        doc.setTypeId(IdConverter.createTypeId(REFERENCEMENT_CDA_R2_TYPE_ID_ROOT, REFERENCEMENT_CDA_R2_TYPE_ID_EXTENSION));
        // Only root and extension are copied, so any assigning authority name on a template id is
        // lost; IdConverter also upper-cases any root containing a hyphen.
        cda.getAdministrativeInfo().getTemplateIds().forEach(id -> doc.getTemplateId().add(IdConverter.convert(id.getRoot(), id.getExtension())));
        // IdConverter.convert(Id) never returns null: a null Id becomes an II with a freshly
        // generated UUID root, and an Id with a nullFlavor becomes an II carrying only that
        // nullFlavor.
        doc.setId(IdConverter.convert(cda.getAdministrativeInfo().getId()));
        doc.setCode(CodeConverter.convertToCE(cda.getAdministrativeInfo().getTypeCode()));
        // The same formatted creation date is reused below as the time of any author that has
        // none.
        doc.setEffectiveTime(TimeConverter.convertToTS(TimeConverter.convertAndFormatDate(cda.getAdministrativeInfo().getCreationDate())));
        doc.setLanguageCode(createCS(cda.getAdministrativeInfo().getLanguageCode() != null ? cda.getAdministrativeInfo().getLanguageCode() : "fr-FR"));
        doc.setConfidentialityCode(CodeConverter.convertToCE(cda.getAdministrativeInfo().getConfidentialityCode()));

        // This check runs after title, id, code and other fields are already set, so on failure
        // the bean is left partly filled. Without it a null set id would silently get a random
        // UUID root from IdConverter. An Id holding only a nullFlavor has a null root and is also
        // rejected.
        if (cda.getAdministrativeInfo().getSetId() == null || cda.getAdministrativeInfo().getSetId().getRoot() == null) {
            throw new AdministrativeInfoException("The SetId has not been set");
        }

        doc.setSetId(IdConverter.convert(cda.getAdministrativeInfo().getSetId()));

        // The version number is written only when present; the reverse method reads a missing one
        // back as 1.
        if (cda.getAdministrativeInfo().getVersion() != null) {
            doc.setVersionNumber(factory.createINT());
            doc.getVersionNumber().setValue(BigInteger.valueOf(cda.getAdministrativeInfo().getVersion()));
        }

        // Exactly one recordTarget is written; the reverse method reads only the first one.
        POCDMT000040RecordTarget target = factory.createPOCDMT000040RecordTarget();
        target.getTypeCode().add("RCT");
        target.setPatientRole(PatientConverter.convert(cda.getAdministrativeInfo().getPatient()));
        doc.getRecordTarget().add(target);

        for (Author author : cda.getAdministrativeInfo().getAuthors()) {
            POCDMT000040Author abean = AuthorConverter.convert(author);
            // An author converted without a time inherits the document creation date, so every
            // author in the output carries a time.
            if (abean.getTime() == null) {
                abean.setTime(TimeConverter.convertToTS(TimeConverter.convertAndFormatDate(cda.getAdministrativeInfo().getCreationDate())));
            }
            doc.getAuthor().add(abean);
        }

        // Unlike the recipient and authenticator lists, the author, informant, doctor, demand and
        // related-document lists are iterated without a null check and must be non-null.
        for (Informant informant : cda.getAdministrativeInfo().getInformants()) {
            doc.getInformant().add(createInformant(informant));
        }

        doc.setCustodian(OrganizationConverter.convert(cda.getAdministrativeInfo().getCustodian()));

        if (cda.getAdministrativeInfo().getRecipients() != null) {
            for (Author author : cda.getAdministrativeInfo().getRecipients()) {
                doc.getInformationRecipient().add(createInformationRecipient(author));
            }
        }


        // Without an explicit legal authenticator, one is built from the first author, which
        // requires the author list to be non-empty.
        if (cda.getAdministrativeInfo().getLegalAuthenticator() != null) {
            doc.setLegalAuthenticator(AuthenticatorConverter.convertLegal(cda.getAdministrativeInfo().getLegalAuthenticator()));
        } else {
            doc.setLegalAuthenticator(createAuthenticator(cda));
        }

        if (cda.getAdministrativeInfo().getAuthenticators() != null && !cda.getAdministrativeInfo().getAuthenticators().isEmpty()) {
            for (Authenticator authenticator : cda.getAdministrativeInfo().getAuthenticators()) {
                doc.getAuthenticator().add(AuthenticatorConverter.convert(authenticator));
            }
        }

        for (Participant participant : cda.getAdministrativeInfo().getDoctors()) {
            doc.getParticipant().add(ParticipantConverter.convert(participant));
        }

        if (cda.getAdministrativeInfo().getOrder() != null) {
            // The guard keeps a null out of the list, since createInfulfillmentOf returns null
            // when no order is set.
            doc.getInFulfillmentOf().add(createInfulfillmentOf(cda));
        }


        addDocumentationOf(doc, cda.getAdministrativeInfo());

        for (Id id : cda.getAdministrativeInfo().getRelatedDocuments()) {
            doc.getRelatedDocument().add(createRelatedDocument(id));
        }

        // The encounter is passed through even when absent; what the component converter returns
        // for null decides whether componentOf is set.
        doc.setComponentOf(ComponentOfConverter.convert(cda.getAdministrativeInfo().getEncounter()));

    }

    protected POCDMT000040InformationRecipient createInformationRecipient(Author author) {
        POCDMT000040InformationRecipient recipient = factory.createPOCDMT000040InformationRecipient();
        recipient.setIntendedRecipient(AuthorConverter.convertToRecipient(author));
        return recipient;
    }


    /**
     * Builds a fallback legal authenticator with type LA and signature code S. It is timed at the
     * moment of conversion, not at the document creation date. getFirst throws
     * NoSuchElementException when the author list is empty.
     */
    protected POCDMT000040LegalAuthenticator createAuthenticator(Cda cda) {
        POCDMT000040LegalAuthenticator auth = factory.createPOCDMT000040LegalAuthenticator();
        auth.getTypeCode().add("LA");
        // The pattern yields 14 digits of year through seconds followed by a numeric zone offset
        // such as +0100.
        auth.setTime(TimeConverter.convertToTS(TimeParserAndFormatter.getInstance().format(new Date(), "yyyyMMddHHmmssZ")));
        auth.setSignatureCode(createCS("S"));
        auth.setAssignedEntity(createAssignedEntity(cda.getAdministrativeInfo().getAuthors().getFirst()));
        return auth;
    }

    protected POCDMT000040AssignedEntity createAssignedEntity(Author author) {
        POCDMT000040AssignedEntity assignedEntity = factory.createPOCDMT000040AssignedEntity();
        assignedEntity.setClassCode("ASSIGNED");
        // A null author id already gets a generated UUID root here, so the fallback below only
        // applies when the Id carries a nullFlavor or an explicit null root. In the nullFlavor
        // case the II then holds both the nullFlavor and this root.
        II id = IdConverter.convert(author.getId());
        // Fall back to a default root when the author id has none
        if (id.getRoot() == null) {
            id.setRoot(AuthorConverter.AUTHOR_PS_ROOT);
        }
        assignedEntity.getId().add(id);
        assignedEntity.setCode(CodeConverter.convertToCE(author.getCode()));
        assignedEntity.getAddr().addAll(AddressConverter.convertToADs(author.getAddresses()));
        assignedEntity.getTelecom().addAll(TelecomConverter.convertToTELs(author.getTelecoms()));
        assignedEntity.setAssignedPerson(factory.createPOCDMT000040Person());
        assignedEntity.getAssignedPerson().getName().add(NameConverter.convertToPN(author.getPersonName()));
        assignedEntity.setRepresentedOrganization(OrganizationConverter.convert(author.getRepresentedOrganization()));
        return assignedEntity;
    }

    /**
     * Appends one documentationOf per demand, in list order. Each service event gets its id,
     * effective time and performer only when the demand has them, so a demand with only a code
     * yields an event with just that code.
     */
    protected void addDocumentationOf(POCDMT000040ClinicalDocument doc, AdministrativeInfo administrativeInfo) {
        for (Demand demand : administrativeInfo.getDemands()) {
            POCDMT000040DocumentationOf docOf = createDocumentationOf(demand.getCode());
            POCDMT000040ServiceEvent serviceEvent = docOf.getServiceEvent();
            if (demand.getId() != null) {
                serviceEvent.getId().add(IdConverter.convert(demand.getId()));
            }
            if (demand.getEffectiveTime() != null) {
                serviceEvent.setEffectiveTime(TimeConverter.convertToIVLTS(demand.getEffectiveTime()));
            }

            if (demand.getPerformer() != null) {
                serviceEvent.getPerformer().add(ParticipantConverter.convertToPerformer(demand.getPerformer()));
            }

            doc.getDocumentationOf().add(docOf);
        }
    }

    /**
     * The service event is always created and attached, even with a null code, so callers can
     * dereference getServiceEvent without a check.
     */
    protected POCDMT000040DocumentationOf createDocumentationOf(Code code) {
        POCDMT000040DocumentationOf documentationOf = factory.createPOCDMT000040DocumentationOf();
        POCDMT000040ServiceEvent event = factory.createPOCDMT000040ServiceEvent();
        if (code != null) {
            event.setCode(CodeConverter.convertToCE(code));
        }
        documentationOf.setServiceEvent(event);

        return documentationOf;
    }

    /**
     * Returns null when no order is set.
     */
    protected POCDMT000040InFulfillmentOf createInfulfillmentOf(Cda cda) {
        // A repeat of the caller's own null-order check, so the method is also usable on its own.
        if (cda.getAdministrativeInfo().getOrder() == null) {
            return null;
        }

        POCDMT000040InFulfillmentOf fulfillmentOf = factory.createPOCDMT000040InFulfillmentOf();
        fulfillmentOf.setOrder(factory.createPOCDMT000040Order());
        // The order Id goes through IdConverter.convert(Id), so a nullFlavor order id is written
        // as a nullFlavor-only II.
        fulfillmentOf.getOrder().getId().add(IdConverter.convert(cda.getAdministrativeInfo().getOrder()));

        return fulfillmentOf;
    }

    /**
     * Returns null for a null id, which the forward loop would add to the list as is.
     */
    protected POCDMT000040RelatedDocument createRelatedDocument(Id id) {
        if (id == null) {
            return null;
        }
        POCDMT000040RelatedDocument relatedDocument = factory.createPOCDMT000040RelatedDocument();
        // Every related document is written as a replacement; the reverse method ignores the type
        // code and keeps only the parent id.
        relatedDocument.setTypeCode(XActRelationshipDocument.RPLC);
        relatedDocument.setParentDocument(factory.createPOCDMT000040ParentDocument());
        relatedDocument.getParentDocument().getId().add(IdConverter.convert(id));

        return relatedDocument;
    }

    /**
     * Builds an informant bean from the domain informant's related entity, which must be non-null,
     * as must its related person. Addresses and telecoms are converted one by one. The person gets
     * a single name and the entity a single class code.
     */
    protected POCDMT000040Informant12 createInformant(Informant informant) {
        POCDMT000040Informant12 jBean = factory.createPOCDMT000040Informant12();

        jBean.setRelatedEntity(factory.createPOCDMT000040RelatedEntity());

        for (Address address : informant.getRelatedEntity().getAddresses()) {
            jBean.getRelatedEntity().getAddr().add(AddressConverter.convert(address));
        }

        for (Telecom telecom : informant.getRelatedEntity().getTelecoms()) {
            jBean.getRelatedEntity().getTelecom().add(TelecomConverter.convert(telecom));
        }

        jBean.getRelatedEntity().setCode(CodeConverter.convertToCE(informant.getRelatedEntity().getCode()));

        POCDMT000040Person person = factory.createPOCDMT000040Person();
        person.getName().add(NameConverter.convertToPN(informant.getRelatedEntity().getRelatedPerson().getName()));

        jBean.getRelatedEntity().setRelatedPerson(person);
        jBean.getRelatedEntity().getClassCode().add(informant.getRelatedEntity().getClassCode());

        return jBean;
    }

    /**
     * Populate an Cda Object from a Header POJO
     * @param jBean the JAXB{@link POCDMT000040ClinicalDocument}
     * @param cda   the Cda Object to populate
     * @throws CDAException A CDAException
     */
    public void convertClinicalDocumentToCdaHeader(POCDMT000040ClinicalDocument jBean, Cda cda) throws CDAException {
        // A missing title leaves the existing title in AdministrativeInfo untouched rather than
        // clearing it.
        if (jBean.getTitle() != null) {
            cda.getAdministrativeInfo().setTitle(jBean.getTitle().getContent());
        }
        // IdConverter.convert(II) returns null for a null II, so absent id or setId elements
        // become null fields.
        cda.getAdministrativeInfo().setId(IdConverter.convert(jBean.getId()));
        cda.getAdministrativeInfo().setSetId(IdConverter.convert(jBean.getSetId()));
        // Template ids are cleared before filling, so refilling the same Cda replaces them.
        // Authors, informants, demands, doctors, authenticators, recipients and related documents
        // are appended instead.
        cda.getAdministrativeInfo().getTemplateIds().clear();
        jBean.getTemplateId().forEach(ii -> cda.getAdministrativeInfo().getTemplateIds().add(IdConverter.convert(ii)));
        // Defaults to version 1 when the bean has no version number.
        Long version = (jBean.getVersionNumber() != null) ? jBean.getVersionNumber().getValue().longValue() : 1L;
        cda.getAdministrativeInfo().setVersion(version);
        if (jBean.getEffectiveTime() != null) {
            cda.getAdministrativeInfo().setCreationDate(EffectiveTimeFactory.createUnique(jBean.getEffectiveTime().getValue()));
        }
        // getCode is dereferenced without a check, so the bean must carry a document code.
        cda.getAdministrativeInfo().setTypeCode(CodeFactory.createCode(jBean.getCode().getCode(),
                jBean.getCode().getCodeSystem(), jBean.getCode().getDisplayName()));
        for (POCDMT000040Author author : jBean.getAuthor()) {
            cda.getAdministrativeInfo().addAuthor(AuthorConverter.convert(author));
        }
        for (POCDMT000040Informant12 informant : jBean.getInformant()) {
            cda.getAdministrativeInfo().getInformants().add(InformantConverter.convert(informant));
        }

        if (jBean.getDocumentationOf().size() > 0) {
            for (POCDMT000040DocumentationOf docOf : jBean.getDocumentationOf()) {
                // Each documentationOf must hold a service event, since its fields are read
                // without a null check.
                POCDMT000040ServiceEvent se = docOf.getServiceEvent();
                Demand demand = DemandFactory.create();
                if (se.getId() != null) {
                    // The list form of IdConverter.convert keeps only the first II and yields null
                    // for an empty list.
                    demand.setId(IdConverter.convert(se.getId()));
                }
                if (se.getCode() != null) {
                    demand.setCode(CodeConverter.convert(se.getCode()));
                }
                if (se.getEffectiveTime() != null) {
                    demand.setEffectiveTime(TimeConverter.convertToEffectiveTime(se.getEffectiveTime()));
                }
                // Only the first performer of each service event becomes the demand's performer;
                // others are dropped.
                if (se.getPerformer() != null && !se.getPerformer().isEmpty()) {
                    demand.setPerformer(ParticipantConverter.convert(se.getPerformer().get(0)));
                }
                cda.getAdministrativeInfo().addDemand(demand);
            }
        }

        POCDMT000040InFulfillmentOf infulfillmentOf = null;
        for (POCDMT000040RelatedDocument relatedDocument : jBean.getRelatedDocument()) {
            // The parent document must be present; only the first of its ids is kept, and an empty
            // id list adds a null entry.
            Id relatedId = IdConverter.convert(relatedDocument.getParentDocument().getId());
            cda.getAdministrativeInfo().addRelatedDocuments(relatedId);
        }
        if (jBean.getLanguageCode() != null) {
            cda.getAdministrativeInfo().setLanguageCode(jBean.getLanguageCode().getCode());
        }
        cda.getAdministrativeInfo().setConfidentialityCode(CodeConverter.convert(jBean.getConfidentialityCode(), Code.Confidentiality.class));
        if (jBean.getRecordTarget().size() > 0) {
            // With several record targets, only the patient of the first is read.
            POCDMT000040PatientRole patientRole = jBean.getRecordTarget().get(0).getPatientRole();
            cda.getAdministrativeInfo().setPatient(PatientConverter.convert(patientRole));
        }
        cda.getAdministrativeInfo().setCustodian(OrganizationConverter.convert(jBean.getCustodian()));
        for (POCDMT000040Participant1 participant : jBean.getParticipant()) {
            cda.getAdministrativeInfo().addDoctor(ParticipantConverter.convert(participant));
        }
        cda.getAdministrativeInfo().setEncounter(ComponentOfConverter.convert(jBean.getComponentOf()));
        // The emptiness checks here are only guards; the loops would skip empty lists anyway.
        if (!jBean.getAuthenticator().isEmpty()) {
            for (POCDMT000040Authenticator authenticator : jBean.getAuthenticator()) {
                cda.getAdministrativeInfo().addAuthenticator(AuthenticatorConverter.convert(authenticator));
            }
        }
        cda.getAdministrativeInfo().setLegalAuthenticator(AuthenticatorConverter.convert(jBean.getLegalAuthenticator()));
        if (!jBean.getInformationRecipient().isEmpty()) {
            for (POCDMT000040InformationRecipient recipient : jBean.getInformationRecipient()) {
                cda.getAdministrativeInfo().addRecipient(AuthorConverter.convert(recipient.getIntendedRecipient()));
            }
        }
        if (!jBean.getInFulfillmentOf().isEmpty()) {
            // Only the first inFulfillmentOf is read, and only the first id of its order is kept;
            // an absent order leaves the domain order unchanged.
            infulfillmentOf = jBean.getInFulfillmentOf().get(0);
            POCDMT000040Order order = infulfillmentOf.getOrder();
            if (order != null) {
                cda.getAdministrativeInfo().setOrder(IdConverter.convert(order.getId()));
            }
        }
    }

}
