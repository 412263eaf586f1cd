package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Organization;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class OrganizationFactory.
 */
public class OrganizationFactory {

    /**
     * Instantiates a new organization factory.
     */
    private OrganizationFactory() {
    }

    /**
     * Creates the custodian.
     *
     * @return the organization. custodian
     */
    public static Organization.Custodian createCustodian() {
        // The no-argument custodian has no id, name or telecom; every getter returns null until
        // set.
        return new CustodianImpl();
    }

    /**
     * Creates a Custodian with specified id extension, id root and name.
     *
     * @param idExtension the id extension
     * @param idRoot      the id root
     * @param name        the name
     * @return the organization. custodian
     */
    public static Organization.Custodian createCustodian(String idExtension, String idRoot, String name) {
        // The id is built from idExtension and idRoot through IdFactory before the name is stored.
        return new CustodianImpl(idExtension, idRoot, name);
    }

    /**
     * Creates a Provider with specified id extension, id root and name.
     *
     * @param idExtension the id extension
     * @param idRoot      the id root
     * @param name        the name
     * @return the organization. provider
     */
    public static Organization.Provider createProvider(String idExtension, String idRoot, String name) {
        // Only id and name are set; the telecom list starts empty and the industry class code
        // stays null.
        return new ProviderImpl(idExtension, idRoot, name);
    }

    /**
     * Creates a Provider with specified id extension, id root, name and
     * standardIndustryClassCode
     *
     * @param idExtension                the id extension
     * @param idRoot                     the id root
     * @param name                       the name
     * @param standardIndustryClassCode the code
     * @return the organization. provider
     */
    public static Organization.Provider createProvider(String idExtension, String idRoot, String name, Code standardIndustryClassCode) {
        // The code is set after construction because the three-argument constructor has no
        // parameter for it.
        ProviderImpl providerImpl = new ProviderImpl(idExtension, idRoot, name);
        // A null code is stored as given, so this overload then behaves like the three-argument
        // one.
        providerImpl.setStandardIndustryClassCode(standardIndustryClassCode);
        return providerImpl;
    }

    /**
     * Creates an empty Provider.
     *
     * @return the organization. provider
     */
    public static Organization.Provider createProvider() {
        // Unlike the patient getters, nothing here is created lazily: id, name and industry class
        // code stay null.
        return new ProviderImpl();
    }


    /**
     * The Class OrganizationAbs.
     */
    public abstract static class OrganizationAbs implements Organization {

        /**
         * The name.
         */
        private String name;

        /**
         * The id.
         */
        private Id id;

        /**
         * The addresses.
         */
        private List<Address> addresses = new ArrayList<>();

        /**
         * The StandardIndustryClassCode.
         */
        private Code standardIndustryClassCode;

        /**
         * Instantiates a new organization abs.
         */
        OrganizationAbs() {
        }

        /**
         * Instantiates a new organization abs.
         *
         * @param idExtension the id extension
         * @param idRoot      the id root
         * @param name        the name
         */
        OrganizationAbs(String idExtension, String idRoot, String name) {
            // The id is set before the name; both setters are overridable, so a subclass override
            // runs here during construction.
            setId(IdFactory.create(idExtension, idRoot));
            setName(name);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getName() {
            return name;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setName(String name) {
            this.name = name;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Id getId() {
            return id;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setId(Id id) {
            this.id = id;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<Address> getAddresses() {
            // The live list is returned, so callers that add to it change this organization
            // directly.
            return addresses;
        }

        /**
         * {@inheritDoc}
         */
        public void setAddresses(List<Address> addresses) {
            // The list is taken as given; passing null makes getAddresses return null and
            // addAddress throw.
            this.addresses = addresses;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void addAddress(Address address) {
            // Goes through the getter so an overriding getAddresses decides which list receives
            // the address.
            getAddresses().add(address);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Code getStandardIndustryClassCode() {
            return standardIndustryClassCode;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setStandardIndustryClassCode(Code standardIndustryClassCode) {
            this.standardIndustryClassCode = standardIndustryClassCode;
        }
    }

    /**
     * The Class CustodianImpl.
     */
    public static class CustodianImpl extends OrganizationAbs implements Organization.Custodian {

        /**
         * The telecom.
         */
        private Telecom telecom;

        /**
         * Instantiates a new custodian impl.
         */
        public CustodianImpl() {
        }

        /**
         * Instantiates a new custodian impl.
         *
         * @param idExtension the id extension
         * @param idRoot      the id root
         * @param name        the name
         */
        CustodianImpl(String idExtension, String idRoot, String name) {
            super(idExtension, idRoot, name);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Telecom getTelecom() {
            return telecom;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setTelecom(Telecom telecom) {
            this.telecom = telecom;
        }
    }

    /**
     * The Class ProviderImpl.
     */
    public static class ProviderImpl extends OrganizationAbs implements Organization.Provider {

        /**
         * The telecoms.
         */
        private List<Telecom> telecoms = new ArrayList<>();

        /**
         * Instantiates a new provider impl.
         */
        public ProviderImpl() {
        }

        /**
         * Instantiates a new provider impl.
         *
         * @param idExtension the id extension
         * @param idRoot      the id root
         * @param name        the name
         */
        ProviderImpl(String idExtension, String idRoot, String name) {
            // Telecoms are not part of this constructor; they are added later through addTelecom
            // or setTelecoms.
            super(idExtension, idRoot, name);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<Telecom> getTelecoms() {
            return telecoms;
        }

        /**
         * {@inheritDoc}
         */
        public void setTelecoms(List<Telecom> telecoms) {
            // A null list makes addTelecom throw a NullPointerException.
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
         * Loads the telecom codes nomenclature.
         *
         * @return the telecom codes nomenclature
         * @throws CDAException if the nomenclature cannot be loaded
         */
        @JsonIgnore
        public Nomenclature getTelecomGroupCodes() throws CDAException {
            // The nomenclature is loaded on every call, and JsonIgnore keeps this load out of JSON
            // serialization.
            return CodesLoader.getInstance().load(NomenclatureAns.TELECOM_CODES);
        }

    }
}
