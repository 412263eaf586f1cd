/*
 * Builds the document header object and holds its concrete class. AdministrativeInfoImpl is a
 * mutable bean: single fields have getters and setters, repeated parts are live lists with add
 * methods, and the getters for id, type code, confidentiality code, patient and custodian create
 * and store a default on first read, so reading can change state. The single encounter and demand
 * accessors work on the first element of their lists. toString renders the object as indented JSON
 * through Jackson, leaving out @JsonIgnore members and null fields.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Authenticator;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Demand;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Encounter;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Informant;
import com.raltafen.cda.core.entity.Organization;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.entity.TemplateId;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * All administrative (or header or envelope) information about the CDAImpl
 */
public class AdministrativeInfoFactory {

    /**
     * Private so the class is used only through its static factories.
     */
    private AdministrativeInfoFactory() {
    }

    /**
     * Creates an AdministrativeInfo with only the typeCode initialized
     */
    public static AdministrativeInfo createEmpty(Code typeCode) throws VMException {

        // The two default template ids from the constructor stay in place; only typeCode is set
        // here.
        AdministrativeInfoImpl result = new AdministrativeInfoImpl();
        result.setTypeCode(typeCode);
        return result;
    }

    /**
     * Creates an AdministrativeInfo. All fields can be null or empty
     */
    public static AdministrativeInfo createEmpty() throws VMException {

        return new AdministrativeInfoImpl();
    }

    /**
     * Creates an AdministrativeInfo with the id root and extension fields initialized
     *
     * @param root      : a String representing the root of an oid field
     * @param extension : a String representing the extension of an oid field
     */
    public static AdministrativeInfo createEmpty(String root, String extension) throws CDAException {
        // Builds on the no-argument factory, so the default template ids are kept as well.
        AdministrativeInfo result = createEmpty();
        result.setId(IdFactory.create(root, extension));
        return result;
    }


    /**
     * NON_NULL drops null fields from JSON, but empty lists are still written.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class AdministrativeInfoImpl implements AdministrativeInfo {

        /**
         * Starts with the two entries the constructor adds; setTemplateIds replaces the whole
         * list, defaults included.
         */
        private List<Id> templateIds = new ArrayList<>();

        /**
         * id is unique by document. If id is null, a new id will be generated
         */
        private Id id = null;

        private Code typeCode;

        private String title;

        /**
         * Unlike id, a missing creation date is never filled in; it stays null and is left out of
         * JSON.
         */
        private EffectiveTime.Unique creationDate = null;

        /**
         * Confidentiality
         */
        private Code.Confidentiality confidentialityCode;

        private List<Author> authors = new ArrayList<>();

        private Patient patient;

        private Organization.Custodian custodian;


        /**
         * Excluded from JSON; set through setCda and read through getParent.
         */
        @JsonIgnore
        private Cda cda;

        private String languageCode;
        private Id setId = null;
        /**
         * Boxed so that a missing version can be null; setSimpleVersion boxes a primitive into it.
         */
        private Long version = null;
        private List<Informant> informants = new ArrayList<>();
        private List<Author> recipients = new ArrayList<>();

        private List<Author> contacts = new ArrayList<>();

        private Authenticator legalAuthenticator;
        private List<Authenticator> authenticators = new ArrayList<>();
        private List<Participant> doctors = new ArrayList<>();
        private List<Demand> demands = new ArrayList<>();

        private List<Id> relatedDocuments = new ArrayList<>();
        /**
         * Several encounters may be held; getEncounter and setEncounter treat index 0 as the
         * single encounter.
         */
        private List<Encounter> encounters = new ArrayList<>();
        private Id orderId;

        public AdministrativeInfoImpl() {


            // These two ids are present in every new instance before any setter runs.
            templateIds.add(IdFactory.create(TemplateId.HL7_ROOT));
            templateIds.add(IdFactory.create(TemplateId.CI_SIS_ROOT));

        }

