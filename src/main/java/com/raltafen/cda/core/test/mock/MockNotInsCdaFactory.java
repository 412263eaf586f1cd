/*
 * Test fixtures that build CDA documents whose patient has no INS identifier. Both public methods
 * start from the parent's empty CDA, built with Boolean.FALSE, and attach a patient from
 * PatientFactory that has gone through the inherited setPatient. One patient has no ids; the other
 * has a single local id.
 */
package com.raltafen.cda.core.test.mock;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.PatientFactory;

public class MockNotInsCdaFactory extends MockCdaFactory {

    private static final String EXTENSION_ID_PATIENT="165487";
    private static final String OID_ID_PATIENT="129.0.1.2";

    public static Cda createNotIdPatientCda() throws CDAException {
        Cda cda = createEmptyCda(Boolean.FALSE);
        cda.getAdministrativeInfo().setPatient(createHasNotPatientId());
        return cda;
    }
    public static Cda createOnlyLocalPatientIdEmptyCda() throws CDAException {
        Cda cda = createEmptyCda(Boolean.FALSE);
        cda.getAdministrativeInfo().setPatient(createHasnotInsPatient());
        return cda;
    }

    private static Patient createHasnotInsPatient() throws CDAException {
        Patient patient = PatientFactory.create();
        // This fixed extension and OID pair is the only id this patient carries, while
        // createHasNotPatientId leaves the id list empty.
        patient.getIds().add(IdFactory.create(EXTENSION_ID_PATIENT, OID_ID_PATIENT));
        setPatient(patient);
        return patient;
    }

    private static Patient createHasNotPatientId() throws CDAException {
        Patient patient = PatientFactory.create();
        setPatient(patient);
        return patient;
    }
}
