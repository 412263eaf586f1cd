package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Guardian;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Name;
import com.raltafen.cda.core.entity.Organization;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.entity.Time;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The Class PatientFactory.
 */
public class PatientFactory {

    /**
     * Instantiates a new patient factory.
     */
    private PatientFactory() {
    }

    /**
     * Creates an empty patient.
     *
     * @return the Patient
     */
    public static Patient create() {
        // The patient starts with an empty id list; name, gender, birth time and provider are
        // created on first get.
        return new PatientImpl();
    }

    /**
     * Creates a patient from ID value and ID root.
     *
     * @param idValue the id value
     * @param idRoot  the id root
     * @return the Patient
     */
    public static Patient create(String idValue, String idRoot) {
        // The id is built from value and root, in that order, and becomes the first entry of the
        // id list.
        return new PatientImpl(idValue, idRoot);
    }

    /**
     * Creates a patient from ID value, ID root, RPPS ID value, used name, family
     * name, given name, birth date and gender code.
     *
     * @param idValue   the ID value
     * @param idRoot    the ID root
     * @param rpps      the RPPS ID value
     * @param usedName  the used name
     * @param name      the family name
     * @param givenName the given name
     * @param birthDate the birth date
     * @param genderCode   the gender
     * @return the Patient
     * @throws CDAException if an exception occurs
     */
    public static Patient create(String idValue, String idRoot, String rpps, String usedName, String name, String givenName,
                                 Date birthDate, String genderCode) throws CDAException {
        // A blank rpps or idValue adds no id, so the result can have zero, one or two ids.
        Patient patient = PatientFactory.create();
        if (StringUtils.isNotBlank(rpps)) {
            // The rpps id goes first, so getId returns it whenever rpps is not blank.
            patient.getIds().add(IdFactory.create(rpps, "1.2.250.1.213.1.4.2"));
        }
        if (StringUtils.isNotBlank(idValue)) {
            patient.getIds().add(IdFactory.create(idValue, idRoot));
        }
        if (birthDate != null) {
            // Only the calendar day is kept, in the default time zone: 5 March 2001 becomes
            // "20010305".
            String birthTime = formatDate(birthDate);
            if (birthTime != null) {
                patient.setBirthTime(TimeFactory.createBirth(birthTime));
            }
        }
        // The name is always replaced, even when all name parts are null.
        patient.setName(NameFactory.create(null, givenName, name));
        // usedName is set through getName, which is non-null because the name was just assigned.
        patient.getName().setUsedName(usedName);
        if (StringUtils.isNotBlank(genderCode)) {
            // Only a non-blank code triggers the nomenclature load; otherwise getGender creates a
            // default code when first read.
            Nomenclature nomenclature = CodesLoader.getInstance().load(NomenclatureAns.ADMINISTRATIVE_GENDER_CODES);
            // The code is upper-cased before lookup, so "f" and "F" resolve to the same entry.
            Code genderCodeObject = CodeFactory.createCode(nomenclature, genderCode.toUpperCase());
            // The administrative gender is rebuilt from the four fields of the looked-up code.
            patient.setGender(CodeFactory.createAdministrativeCodeGender(genderCodeObject.getCode(), genderCodeObject.getCodeSystem(), genderCodeObject.getCodeSystemName(), genderCodeObject.getDisplayName()));
        }
        return patient;
    }

    /**
     * Creates a patient from ID value, ID root, used name, family name,
     * given name, birth date, gender code and guardians.
     *
     * @param idValue   the id value
     * @param idRoot    the id root
     * @param usedName  the used name
     * @param name      the family name
     * @param givenName the given name
     * @param birthDate the birth date
     * @param genderCode   the gender
     * @param guardians the guardian list
     * @return the Patient
     * @throws CDAException if an exception occurs
     */
    public static Patient create(String idValue, String idRoot, String usedName, String name, String givenName,
                                 Date birthDate, String genderCode, List<Guardian> guardians) throws CDAException {
        // rpps is passed as null, so this overload never adds an rpps id.
        Patient patient = PatientFactory.create(idValue, idRoot, null, usedName, name, givenName, birthDate, genderCode);
        // guardians must not be null, or addAll throws a NullPointerException; the list's elements
        // are appended to the patient's own list.
        patient.getGuardians().addAll(guardians);
        return patient;
    }


    /**
     * Format date object to string
     * @param date a date
     * @return date in string format.
     */
    private static String formatDate(Date date) {
        if (date != null) {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat("yyyyMMdd").format(date);
        }
        return null;
    }

