/*
 * Assembles a test CDA document whose header values all come from the CdaSample constants. The set
 * id, id and author go to CdaFactory.createEmpty. Then the template, title, creation date, type,
 * language, confidentiality code, custodian and patient are put into the AdministrativeInfo. The
 * author and the custodian are built by private helpers, each with an organization address and a
 * telecom. setPatient is public, so a caller can fill a patient of its own with the same sample
 * data. Any CDAException raised while building is not caught here and reaches the caller.
 */
package com.raltafen.cda.core.test.mock;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.api.impl.CdaImpl;
import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Organization;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.AddressFactory;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.raltafen.cda.core.factory.CdaFactory;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.NameFactory;
import com.raltafen.cda.core.factory.OrganizationFactory;
import com.raltafen.cda.core.factory.PatientFactory;
import com.raltafen.cda.core.factory.TelecomFactory;
import com.raltafen.cda.core.factory.TimeFactory;

/**
 * Builds a CDA document without body whose header holds the CdaSample values.
 */
public class MockCdaFactory {

    /**
     * The patient gets the sample data; with withIns true it also carries the sample INS
     * identifier (CdaSample.Patient.Id), with false it has no identifier at all.
     */
    public static Cda createEmptyCda(Boolean withIns) throws CDAException {
        // The first id is built from the CdaSample.SetId values and the second from CdaSample.Id,
        // with the extension before the root in both. The author is built first because
        // createEmpty takes it as an argument.
        Cda cda = new CdaFactory<>(CdaImpl.class).createEmpty(
                IdFactory.create(CdaSample.SetId.EXTENSION_VALUE, CdaSample.SetId.ROOT_VALUE),
                IdFactory.create(CdaSample.Id.EXTENSION_VALUE, CdaSample.Id.ROOT_VALUE),
                createAuthor());
        AdministrativeInfo info = cda.getAdministrativeInfo();
        // Appends to the list held by the AdministrativeInfo, after any template ids that
        // createEmpty already put there.
        info.getTemplateIds().add(IdFactory.create(CdaSample.TEMPLATE));
        info.setTitle(CdaSample.TITLE);
        info.setCreationDate(EffectiveTimeFactory.createUnique(CdaSample.EFFECTIVE_TIME));
        info.setTypeCode(CodeFactory.createCode(CdaSample.Code.CODE_VALUE, CdaSample.Code.CODE_SYSTEM_VALUE,
                CdaSample.Code.DISPLAY_NAME_VALUE));
        // The language code is stored as a plain string, while the type and confidentiality codes
        // are built by two different CodeFactory methods.
        info.setLanguageCode(CdaSample.LanguageCode.CODE_VALUE);
        info.setConfidentialityCode(CodeFactory.createConfidentialityCode(CdaSample.ConfidentialityCode.CODE_VALUE,
                CdaSample.ConfidentialityCode.CODE_SYSTEM_VALUE, CdaSample.ConfidentialityCode.DISPLAY_NAME_VALUE));
        info.setCustodian(createCustodian());

        Patient patient = PatientFactory.create();
        // Boolean.TRUE.equals treats a null withIns like false, so unboxing raises no
        // NullPointerException and no identifier is added.
        if (Boolean.TRUE.equals(withIns)) {
            patient.getIds().add(IdFactory.create(CdaSample.Patient.Id.EXTENSION, CdaSample.Patient.Id.ROOT));
        }
        // When an identifier is wanted, it is added before setPatient runs, and setPatient leaves
        // identifiers alone.
        setPatient(patient);
        info.setPatient(patient);
        return cda;
    }

