/*
 * Builds the entry relationship that records a vaccination's dose rank. It is a subject
 * relationship wrapping a completed event observation coded LOINC 30973-2, with the dose number as
 * an integer value. rankToPocEntryRelationship is the only public entry point, and the observation
 * with its fixed codes is assembled privately.
 */
package com.raltafen.cda.core.entry.rangVaccination;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.IntConverter;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;
import com.raltafen.clm.cda.gen.XActRelationshipEntryRelationship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RangVaccinationMapper {

    private static final ObjectFactory factory = new ObjectFactory();
    /**
     * Shared static list of the two rank template ids; it is only read here and converted afresh
     * into each observation's templateId.
     */
    private static final List<Id> TEMPLATE_IDS_RANG_VACCINATION = new ArrayList<>(Arrays.asList(
            IdFactory.create("2.16.840.1.113883.10.20.1.46"),
            IdFactory.create("1.2.250.1.213.1.1.3.82")));

    /**
     * The dose number is used as given, with no range check, so 0 or a negative number is written
     * unchanged.
     */
    public static POCDMT000040EntryRelationship rankToPocEntryRelationship(int doseNumber) {
        POCDMT000040EntryRelationship entryRelationship = factory.createPOCDMT000040EntryRelationship();
        entryRelationship.setTypeCode(XActRelationshipEntryRelationship.SUBJ);
        entryRelationship.setObservation(rankToPocObservation(doseNumber));
        return entryRelationship;
    }

    private static POCDMT000040Observation rankToPocObservation(int doseNumber) {
        POCDMT000040Observation rangVaccination = factory.createPOCDMT000040Observation();
        rangVaccination.getClassCode().add("OBS");
        rangVaccination.setMoodCode(XActMoodDocumentObservation.EVN);
        rangVaccination.getTemplateId().addAll(IdConverter.convertToIIList(TEMPLATE_IDS_RANG_VACCINATION));
        rangVaccination.setStatusCode(Status.COMPLETED.getCs());
        // The code is identical for every dose; only the value below varies between observations.
        rangVaccination.setCode(CodeConverter.convertToCD(CodeFactory.createCode("30973-2", "2.16.840.1.113883.6.1", "LOINC", "Rang de la vaccination")));
        // For example, doseNumber 2 becomes a single INT value of 2.
        rangVaccination.getValue().add(IntConverter.intToINT(doseNumber));
        return rangVaccination;
    }

}