    /**
     * The Class PatientImpl.
     */
    public static class PatientImpl implements Patient {

        /**
         * The id list.
         */
        private List<Id> ids = new ArrayList<>();

        /**
         * The name.
         */
        private Name name;

        /**
         * The gender.
         */
        private Code.AdministrativeGender gender;

        /**
         * The birth time.
         */
        private Time.Birth birthTime;

        /**
         * The telecom list.
         */
        private List<Telecom> telecoms = new ArrayList<>();

        /**
         * The address list.
         */
        private List<Address> addresses = new ArrayList<>();

        /**
         * The organization provider.
         */
        private Organization.Provider organizationProvider;

        /**
         * The language code.
         */
        private Code.Language languageCode;

        /**
         * The birth address
         */
        private Address birthAddress;

        /**
         * The birth place, as free text
         */
        private String birthPlace;

        /**
         * The list of contact person
         */
        private List<Guardian> guardians = new ArrayList<>();

        /**
         * Instantiates a new patient impl.
         */
        public PatientImpl() {
        }

        /**
         * Instantiates a new patient impl with a patient ID,
         * using a patient ID value and a patient ID root.
         *
         * @param idValue the id value
         * @param idRoot  the id root
         */
        PatientImpl(String idValue, String idRoot) {
            // The id is added to the list created by the field initializer.
            this.ids.add(IdFactory.create(idValue, idRoot));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Name getName() {
            if (name == null) {
                // Lazy creation means getName never returns null unless a subclass overrides
                // setName.
                setName(NameFactory.create());
            }
            return name;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setName(Name name) {
            this.name = name;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Code.AdministrativeGender getGender() {
            if (gender == null) {
                // Reading the gender stores a default code, so a read changes the state later seen
                // by serialization.
                setGender(CodeFactory.createAdministrativeCodeGender());
            }
            return gender;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setGender(Code.AdministrativeGender gender) {
            this.gender = gender;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Time.Birth getBirthTime() {
            if (birthTime == null) {
                // Like the gender, a first read stores an empty birth time in the field.
                setBirthTime(TimeFactory.createBirth());
            }
            return birthTime;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setBirthTime(Time.Birth birthTime) {
            this.birthTime = birthTime;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<Telecom> getTelecoms() {
            return this.telecoms;
        }

        /**
         * {@inheritDoc}
         */
        public void setTelecoms(List<Telecom> telecoms) {
            this.telecoms = telecoms;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void addTelecom(Telecom telecom) {
            getTelecoms().add(telecom);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<Address> getAddresses() {
            return this.addresses;
        }

        /**
         * {@inheritDoc}
         */
        public void setAddresses(List<Address> addresses) {
            this.addresses = addresses;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void addAddress(Address address) {
            getAddresses().add(address);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Organization.Provider getProvider() {
            if (organizationProvider == null) {
                // Reading the provider creates and keeps an empty provider organization.
                setProvider(OrganizationFactory.createProvider());
            }
            return organizationProvider;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setProvider(Organization.Provider provider) {
            this.organizationProvider = provider;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Code.Language getLanguageCode() {

            // Unlike the other codes, the language code is not created lazily and may be null.
            return this.languageCode;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setLanguageCode(Code.Language languageCode) {
            this.languageCode = languageCode;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString() {
            // Reading this.name directly avoids the lazy creation in getName, so toString leaves
            // the patient unchanged.
            return this.ids + "," + this.name;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Address getBirthAddress() {
            return birthAddress;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setBirthAddress(Address birthAddress) {
            this.birthAddress = birthAddress;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getBirthPlace() {
            return birthPlace;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<Guardian> getGuardians() {
            return this.guardians;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setBirthPlace(String birthPlace) {
            this.birthPlace = birthPlace;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void addGuardian(Guardian guardian) {
            getGuardians().add(guardian);
        }

        /** {@inheritDoc} */
        @Override
        public List<Id> getIds() {
            return this.ids;
        }

        /** {@inheritDoc} */
        public void setIds(List<Id> ids) {
            this.ids = ids;
        }

        /** {@inheritDoc} */
        @Override
        @JsonIgnore
        public Id getId() {
            // An empty list gives null rather than an IndexOutOfBoundsException.
            if (this.ids.isEmpty()) {
                return null;
            }
            // The first entry is the primary id, which is the rpps id when the factory added one.
            return this.ids.get(0);
        }

        /** {@inheritDoc} */
        @Override
        @JsonIgnore
        public void setId(Id id) {
            // This appends instead of replacing, so setId never changes getId once an id already
            // exists.
            this.ids.add(id);
        }
    }
}
