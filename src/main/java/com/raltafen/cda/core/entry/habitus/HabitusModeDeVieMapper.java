/*
 * Turns a habitus entry into a POCD_MT000040 entry holding one completed event observation, and
 * writes one body row into the section's narrative table. The row gets the code's display name,
 * then the escaped narrative value tied to a reference, then either the subject's cells or a fixed
 * "Enfant" cell.
 */
package com.raltafen.cda.core.entry.habitus;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TextUtil;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;

import org.apache.commons.lang3.StringUtils;

public class HabitusModeDeVieMapper {

    private HabitusModeDeVieMapper() {
    }

    private static final ObjectFactory factory = new ObjectFactory();

    public static POCDMT000040Entry habitusModeDeVieToPocEntry(HabitusModeDeVie habitusModeDeVie,Object narrativePart, RefCounter refCounter) throws VMException {
        POCDMT000040Entry entry = factory.createPOCDMT000040Entry();

        // A null or non-table narrative part is rejected with VMException before any row is
        // created.
        if (!(narrativePart instanceof StrucDocTable)) {
            throw new VMException("Narrative part not a table");
        }
        entry.setObservation(habitusModeDeVieToPocObservation(habitusModeDeVie, (StrucDocTable) narrativePart,refCounter));


        return entry;
    }

    private static POCDMT000040Observation habitusModeDeVieToPocObservation(HabitusModeDeVie habitusModeDeVie, StrucDocTable table, RefCounter refCounter) {
        POCDMT000040Observation observation = factory.createPOCDMT000040Observation();
        // The row is obtained first so that every later cell lands in it, in column order: code,
        // value, subject.
        StrucDocTr tr = NarrativePart.generateTrBody(table);

        observation.setMoodCode(XActMoodDocumentObservation.EVN);
        observation.getClassCode().add("OBS");
        observation.setStatusCode(Status.COMPLETED.getCs());

        // Template identifiers are the factory's fixed four, converted as a list.
        observation.getTemplateId().addAll(IdConverter.convertToIIList(habitusModeDeVie.getTemplateIds()));
        observation.setCode(CodeConverter.convertToCD(habitusModeDeVie.getCode()));
        observation.getId().add(IdConverter.convert(habitusModeDeVie.getId()));
        observation.setEffectiveTime(TimeConverter.convertToIVLTS(habitusModeDeVie.getEffectiveTime()));
        // One reference per entry. It labels the value cell and, with "-subject" appended, the
        // subject.
        String ref = refCounter.computeRef();

        //Narrative Code
        String narrativePart = habitusModeDeVie.getValue().getNarrativePart();

        // Contenu
        observation.getValue().add(habitusModeDeVie.getValue().toObjectAny());
        // A blank narrative leaves the observation without text, but the value cell is still added
        // below.
        if(StringUtils.isNotBlank(narrativePart)) {
            observation.setText(EDConverter.createED(narrativePart,table,null,false,false,false,refCounter));
        }
        // Lien Tableau -> idcontenu
        StrucDocTd strucDocTdRef = factory.createStrucDocTd();
        NarrativePart.addContentToTd(strucDocTdRef, habitusModeDeVie.getCode().getDisplayNameForNarrativePart());
        NarrativePart.addTdToTr(tr, strucDocTdRef);

        // idcontenu
        StrucDocTd strucDocTd = factory.createStrucDocTd();
        NarrativePart.addContentToTdWithRef(strucDocTd, TextUtil.xmlEscape(narrativePart), ref);
        NarrativePart.addTdToTr(tr, strucDocTd);

        // Sujet
        if (habitusModeDeVie.getSubject() != null) {
            // The subject writes its own cells into the same row. For example, a reference "r1" is
            // passed on as "r1-subject".
            observation.setSubject(habitusModeDeVie.getSubject().toPocSubject(tr, computeRefForSubject(ref)));
        }else {
            StrucDocTd strucDocTd1 = factory.createStrucDocTd();
            NarrativePart.addContentToTd(strucDocTd1, "Enfant");
            NarrativePart.addTdToTr(tr, strucDocTd1);
        }

        return observation;
    }

    private static String computeRefForSubject(String ref) {
        return ref + "-subject";
    }
}