    /**
     * Fills name, gender, birth, addresses and telecom from CdaSample; identifiers are left as
     * they are.
     */
    public static void setPatient(Patient patient) throws CDAException {
        // No prefix is given, so the name carries only the sample given and family names.
        patient.setName(NameFactory.create(null, CdaSample.Patient.Name.GIVEN, CdaSample.Patient.Name.FAMILY));
        patient.setGender(CodeFactory.createAdministrativeCodeGender(CdaSample.Patient.Gender.CODE,
                CdaSample.Patient.Gender.CODE_SYSTEM, CdaSample.Patient.Gender.DISPLAY_NAME));
        patient.setBirthTime(TimeFactory.createBirth(CdaSample.Patient.BIRTH_TIME));
        // The birth place is recorded twice: as a plain string here and as a structured address
        // with a county further down.
        patient.setBirthPlace(CdaSample.Patient.BIRTH_PLACE);

        // Unlike the birth address, this address has two street lines and a use but no county.
        Address address = AddressFactory.create();
        address.addStreetAddressLine(CdaSample.Patient.Address.LINE1);
        address.addStreetAddressLine(CdaSample.Patient.Address.LINE2);
        address.setPostalCode(CdaSample.Patient.Address.POSTAL_CODE);
        address.setCity(CdaSample.Patient.Address.CITY);
        address.setCountry(CdaSample.Patient.Address.COUNTRY);
        address.setUse(CdaSample.Patient.Address.USE);
        patient.addAddress(address);

        Address birthAddress = AddressFactory.create();
        birthAddress.setPostalCode(CdaSample.Patient.BirthAddress.POSTAL_CODE);
        birthAddress.setCity(CdaSample.Patient.BirthAddress.CITY);
        birthAddress.setCountry(CdaSample.Patient.BirthAddress.COUNTRY);
        birthAddress.setCounty(CdaSample.Patient.BirthAddress.COUNTY);
        patient.setBirthAddress(birthAddress);

        patient.addTelecom(TelecomFactory.create(CdaSample.Patient.Telecom.VALUE, CdaSample.Patient.Telecom.USE));
    }

    /**
     * OrganizationFactory builds its ids through IdFactory.create(extension, root): the extension
     * goes first.
     */
    private static Author createAuthor() {
        // The author id follows the same argument order as the organization ids: extension first,
        // then root.
        Author author = AuthorFactory.create(CdaSample.Author.Id.EXTENSION, CdaSample.Author.Id.ROOT);
        author.setPersonName(NameFactory.create(CdaSample.Author.Name.PREFIX, CdaSample.Author.Name.GIVEN,
                CdaSample.Author.Name.FAMILY));
        author.addTelecom(TelecomFactory.create(CdaSample.Author.Telecom.VALUE, CdaSample.Author.Telecom.USE));

        // This overload of createProvider also takes a standard industry class code, built from
        // the sample code, code system and display name.
        Organization.Provider organization = OrganizationFactory.createProvider(
                CdaSample.Author.RepresentedOrganization.Id.EXTENSION,
                CdaSample.Author.RepresentedOrganization.Id.ROOT,
                CdaSample.Author.RepresentedOrganization.NAME,
                CodeFactory.createCode(CdaSample.Author.RepresentedOrganization.StandardIndustryClassCode.CODE,
                        CdaSample.Author.RepresentedOrganization.StandardIndustryClassCode.CODE_SYSTEM,
                        CdaSample.Author.RepresentedOrganization.StandardIndustryClassCode.DISPLAY_NAME));
        // The address goes on the represented organization, not on the author. The organization is
        // attached to the author only once it is complete.
        Address address = AddressFactory.create();
        address.addStreetAddressLine(CdaSample.Author.RepresentedOrganization.Addr.LINE1);
        address.addStreetAddressLine(CdaSample.Author.RepresentedOrganization.Addr.LINE2);
        address.setPostalCode(CdaSample.Author.RepresentedOrganization.Addr.POSTAL_CODE);
        address.setCity(CdaSample.Author.RepresentedOrganization.Addr.CITY);
        address.setCountry(CdaSample.Author.RepresentedOrganization.Addr.COUNTRY);
        address.setUse(CdaSample.Author.RepresentedOrganization.Addr.USE);
        organization.addAddress(address);
        author.setRepresentedOrganization(organization);
        return author;
    }

    /**
     * Builds the custodian organization with one street line, while the author's organization has
     * two.
     */
    private static Organization.Custodian createCustodian() {
        Organization.Custodian custodian = OrganizationFactory.createCustodian(
                CdaSample.Custodian.CustodianOrganization.Id.EXTENSION,
                CdaSample.Custodian.CustodianOrganization.Id.ROOT,
                CdaSample.Custodian.CustodianOrganization.NAME);
        Address address = AddressFactory.create();
        address.addStreetAddressLine(CdaSample.Custodian.CustodianOrganization.Addr.LINE);
        address.setPostalCode(CdaSample.Custodian.CustodianOrganization.Addr.POSTAL_CODE);
        address.setCity(CdaSample.Custodian.CustodianOrganization.Addr.CITY);
        address.setCountry(CdaSample.Custodian.CustodianOrganization.Addr.COUNTRY);
        address.setUse(CdaSample.Custodian.CustodianOrganization.Addr.USE);
        custodian.addAddress(address);
        // The custodian's telecom is set rather than added, while the author and the patient each
        // get theirs through addTelecom.
        custodian.setTelecom(TelecomFactory.create(CdaSample.Custodian.Telecom.VALUE, CdaSample.Custodian.Telecom.USE));
        return custodian;
    }
}