        @Override
        public Id getId() {
            // Lazy default: the first read with no id stores a new id from IdFactory.create() and
            // later reads return that same id; setId(null) clears it, so the next read makes
            // another one.
            if (this.id == null) {
                this.setId(IdFactory.create());
            }
            return this.id;
        }

        @Override
        public void setSetId(Id setId) {
            this.setId = setId;
        }

        @Override
        public Id getSetId() {
            return setId;
        }

        @Override
        public List<Id> getTemplateIds() {
            return templateIds;
        }

        @Override
        public void setTemplateIds(List<Id> templateId) {
            this.templateIds = templateId;

        }

        @Override
        public Long getVersion() {
            return version;
        }

        @Override
        public void setVersion(Long version) {
            this.version = version;
        }

        @Override
        public void setSimpleVersion(long version) {
            // Primitive overload, boxed on assignment, so it can never set the version back to
            // null.
            this.version = version;
        }

        @Override
        public final void setId(Id id) {
            this.id = id;
        }


        @Override
        public Code.Confidentiality getConfidentialityCode() {
            if (confidentialityCode == null) {
                // The first read with no code stores CodeFactory's default confidentiality code,
                // which later reads return until it is replaced.
                this.setConfidentialityCode(CodeFactory.createConfidentialityCode());
            }
            return confidentialityCode;
        }

        @Override
        public void setConfidentialityCode(Code.Confidentiality confidentialityCode) {
            this.confidentialityCode = confidentialityCode;
        }


        @Override
        public EffectiveTime.Unique getCreationDate() {
            return creationDate;
        }

        @Override
        public void setCreationDate(EffectiveTime.Unique creationDate) {
            this.creationDate = creationDate;
        }

        @Override
        public Code getTypeCode() {
            if (typeCode == null) {
                // Same lazy pattern: a missing type code is replaced by CodeFactory.createCode()
                // and stored on first read.
                this.setTypeCode(CodeFactory.createCode());
            }
            return typeCode;
        }

        @Override
        public final void setTypeCode(Code typeCode) {
            this.typeCode = typeCode;
        }

        @Override
        public Patient getPatient() {
            if (patient == null) {
                // Reading with no patient set stores a new one from PatientFactory.create(), so a
                // caller can fill it in through the returned object.
                this.setPatient(PatientFactory.create());
            }
            return this.patient;
        }

        @Override
        public void setPatient(Patient patient) {
            this.patient = patient;
        }

        @Override
        public List<Author> getAuthors() {
            // Live list: callers may add to it directly; setAuthors stores the caller's list, and
            // a null list there makes addAuthor throw.
            return authors;
        }

        @Override
        public void setAuthors(List<Author> authors) {
            this.authors = authors;
        }

        @JsonIgnore
        @Override
        public void addAuthor(Author author) {
            // Unlike the doctor, recipient, encounter, authenticator and demand adders, this one
            // does not skip null.
            this.authors.add(author);
        }

        @Override
        public Organization.Custodian getCustodian() {
            if (custodian == null) {
                // Same lazy pattern as the patient: a missing custodian is created by
                // OrganizationFactory and stored.
                this.setCustodian(OrganizationFactory.createCustodian());
            }
            return custodian;
        }

        @Override
        public void setCustodian(Organization.Custodian custodian) {
            this.custodian = custodian;
        }

        @JsonIgnore
        public Cda getParent() {
            return cda;
        }

        @JsonIgnore
        public void setCda(Cda cda) {
            this.cda = cda;
        }

