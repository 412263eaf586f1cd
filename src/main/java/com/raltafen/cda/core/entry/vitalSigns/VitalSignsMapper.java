/*
 * Converts vital signs between the domain object and the generated CDA classes, in both
 * directions. Writing wraps one organizer in an entry: the organizer gets fixed class, mood and
 * status, the object's template ids, id, code and effective time, then one component per observed
 * sign, each also given an item in the caller's narrative list when one is passed. Reading takes
 * the organizer's first id and its effective time and rebuilds each component's observation
 * through VitalSignObserved.of; template ids and code are not read back, because the
 * implementation supplies them itself.
 */
package com.raltafen.cda.core.entry.vitalSigns;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entry.ObservationConverter;
import com.raltafen.cda.core.entry.vitalSignObserved.VitalSignObserved;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.ActRelationshipHasComponent;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Component4;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.POCDMT000040Organizer;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.StrucDocList;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryOrganizer;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VitalSignsMapper {


    final static public Logger logger = LogManager.getLogger(VitalSignsMapper.class);
    /**
     * One shared generated ObjectFactory creates every CDA element built here.
     */
    private static final ObjectFactory factory = new ObjectFactory();


    /**
     * Build POCD_MT000040_Entry (XML) representing the vital signs (in JAVA)
     */
    public static POCDMT000040Entry vitalSignsToPocEntry(VitalSigns vitalSigns, Object narrativePart, RefCounter refCounter) {
        POCDMT000040Entry result = factory.createPOCDMT000040Entry();

        result.setOrganizer(
                vitalSignsToPocOrganizer(vitalSigns, narrativePart, refCounter)
        );
        return result;
    }

    /**
     * Build POCD_MT000040_Organizer representing the vital signs (in JAVA)
     */
    public static POCDMT000040Organizer vitalSignsToPocOrganizer(VitalSigns vitalSigns, Object narrativePart, RefCounter refCounter) {
        logger.debug("populate Organizer for vital sign");
        StrucDocList strucDocList;
        if (narrativePart != null) {
            // The narrative part must be a StrucDocList or this cast throws ClassCastException;
            // null means no narrative items are collected.
            strucDocList = (StrucDocList) narrativePart;
        } else strucDocList = null;
        POCDMT000040Organizer result = factory.createPOCDMT000040Organizer();
        // Class CLUSTER, mood EVN and status completed are written for every organizer, whatever
        // the object holds.
        result.setClassCode(XActClassDocumentEntryOrganizer.CLUSTER);
        result.getMoodCode().add("EVN");
        result.setStatusCode(UtilityConverter.createCS(Status.COMPLETED.value()));

        result.getTemplateId().addAll(IdConverter.convertToIIList(vitalSigns.getTemplateIds()));
        result.getId().add(IdConverter.convert(vitalSigns.getId()));
        result.setCode(CodeConverter.convertToCD(vitalSigns.getCode()));
        result.setEffectiveTime(TimeConverter.convertToTime(vitalSigns.getEffectiveTime()));

        for (VitalSignObserved vso : vitalSigns.getVitalSignsObserved()) {
            // A fresh item per sign is passed to the converter with the shared refCounter and is
            // appended only when a narrative list exists, so the list items follow the component
            // order.
            StrucDocItem strucDocItem = factory.createStrucDocItem();
            POCDMT000040Component4 component4 = factory.createPOCDMT000040Component4();
            component4.setTypeCode(ActRelationshipHasComponent.COMP);

            POCDMT000040Observation observation = ObservationConverter.convert(vso, vso.getTemplateIds(), strucDocItem, refCounter);
            // Set after conversion, so this is the time the observation carries; the sign's
            // effective time must be an EffectiveTime.Unique or the cast throws
            // ClassCastException.
            observation.setEffectiveTime(TimeConverter.convertToTime((EffectiveTime.Unique) vso.getEffectiveTime()));
            component4.setObservation(observation);
            result.getComponent().add(component4);
            if (strucDocList != null) {
                strucDocList.getItem().add(strucDocItem);
            }
        }
        return result;
    }

    public static VitalSigns pocOrganizerToVitalSigns(POCDMT000040Organizer organizer) throws VMException {
        // Only the first organizer id is used; an organizer with no ids throws
        // IndexOutOfBoundsException.
        VitalSigns vitalSigns = VitalSignsFactory.create(IdConverter.convert(organizer.getId().get(0)));
        vitalSigns.setEffectiveTime(TimeConverter.convertToEffectiveTimeUnique(organizer.getEffectiveTime()));
        List<VitalSignObserved> vitalSignsObserved = processVitalSignsObserved(organizer.getComponent());
        // Appends to the empty list the new object already holds, keeping component order.
        vitalSigns.getVitalSignsObserved().addAll(vitalSignsObserved);
        return vitalSigns;
    }

    private static List<VitalSignObserved> processVitalSignsObserved(List<POCDMT000040Component4> components) throws VMException {
        List<VitalSignObserved> vitalSignsObserved = new ArrayList<>();
        // A VMException from any component ends the whole read; no partial list is returned.
        for (POCDMT000040Component4 component : components) {
            vitalSignsObserved.add(VitalSignObserved.of(component.getObservation()));
        }
        return vitalSignsObserved;
    }
}
