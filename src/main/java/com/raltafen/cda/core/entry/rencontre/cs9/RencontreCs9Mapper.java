/*
 * Converts a CS9 encounter into a CDA entry while appending rows to the section's narrative table.
 * Each encounter adds one row holding its type display name and a Oui/Non cell for whether it took
 * place. A comment, when present, adds a second row with a label and the comment. The encounter
 * gets classCode ENC, the state's mood code, the common template ids plus a state-specific one,
 * its id, code, an optional priority and its date. The took-place and comment cells are passed
 * empty to converters along with refCounter, not filled here.
 */
package com.raltafen.cda.core.entry.rencontre.cs9;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.CommentConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.rencontre.RencontreState;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Encounter;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XDocumentEncounterMood;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class RencontreCs9Mapper {

    private static final ObjectFactory factory = new ObjectFactory();
    /**
     * These four constants build the priority code, which is set only when confirmation is
     * expected on an encounter still in PREVUE_MAIS_NON_CONFIRMEE.
     */
    private static final String CONFIRMATION_EXPECTED_CODE = "CS";
    private static final String CONFIRMATION_EXPECTED_DISPLAY_NAME = "Recontacter pour fixer RDV";
    private static final String CONFIRMATION_EXPECTED_CODE_SYSTEM = "2.16.840.1.113883.5.7";
    private static final String CONFIRMATION_EXPECTED_CODE_SYSTEM_NAME = "ActPriority";

    public static POCDMT000040Entry rencontreCs9ToPocEntry(RencontreCs9 rencontreCs9, Object narrativePart, RefCounter refCounter) throws VMException {
        POCDMT000040Entry pocdmt000040Entry = factory.createPOCDMT000040Entry();
        // Only a table narrative part is accepted; anything else, including null, throws
        // VMException before any row is created or the counter is used.
        if (narrativePart instanceof StrucDocTable) {
            pocdmt000040Entry.setEncounter(rencontreCs9ToPocEncounter(rencontreCs9, (StrucDocTable) narrativePart, refCounter));
        } else {
            throw new VMException("Rencontre should have a table narrative part");
        }
        return pocdmt000040Entry;
    }

    private static POCDMT000040Encounter rencontreCs9ToPocEncounter(RencontreCs9 rencontreCs9, StrucDocTable sectionNarrativePart, RefCounter refCounter) {
        POCDMT000040Encounter pocdmt000040Encounter = factory.createPOCDMT000040Encounter();
        // A body row is obtained from the table first; the cells built below are attached to it
        // only after the encounter fields are set.
        StrucDocTr tr = NarrativePart.generateTrBody(sectionNarrativePart);
        pocdmt000040Encounter.getClassCode().add("ENC");
        // For example, PREVUE_MAIS_NON_CONFIRMEE gives mood ARQ and REALISE gives EVN; a null
        // state throws a NullPointerException here.
        pocdmt000040Encounter.setMoodCode(XDocumentEncounterMood.fromValue(rencontreCs9.getState().moodCode()));
        pocdmt000040Encounter.getTemplateId().addAll(IdConverter.convertToIIList(rencontreCs9.getTemplateIds()));
        // Added after the common template ids, so the state-specific id is always last in the
        // list.
        pocdmt000040Encounter.getTemplateId().add(computeTemplateIdAccordingEncounterState(rencontreCs9));
        pocdmt000040Encounter.getId().add(IdConverter.convert(rencontreCs9.getId()));
        pocdmt000040Encounter.setCode(CodeConverter.convertToCD(rencontreCs9.getType()));
        // Null when confirmation is not expected, which leaves the priority unset.
        pocdmt000040Encounter.setPriorityCode(computeConfirmationExpected(rencontreCs9));
        pocdmt000040Encounter.setEffectiveTime(TimeConverter.convertToTime(rencontreCs9.getDate()));
        StrucDocTd tdType = factory.createStrucDocTd();
        // getType() must be non-null here, and the same display name is reused in the comment
        // row's label below.
        String displayName = rencontreCs9.getType().getDisplayNameForNarrativePart();
        NarrativePart.addContentToTd(tdType, displayName);
        StrucDocTd tdTookPlace = factory.createStrucDocTd();
        // For example, tookPlace true is rendered as Oui; that string and the empty took-place
        // cell go to EDConverter with refCounter to build the encounter's text.
        pocdmt000040Encounter.setText(EDConverter.toEd(computeEncounterTookPlaceForNarrativePart(rencontreCs9.tookPlace()), tdTookPlace, refCounter));

        // The type cell is attached before the took-place cell, which fixes the column order of
        // the row.
        NarrativePart.addTdToTr(tr, tdType);
        NarrativePart.addTdToTr(tr, tdTookPlace);

        // A null, empty or whitespace-only comment produces neither a second row nor a comment
        // relationship.
        if (StringUtils.isNotBlank(rencontreCs9.getComment())) {
            StrucDocTr tr1 = NarrativePart.generateTrBody(sectionNarrativePart);

            StrucDocTd tdInformationsEventuelles = factory.createStrucDocTd();
            // For example, a display name X gives the label "Informations éventuelles (X)".
            NarrativePart.addContentToTd(tdInformationsEventuelles, "Informations éventuelles (" + displayName + ")");
            StrucDocTd tdRencontreCs9Comment = factory.createStrucDocTd();
            pocdmt000040Encounter.getEntryRelationship().add(CommentConverter.commentToPocEntryRelationship(rencontreCs9.getComment(), tdRencontreCs9Comment, refCounter));

            NarrativePart.addTdToTr(tr1, tdInformationsEventuelles);
            NarrativePart.addTdToTr(tr1, tdRencontreCs9Comment);
        }

        return pocdmt000040Encounter;
    }

    /**
     * Rendered in French to match the narrative table's other labels.
     */
    private static String computeEncounterTookPlaceForNarrativePart(boolean tookPlace) {
        return tookPlace ? "Oui" : "Non";
    }

    private static CE computeConfirmationExpected(RencontreCs9 rencontreCs9) {
        // BooleanUtils.isTrue treats null as false, so a null confirmationExpected yields no
        // priority; both the flag and the state must match.
        if (BooleanUtils.isTrue(rencontreCs9.confirmationExpected()) && rencontreCs9.getState().equals(RencontreState.PREVUE_MAIS_NON_CONFIRMEE)) {
            CE ce = factory.createCE();
            ce.setCode(CONFIRMATION_EXPECTED_CODE);
            ce.setDisplayName(CONFIRMATION_EXPECTED_DISPLAY_NAME);
            ce.setCodeSystem(CONFIRMATION_EXPECTED_CODE_SYSTEM);
            ce.setCodeSystemName(CONFIRMATION_EXPECTED_CODE_SYSTEM_NAME);
            return ce;
        }
        return null;
    }

    /**
     * REALISE maps to the encounter-activity template id, and PLANIFIEE or
     * PREVUE_MAIS_NON_CONFIRMEE to the planned-encounter one.
     */
    private static II computeTemplateIdAccordingEncounterState(RencontreCs9 rencontreCs9) {
        if (rencontreCs9.getState().equals(RencontreState.REALISE)) {
            return IdConverter.convert(IdFactory.create("2.16.840.1.113883.10.20.1.21")); //encounter activity
        } else if (rencontreCs9.getState().equals(RencontreState.PLANIFIEE) || rencontreCs9.getState().equals(RencontreState.PREVUE_MAIS_NON_CONFIRMEE)) {
            return IdConverter.convert(IdFactory.create("2.16.840.1.113883.10.20.1.25")); //planned encounter
        } else {
            return null;
        }
    }

}
