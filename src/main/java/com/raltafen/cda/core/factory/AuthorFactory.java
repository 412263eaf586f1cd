/*
 * Builds CDA author-related entities through static methods that return AuthorImpl,
 * ParticipantImpl or AuthenticatorImpl. Each class extends the previous one, so a participant
 * carries every author field plus a function code, effective time, template id and type code, and
 * an authenticator narrows the effective time to a single instant. The CPS card overload fills an
 * author's id, name and represented organization, choosing the card situation that matches a given
 * structure identifier. Referent and preleveur helpers differ only in the function code they set
 * before an optional id. Ids and names are created by the getters when still unset.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Authenticator;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Name;
import com.raltafen.cda.core.entity.Organization;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.entity.Time;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.clm.regulatory.model.CPSCard;
import com.raltafen.clm.regulatory.model.Situation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * {@link com.raltafen.cda.core.entity.Author} factory.
 */
public class AuthorFactory {
    private static final Logger log = LogManager.getLogger(AuthorFactory.class);
    /**
     * Function code passed to CodeFactory.createFunctionCode by createReferent; PRELEVEUR_CODE
     * plays the same role for createPreleveur.
     */
    public static final String REFERENT_CODE = "PCP";
    public static final String PRELEVEUR_CODE = "PRELV";


    /**
     * Only static methods are used, and the private constructor blocks instances.
     */
    private AuthorFactory() {
    }

    /**
     * Create empty {@link Author} object.
     *
     * @return {@link Author}
     */
    public static Author create() {
        return new AuthorImpl();
    }

    /**
     * Create {@link Author} with id from extension, root parameters.
     *
     * @param extension id extension
     * @param root      id root
     * @return {@link Author}
     */
    public static Author create(String extension, String root) {
        return new AuthorImpl(extension, root);
    }

    /**
     * Create {@link Author} from EA CPS card.
     * Id from extension and root, family name and last name, first name and provider from structure extension and root.
     *
     * @param cpsCard               {@link CPSCard}
     * @param structureExtensionNat String
     * @return {@link Author}
     */
    public static Author create(CPSCard cpsCard, String structureExtensionNat) {
        // The professional's national id from the card becomes the id extension under a fixed
        // root, through create(String, String).
        Author author = create(cpsCard.getInfosPS().getIdNatPS(), "1.2.250.1.71.4.2.1");
        author.setPersonName(NameFactory.create(null, cpsCard.getInfosPS().getPrenomUsuel(), cpsCard.getInfosPS().getNomExerc()));

        // The situation chosen here decides which organization is written on the author; see
        // getSituation for the matching rule.
        Situation situation = getSituation(cpsCard, structureExtensionNat);
        // The provider is built from the chosen situation's identifier and company name under a
        // second fixed root.
        Organization.Provider provider = OrganizationFactory.createProvider(situation.getIdentifiant(), "1.2.250.1.71.4.2.2", situation.getRaisonSociale());

        // Every provider built here gets the same fixed industry classification code, whatever the
        // situation.
        provider.setStandardIndustryClassCode(CodeFactory.createCode("ETABLISSEMENT", "1.2.250.1.213.1.1.4.9", "Etablissement de santé"));

        author.setRepresentedOrganization(provider);
        return author;
    }

    /**
     * Scans every situation without breaking, so when several share the requested identifier the
     * last one wins. Example: situations X1 then X2 with structureExtensionNat X2 give the second;
     * X9, null or empty give the first through the fallback.
     */
    private static Situation getSituation(CPSCard cpsCard, String structureExtensionNat) {
        Situation situation = null;
        if (StringUtils.isNotEmpty(structureExtensionNat)) {
            for (Situation entry : (List<Situation>) (List) cpsCard.getSituations()) {
                if (structureExtensionNat.equals(entry.getIdentifiant())) {
                    situation = entry;
                }
            }
        }
        // fall back to the first situation of the card
        if (situation == null) {
            // The card must hold at least one situation, since an empty list makes get(0) throw
            // IndexOutOfBoundsException.
            situation = (Situation) cpsCard.getSituations().get(0);
        }

        return situation;
    }

