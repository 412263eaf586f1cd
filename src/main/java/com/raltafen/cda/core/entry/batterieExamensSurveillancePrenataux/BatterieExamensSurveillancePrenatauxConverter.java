/*
 * Builds a CDA organizer of class BATTERY and mood EVN from a prenatal exam battery, then adds one
 * component per observation. The narrative part must be a StrucDocTable. It is cast without a
 * check and handed to each observation's getPocObservation along with the shared RefCounter. The
 * counter is advanced once after each component, so the references an observation sees depend on
 * how many observations came before it.
 */
package com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux;

import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.LoincCode;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entry.simpleObservation.SimpleObservation;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Component4;
import com.raltafen.clm.cda.gen.POCDMT000040Organizer;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryOrganizer;

public class BatterieExamensSurveillancePrenatauxConverter {

    private static final ObjectFactory factory = new ObjectFactory();
    private static final String EVN = "EVN";

    public static POCDMT000040Organizer batterieExamensSurveillancePrenatauxToPocOrganizer(BatterieExamensSurveillancePrenataux batterieExamensSurveillancePrenataux, Object narrativePart, RefCounter refCounter) {
        POCDMT000040Organizer pocOrganizer = factory.createPOCDMT000040Organizer();
        // Cast without an instanceof check: a non-null narrative of any other type throws
        // ClassCastException here, before anything is filled in.
        StrucDocTable table = (StrucDocTable) narrativePart;

        //On récupère les propriétés de base de la classe
        pocOrganizer.setClassCode(XActClassDocumentEntryOrganizer.BATTERY);
        pocOrganizer.getMoodCode().add(EVN);
        pocOrganizer.getId().add(IdConverter.convertOrGenerateIdRoot(batterieExamensSurveillancePrenataux.getId()));
        pocOrganizer.getTemplateId().addAll(IdConverter.convertToIIList(batterieExamensSurveillancePrenataux.getTemplateId()));
        pocOrganizer.setCode(LoincCode.BATTERIE_EXAMENS_SURVEILLANCE_PRENATAUX.getCodeEntry());
        pocOrganizer.setStatusCode(Status.COMPLETED.getCs());
        pocOrganizer.setEffectiveTime(TimeConverter.convertToIVLTS(batterieExamensSurveillancePrenataux.getEffectiveTime()));


        // Build component
        batterieExamensSurveillancePrenataux.getObservations().forEach(simpleObservation -> {
            pocOrganizer.getComponent().add(simpleObservationToPocComponent(simpleObservation, table, refCounter));
            // Called after each component is built, with its return value ignored, so the next
            // observation starts from an advanced counter.
            refCounter.getNextRef();
        });


        return pocOrganizer;
    }

    /**
     * Wraps a single observation in a component; the observation itself builds its CDA form from
     * the table and counter.
     */
    public static POCDMT000040Component4 simpleObservationToPocComponent(SimpleObservation simpleObservation, StrucDocTable table, RefCounter counter) {
        POCDMT000040Component4 component = factory.createPOCDMT000040Component4();

        component.setObservation(simpleObservation.getPocObservation(table, counter));

        return component;
    }

}
