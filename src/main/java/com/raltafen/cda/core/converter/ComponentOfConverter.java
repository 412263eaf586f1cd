/*
 * Maps an encounter of the domain model to and from the CDA componentOf/encompassingEncounter
 * structure, including its health care facility and that facility's place. Each direction is a set
 * of static convert overloads picked by argument type: the encounter converters call the facility
 * converters, which call the place converters, so the chain runs encounter, facility, location.
 * Every overload returns null for a null argument, so absent parts stay absent instead of failing.
 * The model-to-CDA methods declare no checked exception, while the CDA-to-model methods declare
 * VMException.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Encounter;
import com.raltafen.cda.core.entity.HealthCareFacility;
import com.raltafen.cda.core.entity.Location;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EncounterFactory;
import com.raltafen.cda.core.factory.HealthCareFacilityFactory;
import com.raltafen.cda.core.factory.LocationFactory;
import com.raltafen.clm.cda.gen.AD;
import com.raltafen.clm.cda.gen.EN;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.POCDMT000040Component1;
import com.raltafen.clm.cda.gen.POCDMT000040EncompassingEncounter;
import com.raltafen.clm.cda.gen.POCDMT000040HealthCareFacility;
import com.raltafen.clm.cda.gen.POCDMT000040Place;
import com.raltafen.clm.cda.gen.POCDMT000040ResponsibleParty;

/**
 * Convertisseur entre Encounter et POCDMT000040Component1.
 */
public class ComponentOfConverter extends UtilityConverter {

    //Methods

    public static POCDMT000040Component1 convert(Encounter encounter) {
        if (encounter == null) {
            return null;
        }

        // The encompassing encounter is created unconditionally, so the result always has one even
        // when the encounter has no code, time or participant.
        POCDMT000040Component1 componentOf = factory.createPOCDMT000040Component1();
        componentOf.setEncompassingEncounter(factory.createPOCDMT000040EncompassingEncounter());
        if (encounter.getCode() != null) {
            // The code value is first rebuilt through CodeFactory as an encounter code; if that
            // throws CDAException or NullPointerException, the encounter's own code is converted
            // unchanged instead.
            try {
                componentOf.getEncompassingEncounter().
                        setCode(CodeConverter.convertToCE(CodeFactory.createEncounterCode(encounter.getCode().getCode())));
            } catch (CDAException | NullPointerException e) {
                componentOf.getEncompassingEncounter().setCode(CodeConverter.convertToCE(encounter.getCode()));
            }
        }
        // A location is always written; when the encounter has no facility, the facility overload
        // returns null and the location carries none.
        componentOf.getEncompassingEncounter().setLocation(factory.createPOCDMT000040Location());
        componentOf.getEncompassingEncounter().getLocation().setHealthCareFacility(convert(encounter.getHealthCareFacility()));
        if (encounter.getEffectiveTime() != null) {
            componentOf.getEncompassingEncounter().setEffectiveTime(TimeConverter.convertToIVLTS(encounter.getEffectiveTime()));
        } else {
            // Without a time, an interval holding only the NA null flavor is written, so the
            // effectiveTime element is never left out.
            IVLTS effectiveTime = factory.createIVLTS();
            effectiveTime.getNullFlavor().add("NA");
            componentOf.getEncompassingEncounter().setEffectiveTime(effectiveTime);
        }
        if (encounter.getParticipant() != null) {
            // The participant goes into the output only wrapped in a responsibleParty, as its
            // assignedEntity.
            POCDMT000040ResponsibleParty responsibleParty = factory.createPOCDMT000040ResponsibleParty();
            responsibleParty.setAssignedEntity(ParticipantConverter.convertToAssignedEntity(encounter.getParticipant()));
            componentOf.getEncompassingEncounter().setResponsibleParty(responsibleParty);
        }
        if (encounter.getDischargeCode() != null) {
            componentOf.getEncompassingEncounter().
                    setDischargeDispositionCode(CodeConverter.convertToCE(encounter.getDischargeCode()));
        }

        return componentOf;
    }

    public static Encounter convert(POCDMT000040Component1 encompasser) throws VMException {
        if (encompasser == null) {
            return null;
        }

        // A Component1 without an encompassing encounter yields an empty encounter, not null.
        Encounter enc = EncounterFactory.create();
        if (encompasser.getEncompassingEncounter() != null) {
            POCDMT000040EncompassingEncounter enco = encompasser.getEncompassingEncounter();
            if (enco.getCode() != null) {
                // The encounter code is read into the Code.Default type, while the discharge code
                // below uses the single-argument conversion.
                enc.setCode(CodeConverter.convert(enco.getCode(), Code.Default.class));
            }
            if (enco.getLocation() != null) {
                enc.setHealthCareFacility(convert(enco.getLocation().getHealthCareFacility()));
            }
            if (enco.getEffectiveTime() != null) {
                // Only a missing element is skipped, so an interval holding just the NA null
                // flavor, as the other direction writes it, still reaches TimeConverter here.
                enc.setEffectiveTime(TimeConverter.convertToEffectiveTime(enco.getEffectiveTime(), false));
            }
            // Both the responsible party and its assigned entity must be present; if either is
            // missing, the participant stays unset.
            if (enco.getResponsibleParty() != null && enco.getResponsibleParty().getAssignedEntity() != null) {
                enc.setParticipant(ParticipantConverter.convert(enco.getResponsibleParty().getAssignedEntity()));
            }
            if (enco.getDischargeDispositionCode() != null) {
                enc.setDischargeCode(CodeConverter.convert(enco.getDischargeDispositionCode()));
            }
        }

        return enc;
    }

    public static HealthCareFacility convert(POCDMT000040HealthCareFacility hcf) throws VMException {
        if (hcf == null) {
            return null;
        }

        // The location is passed on even when the facility has none, since the place overload
        // returns null for a null place.
        HealthCareFacility unit = HealthCareFacilityFactory.create();
        unit.setCode(CodeConverter.convert(hcf.getCode()));
        unit.setLocation(convert(hcf.getLocation()));
        return unit;
    }

    public static POCDMT000040HealthCareFacility convert(HealthCareFacility hcf) {
        if (hcf == null) {
            return null;
        }

        POCDMT000040HealthCareFacility unit = factory.createPOCDMT000040HealthCareFacility();
        unit.setCode(CodeConverter.convertToCE(hcf.getCode()));
        unit.setLocation(convert(hcf.getLocation()));
        return unit;
    }

    public static Location convert(POCDMT000040Place loc) throws VMException {
        if (loc == null) {
            return null;
        }
        // The place's name and address are converted first and handed to LocationFactory together.
        return LocationFactory.create(NameConverter.convert(loc.getName()), AddressConverter.convert(loc.getAddr()));
    }

    public static POCDMT000040Place convert(Location loc) {
        if (loc == null) {
            return null;
        }
        EN name = NameConverter.convertToEN(loc.getName());
        AD addr = AddressConverter.convert(loc.getAddress());
        POCDMT000040Place place = factory.createPOCDMT000040Place();
        place.setAddr(addr);
        place.setName(name);
        return place;
    }
}