    /**
     * Create PCP {@link com.raltafen.cda.core.entity.Author}.
     *
     * @return {@link Participant} PCP
     */
    public static Participant createReferent() {
        // Starts from a bare participant, so the id and all author fields stay unset until the
        // caller fills them.
        Participant participant = createParticipant();
        // If CodeFactory throws CDAException it is dropped, and the participant comes back with no
        // function code.
        try {
            participant.setFunctionCode(CodeFactory.createFunctionCode(REFERENT_CODE));
        } catch (CDAException e) {
        }
        return participant;
    }

    /**
     * Create {@link Participant} PCP with id from extension, root parameters.
     *
     * @param extension id extension
     * @param root      id root
     * @return {@link Participant} PCP
     */
    public static Participant createReferent(String extension, String root) {
        // Builds on createReferent, so the id is added on top of the PCP function code; a failed
        // code lookup still yields a participant with this id.
        final Participant referent = createReferent();

        referent.setId(IdFactory.create(extension, root));

        return referent;
    }

    /**
     * Create Preleveur {@link com.raltafen.cda.core.entity.Author}.
     *
     * @return {@link Participant} Preleveur
     */
    public static Participant createPreleveur() {
        // Same pattern as createReferent with the PRELV code; a CDAException from the lookup is
        // likewise dropped, leaving no function code.
        Participant participant = createParticipant();
        try {
            participant.setFunctionCode(CodeFactory.createFunctionCode(PRELEVEUR_CODE));
        } catch (CDAException e) {
        }
        return participant;
    }

    /**
     * Create Preleveur {@link Participant} with id from extension, root parameters.
     *
     * @param extension id extension
     * @param root      id root
     * @return {@link Participant} Preleveur
     */
    public static Participant createPreleveur(String extension, String root) {
        final Participant preleveur = createPreleveur();
        preleveur.setId(IdFactory.create(extension, root));
        return preleveur;
    }

    /**
     * Create empty {@link Participant}.
     *
     * @return {@link Participant}
     */
    public static Participant createParticipant() {
        return new ParticipantImpl();
    }

    /**
     * Create {@link Participant} with id from extension, root parameters.
     *
     * @param extension id extension
     * @param root      id root
     * @return {@link Participant}
     */
    public static Participant createParticipant(String extension, String root) {
        return new ParticipantImpl(extension, root);
    }

    /**
     * Create {@link Authenticator}.
     *
     * @return {@link Authenticator}
     */
    public static Authenticator createAuthenticator() {
        return new AuthenticatorImpl();
    }

    /**
     * Create {@link Authenticator} with id from extension, root parameters.
     *
     * @param extension id extension
     * @param root      id root
     * @return {@link Authenticator}
     */
    public static Authenticator createAuthenticator(String extension, String root) {
        return new AuthenticatorImpl(extension, root);
    }

    /**
     * Mutable bean behind Author; ParticipantImpl and AuthenticatorImpl inherit every field and
     * accessor, and Jackson annotations on the setters steer which overloads it binds.
     */
    public static class AuthorImpl implements Author {

        // required - none
        private Id id;

        // required - none
        private Name personName;

        private Time time;

        // 0..* - none
        private List<Telecom> telecoms = new ArrayList<>();

        private List<com.raltafen.cda.core.entity.Address> addresses = new ArrayList<>();

        private Organization.Provider organization;

        private Code code;

        private boolean guardian;

        private boolean structure;

        /**
         * Boxed, so an unset priority stays null rather than 0.
         */
        private Integer priority;

        public AuthorImpl() {
        }

        /**
         * Package-private: outside callers reach it through AuthorFactory.create(extension, root).
         */
        AuthorImpl(String extension, String root) {
            setId(IdFactory.create(extension, root));
        }

        /**
         * Lazily creates a default id through IdFactory.create() and stores it, so the first call
         * allocates and later calls return that same stored id.
         */
        public Id getId() {
            if (id == null) {
                setId(IdFactory.create());
            }
            return id;
        }

        /**
         * Final, so the constructors of this class and its subclasses that call it always run this
         * body rather than an override.
         */
        @Override
        public final void setId(Id id) {
            this.id = id;
        }