        @Override
        public String getLanguageCode() {
            return languageCode;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void setLanguageCode(String lang) {
            this.languageCode = lang;
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public List<Participant> getDoctors() {
            return doctors;
        }

        @Override
        @JsonIgnore
        public void addDoctor(Participant doctor) {
            // A null doctor is skipped rather than added.
            if (doctor != null)
                this.doctors.add(doctor);
        }

        public void setDoctors(List<Participant> doctors) {
            this.doctors = doctors;
        }


        @Override
        @Deprecated
        @JsonIgnore
        public List<Author> getContacts() {
            return contacts;
        }

        @Override
        public List<Informant> getInformants() {
            return informants;
        }

        @Override

        @Deprecated
        public void setContacts(List<Author> contacts) {
            this.contacts = contacts;
        }

        @Override
        @Deprecated
        public void addContact(Author contact) {
            this.contacts.add(contact);
        }

        @Override
        @JsonIgnore
        public Encounter getEncounter() {
            // Null when no encounter exists; otherwise the first one, even if more were added.
            return encounters.isEmpty() ? null : encounters.get(0);
        }

        @Override
        @JsonIgnore
        public void setEncounter(Encounter encounter) {
            // With no encounters this delegates to addEncounter, which skips null; otherwise index
            // 0 is overwritten, and a null is stored there. Example: with [A, B], setEncounter(C)
            // gives [C, B].
            if (encounters.isEmpty())
                this.addEncounter(encounter);
            else
                this.encounters.set(0, encounter);
        }

        @Override
        public Id getOrder() {
            return orderId;
        }

        @Override
        public void setOrder(Id id) {
            this.orderId = id;
        }

        @Override
        public List<Author> getRecipients() {
            return recipients;
        }

        @Override
        public void addRecipient(Author recipient) {
            // A null recipient is skipped.
            if (recipient != null)
                this.recipients.add(recipient);
        }

        @Override
        public void addEncounter(Encounter encounter) {
            if (encounter != null)
                encounters.add(encounter);
        }


        @Override
        public List<Encounter> getEncounters() {
            return this.encounters;
        }


        public void setEncounters(List<Encounter> encounters) {
            this.encounters = encounters;
        }

        @Override
        public Authenticator getLegalAuthenticator() {
            return legalAuthenticator;
        }

        @Override
        public void setLegalAuthenticator(Authenticator legalAuthenticator) {
            this.legalAuthenticator = legalAuthenticator;
        }

        @Override
        public List<Authenticator> getAuthenticators() {
            return this.authenticators;
        }


        @Override
        public void addAuthenticator(Authenticator authenticator) {
            if (authenticator != null)
                this.authenticators.add(authenticator);
        }

        @Override
        public List<Demand> getDemands() {
            return demands;
        }

        public void setDemands(List<Demand> demand) {
            this.demands = demand;
        }

        @Override
        public void addDemand(Demand demand) {
            if (demand != null)
                this.demands.add(demand);
        }

        @Override
        @JsonIgnore
        public Demand getDemand() {
            // Only the first demand is returned.
            return demands.isEmpty() ? null : demands.get(0);
        }

        @Override
        @JsonIgnore
        public void setDemand(Demand demand) {
            // Appends instead of replacing: after setDemand(A) then setDemand(B) the list is [A,
            // B] and getDemand still returns A.
            this.addDemand(demand);
        }

        @Override
        public List<Id> getRelatedDocuments() {
            return relatedDocuments;
        }

        @Override
        public void setRelatedDocuments(List<Id> ids) {
            this.relatedDocuments = ids;
        }

        @Override
        public void addRelatedDocuments(Id id) {
            // Adds without a null check.
            this.relatedDocuments.add(id);
        }

        @Override
        public String toString() {
            try {
                // Jackson reads the object through its public getters, so toString on a fresh
                // object can itself store the lazy defaults for id, codes, patient and custodian;
                // a new ObjectMapper is built on each call.
                return new ObjectMapper().enable(SerializationFeature.INDENT_OUTPUT).writeValueAsString(this);
            } catch (JsonProcessingException e) {
                // When Jackson fails, a short text holding its error message is returned instead
                // of an exception.
                return "AdministrationInfoFactory{" +
                        "serialization error: " + e.getMessage() + "}";
            }
        }
    }

}
