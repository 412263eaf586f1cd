package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.AddressFactory;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.raltafen.cda.core.factory.CdaFactory;
import com.raltafen.cda.core.factory.NameFactory;
import com.raltafen.cda.core.factory.OrganizationFactory;
import com.raltafen.cda.core.factory.PatientFactory;

import java.util.GregorianCalendar;

/**
 * Builds the documents of the rendering and validation tests as a caller does.
 */
final class TestDocs {

    /**
     * 15 characters; the tests drop its last digit to get a 14-character INS.
     */
    static final String INS = "277076322082924";
    /**
     * With any other root, getHTMLCLM shows no datamatrix.
     */
    static final String INS_ROOT = "1.2.250.1.213.1.4.8";

    private TestDocs() {
    }

    /**
     * A document from CdaFactory with title, author and custodian, for a patient DUPONT Marie (id patientId under
     * idRoot), born on 03/07/1977 in 75056.
     */
    static <T extends Cda> T doc(Class<T> type, String patientId, String idRoot) throws CDAException {
        Author author = AuthorFactory.create("810002909371", "1.2.250.1.71.4.2.1");
        author.setPersonName(NameFactory.create("DR", "Jean", "MEDECIN"));
        T cda = new CdaFactory<>(type).createEmpty("DOC-0001", "1.2.250.1.999.1", author);
        AdministrativeInfo info = cda.getAdministrativeInfo();
        info.setTitle("Synthese medicale");
        // the identifier first, then its OID, as AuthorFactory.create(CPSCard, String) passes them
        info.setCustodian(OrganizationFactory.createCustodian("1234567890", "1.2.250.1.71.4.2.2", "Cabinet Medical"));
        Patient patient = PatientFactory.create(patientId, idRoot, null, null, "DUPONT", "Marie",
                new GregorianCalendar(1977, 6, 3).getTime(), "F");
        Address birthPlace = AddressFactory.create();
        // The birth place code is the last field of the datamatrix.
        birthPlace.setPostalCode("75056");
        patient.setBirthAddress(birthPlace);
        info.setPatient(patient);
        return cda;
    }
}