        /**
         * Same lazy pattern as getId, using NameFactory.create().
         */
        public Name getPersonName() {
            if (personName == null) {
                setPersonName(NameFactory.create());
            }
            return personName;
        }

        public void setPersonName(Name personName) {
            this.personName = personName;
        }

        public Time getTime() {
            return time;
        }

        public void setTime(Time time) {
            this.time = time;
        }

        public List<Telecom> getTelecoms() {
            return telecoms;
        }

        public void setTelecoms(List<Telecom> telecoms) {
            this.telecoms = telecoms;
        }

        /**
         * Appends through the getter, so it adds to whichever list was last passed to setTelecoms,
         * including a caller's own list.
         */
        public void addTelecom(Telecom telecom) {
            getTelecoms().add(telecom);
        }

        public List<Address> getAddresses() {
            return addresses;
        }

        public void setAddresses(List<Address> addresses) {
            this.addresses = addresses;
        }

        public void addAddress(com.raltafen.cda.core.entity.Address address) {
            getAddresses().add(address);
        }

        public Organization.Provider getRepresentedOrganization() {
            return organization;
        }

        public void setRepresentedOrganization(Organization.Provider organization) {
            this.organization = organization;
        }

        public Code getCode() {
            return code;
        }

        @JsonSetter
        public void setCode(Code code) {
            this.code = code;
        }

        @JsonIgnore
        public void setCode(String specialite) throws CDAException {
            setCode(CodeFactory.createAuthorSpecialiteCode(specialite));
        }

        public boolean isGuardian() {
            return guardian;
        }

        public void setGuardian(boolean guardian) {
            this.guardian = guardian;
        }

        @JsonIgnore
        public Nomenclature getRelationTypeCodes() throws CDAException {
            return CodesLoader.getInstance().load(NomenclatureAns.PERSONAL_RELATIONSHIP_ROLE_TYPE_CODES);
        }

        @Override
        public Integer getPriority() {
            return priority;
        }

        @Override
        public void setPriority(Integer priority) {
            this.priority = priority;
        }

        @Override
        public boolean isStructure() {
            return structure;
        }

        @Override
        public void setStructure(boolean isStructure) {
            this.structure = isStructure;
        }


    }

    /**
     * Adds participant fields on top of AuthorImpl, so a participant also exposes name, telecoms,
     * addresses, organization and the lazily created id.
     */
    public static class ParticipantImpl extends AuthorImpl implements Participant {

        private Code functionCode;


        @Override
        public Code getFunctionCode() {
            return functionCode;
        }

        @Override
        public void setFunctionCode(Code fonctionCode) {
            this.functionCode = fonctionCode;
        }

        /**
         * Protected so AuthenticatorImpl can hand it back under its narrower Unique type.
         */
        protected EffectiveTime effectiveTime;
        private Id templateId;
        private String typeCode;


        /**
         * The implicit super() runs AuthorImpl's no-arg constructor before the id is set.
         */
        ParticipantImpl(String extension, String root) {
            setId(IdFactory.create(extension, root));
        }

        ParticipantImpl() {
        }

        public EffectiveTime getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(EffectiveTime effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public Id getTemplateId() {
            return templateId;
        }

        public void setTemplateId(Id templateId) {
            this.templateId = templateId;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(String typeCode) {
            this.typeCode = typeCode;
        }


    }

    /**
     * Authenticator whose effective time is a single instant; it reuses the inherited field
     * instead of adding one.
     */
    public static class AuthenticatorImpl extends ParticipantImpl implements Authenticator {
        AuthenticatorImpl(String extension, String root) {
            setId(IdFactory.create(extension, root));
        }

        AuthenticatorImpl() {
        }

        @Override
        public EffectiveTime.Unique getEffectiveTime() {
            // The cast holds when the field was stored through the Unique setter below; a
            // non-Unique value stored through the inherited setEffectiveTime(EffectiveTime) makes
            // it throw ClassCastException.
            return (EffectiveTime.Unique) effectiveTime;
        }

        @Override
        public void setEffectiveTime(EffectiveTime.Unique effectiveTime) {
            this.effectiveTime = effectiveTime;
        }
    }

}
