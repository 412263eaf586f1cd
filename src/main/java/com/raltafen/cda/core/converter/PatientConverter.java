/*
 * Converts a Patient entity to a CDA patient role and back. The writer puts ids, addresses and
 * telecoms on the role, and name, birth time, gender, language, birthplace and guardians on the
 * nested patient, handing each part to its converter. The reader reverses this, starting from
 * PatientFactory.create(). Neither direction checks its argument for null. The four OID constants
 * feed checkNirId, which classifies an Id by its root.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.PatientFactory;
import com.raltafen.cda.core.factory.TimeFactory;
import com.raltafen.clm.cda.gen.AD;
import com.raltafen.clm.cda.gen.EN;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.POCDMT000040Guardian;
import com.raltafen.clm.cda.gen.POCDMT000040LanguageCommunication;
import com.raltafen.clm.cda.gen.POCDMT000040Patient;
import com.raltafen.clm.cda.gen.POCDMT000040PatientRole;
import com.raltafen.clm.cda.gen.POCDMT000040Place;
import com.raltafen.clm.cda.gen.TEL;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class PatientConverter extends UtilityConverter {

    private static final String NIR_OID_REEL = "1.2.250.1.213.1.4.8";
    private static final String NIR_OID_TEST = "1.2.250.1.213.1.4.10";
    private static final String NIR_OID_DEMO = "1.2.250.1.213.1.4.11";

    private static final String NIR_OID_NIA = "1.2.250.1.213.1.4.9";

    /**
     * @param patient
     * @return a POCDMT000040PatientRole
     */
    public static POCDMT000040PatientRole convert(Patient patient) {
        // The patient and its birth time must be non-null, since both are dereferenced without a
        // check.
        POCDMT000040PatientRole pocdPatientRole = factory.createPOCDMT000040PatientRole();

        pocdPatientRole.getClassCode().add("PAT");

        if (patient.getIds() != null) {
            for (Id id : patient.getIds()) {
                pocdPatientRole.getId().add(IdConverter.convert(id));
            }
        }

        POCDMT000040Patient pocdPatient = factory.createPOCDMT000040Patient();

        pocdPatient.getClassCode().add("PSN");
        pocdPatient.getName().add(NameConverter.convertToPN(patient.getName()));
        pocdPatient.setBirthTime(TimeConverter.convertToTS(patient.getBirthTime().getValue()));

        pocdPatient.setAdministrativeGenderCode(CodeConverter.convertToCE(patient.getGender()));

        // A language communication element is added only when a language code exists.
        if (patient.getLanguageCode() != null) {
            POCDMT000040LanguageCommunication pocdLangCom = factory.createPOCDMT000040LanguageCommunication();
            pocdLangCom.setLanguageCode(CodeConverter.convertToCS(patient.getLanguageCode()));

            pocdPatient.getLanguageCommunication().add(pocdLangCom);
        }

        for (Address address : patient.getAddresses()) {
            AD ad = AddressConverter.convert(address);
            // Addresses that convert to null are dropped.
            if (ad != null) {
                pocdPatientRole.getAddr().add(ad);
            }
        }

        for (Telecom telecom : patient.getTelecoms()) {
            pocdPatientRole.getTelecom().add(TelecomConverter.convert(telecom));
        }

        // When no telecom was produced, one TEL flagged NASK is added, so the role has at least
        // one telecom. The reader drops it again because it has no value.
        if (pocdPatientRole.getTelecom().isEmpty()) {
            TEL nullFlavorTel = factory.createTEL();
            nullFlavorTel.getNullFlavor().add("NASK");
            pocdPatientRole.getTelecom().add(nullFlavorTel);
        }

        // The birthplace is created lazily, when the birth address converts to non-null or the
        // birth place name yields an EN. It holds whichever of the two exists, and the Birthplace
        // wrapper is attached only if at least one was found.
        POCDMT000040Place birthPlace = null;

        AD ad = AddressConverter.convert(patient.getBirthAddress());
        if (ad != null) {
            birthPlace = factory.createPOCDMT000040Place();
            birthPlace.setAddr(ad);
        }

        EN en = createEN(patient.getBirthPlace());
        if (en != null) {
            if (birthPlace == null) {
                birthPlace = factory.createPOCDMT000040Place();
            }
            birthPlace.setName(en);
        }
        if (birthPlace != null) {
            pocdPatient.setBirthplace(factory.createPOCDMT000040Birthplace());
            pocdPatient.getBirthplace().setPlace(birthPlace);
        }
        if (patient.getGuardians() != null) {
            // Each guardian maps one to one to a CDA guardian, in list order.
            List<POCDMT000040Guardian> guardianList = patient.getGuardians().stream()
                    .map(guardian -> GuardianConverter.convert(guardian)).collect(Collectors.toList());

            pocdPatient.getGuardian().addAll(guardianList);
        }

        pocdPatientRole.setPatient(pocdPatient);

        return pocdPatientRole;
    }

    /**
     * @param pocdPatientRole
     * @return a Patient
     * @throws CDAException
     */
    public static Patient convert(POCDMT000040PatientRole pocdPatientRole) throws CDAException {
        Patient patient = PatientFactory.create();

        if (pocdPatientRole.getId() != null) {
            for (II id : pocdPatientRole.getId()) {
                patient.getIds().add(IdConverter.convert(id));
            }
        }

        for (AD ad : pocdPatientRole.getAddr()) {
            Address addr = AddressConverter.convert(ad);
            if (addr != null) {
                patient.addAddress(addr);
            }
        }

        for (TEL tel : pocdPatientRole.getTelecom()) {
            // Telecoms without a value, such as the NASK placeholders, are skipped before
            // conversion.
            if (tel.getValue() != null && !tel.getValue().isEmpty()) {
                patient.addTelecom(TelecomConverter.convert(tel));
            }
        }

        POCDMT000040Patient pocdPatient = pocdPatientRole.getPatient();
        if (pocdPatient != null) {
            // The factory default name is replaced only when at least one PN is present.
            if (pocdPatient.getName().size() > 0) {
                patient.setName(NameConverter.convertPNs(pocdPatient.getName()));
            }
            // Gender is converted even when the code element is absent; the outcome then rests on
            // CodeConverter.
            patient.setGender(
                    CodeConverter.convert(pocdPatient.getAdministrativeGenderCode(), Code.AdministrativeGender.class));

            if (pocdPatient.getBirthTime() != null) {
                patient.setBirthTime(TimeFactory.createBirth(pocdPatient.getBirthTime().getValue()));
            }
            // Name and address of the birthplace are read independently, so either can be set
            // without the other.
            if (pocdPatient.getBirthplace() != null && pocdPatient.getBirthplace().getPlace() != null) {
                POCDMT000040Place place = pocdPatient.getBirthplace().getPlace();
                if (place.getName() != null) {
                    patient.setBirthPlace(convertEN(place.getName()));
                }
                if (place.getAddr() != null) {
                    patient.setBirthAddress(AddressConverter.convert(place.getAddr()));
                }
            }

            if (pocdPatient.getGuardian() != null) {
                pocdPatient.getGuardian()
                        .forEach(guardian -> patient.addGuardian(GuardianConverter.convert(guardian)));
            }
        }
        return patient;
    }

    /**
     * @param nir
     * @return false if the root is a NIR OID, true for any other id with root and extension
     */
    private static boolean checkNirId(Id nir) {
        // The list of four OIDs is rebuilt on every call.
        List<String> listOIDNir = new ArrayList<>();
        listOIDNir.add(NIR_OID_REEL);
        listOIDNir.add(NIR_OID_DEMO);
        listOIDNir.add(NIR_OID_TEST);
        listOIDNir.add(NIR_OID_NIA);

        // Both root and extension must be non-empty, or the result is false. Example: root
        // NIR_OID_TEST with extension "123" gives false, while any root outside the list with an
        // extension gives true.
        if (!StringUtils.isEmpty(nir.getExtension()) && !StringUtils.isEmpty(nir.getRoot())) {
            for (String oidNir : listOIDNir) {
                if (oidNir.equals(nir.getRoot())) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }
}
