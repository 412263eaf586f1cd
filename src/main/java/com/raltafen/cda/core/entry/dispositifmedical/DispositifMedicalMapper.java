/*
 * Maps medical device entries both ways between the domain object and a CDA supply. Writing needs
 * a StrucDocTable narrative: the supply is built first, taking references from the shared
 * RefCounter, and then a five-cell row is appended to the table. Reading uses the first
 * participant, first id and first effective time of a supply and resolves narrative text through a
 * reference map. It rejects supplies that have neither a participant role nor a code. Both
 * directions make the same device-versus-code choice.
 */
package com.raltafen.cda.core.entry.dispositifmedical;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.CommentConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.clm.cda.gen.ActClassSupply;
import com.raltafen.clm.cda.gen.EntityClassDevice;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Device;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Participant2;
import com.raltafen.clm.cda.gen.POCDMT000040ParticipantRole;
import com.raltafen.clm.cda.gen.POCDMT000040Supply;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XDocumentSubstanceMood;

import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class DispositifMedicalMapper {

    private static final ObjectFactory factory = new ObjectFactory();

    private DispositifMedicalMapper() {
    }

    public static POCDMT000040Entry dispositifMedicalToPocEntry(final DispositifMedical dispositifMedical, final Object struct, final RefCounter refCounter) throws VMException {

        POCDMT000040Entry pocEntry = factory.createPOCDMT000040Entry();
        // The pattern binds the table; null or any other narrative type reaches the VMException
        // below and leaves both the entry and the table untouched.
        if (struct instanceof StrucDocTable table) {
            // Supply first, row second: both use the same RefCounter, so the narrative cells are
            // written after the supply has taken its references.
            pocEntry.setSupply(dispositifMedicalToSupply(dispositifMedical, table, refCounter));
            completeNarrativePart(dispositifMedical, table, refCounter);
        } else {
            throw new VMException("Dispositif should have a table narrative part");
        }
        return pocEntry;
    }

    /**
     * Appends one body row with cells in a fixed order: start date, end date, category, prescribed
     * volume, comment. This order must stay aligned with the table's columns.
     */
    private static void completeNarrativePart(final DispositifMedical dispositifMedical, final StrucDocTable table, final RefCounter refCounter) {

        StrucDocTr body = NarrativePart.generateTrBody(table);

        StrucDocTd tdEndDate = factory.createStrucDocTd();
        StrucDocTd tdDate = factory.createStrucDocTd();

        // Only a Limited effective time fills the dates; null or any other kind leaves both cells
        // empty, but they are still added so the row stays five cells wide.
        if( null != dispositifMedical.getEffectiveTime() && dispositifMedical.getEffectiveTime() instanceof EffectiveTime.Limited limited){
            if( null != limited.getLow() ){
                tdDate.getContent().add(EDConverter.getDateForNarrativePart(limited.getLow()));
            }
            if( null != limited.getHigh() ){
                tdEndDate.getContent().add(EDConverter.getDateForNarrativePart(limited.getHigh()));
            }
        }

        StrucDocTd tdCategory = factory.createStrucDocTd();
        // Uses the suffix categorie, the same word the supply appends to its category reference.
        EDConverter.toEd(dispositifMedical.getTypeNarrative(), tdCategory, refCounter, "categorie");

        // Always left empty: the entry stores no volume, and the cell only keeps the column
        // position.
        StrucDocTd tdVolumePrescrit = factory.createStrucDocTd();

        StrucDocTd tdComment = factory.createStrucDocTd();
        // The comment also goes into the supply as an entry relationship when present; this cell
        // handles only the narrative side.
        EDConverter.toEd(dispositifMedical.getComment(), tdComment, refCounter, "commentaire");

        NarrativePart.addTdToTr(body, tdDate);
        NarrativePart.addTdToTr(body, tdEndDate);
        NarrativePart.addTdToTr(body, tdCategory);
        NarrativePart.addTdToTr(body, tdVolumePrescrit);
        NarrativePart.addTdToTr(body, tdComment);
    }


    /**
     * computeRef is called more than once here: once for the text, and again for the "-categorie"
     * reference.
     */
    private static POCDMT000040Supply dispositifMedicalToSupply(final DispositifMedical dispositifMedical, final StrucDocTable table, final RefCounter refCounter) {

        // The supply's text reference and its category reference come from separate computeRef
        // calls, made in this order.
        POCDMT000040Supply pocSupply = factory.createPOCDMT000040Supply();
        pocSupply.getTemplateId().addAll(IdConverter.convertToIIList(dispositifMedical.getTemplateIds()));
        pocSupply.setClassCode(ActClassSupply.SPLY);
        pocSupply.setMoodCode(XDocumentSubstanceMood.EVN);
        pocSupply.setText(EDConverter.createED(refCounter.computeRef()));
        // The effective time list always receives exactly one element, whatever the converter
        // returns for this entry's time.
        pocSupply.getEffectiveTime().add(TimeConverter.convertToIVLTS(dispositifMedical.getEffectiveTime()));
        // The supply id comes from idFourniture; the device's own id goes on the participant role
        // below.
        pocSupply.getId().add(IdConverter.convert(dispositifMedical.getIdFourniture()));

        // A device code takes priority: with it the supply gets a device participant and no code;
        // without it the plain code goes on the supply itself. The reader below reverses this
        // choice.
        if( null != dispositifMedical.getPlayingDevice() ) {
            POCDMT000040Participant2 pocDMT000040Participant2 = factory.createPOCDMT000040Participant2();
            POCDMT000040ParticipantRole pocDMT000040ParticipantRole = factory.createPOCDMT000040ParticipantRole();
            pocDMT000040ParticipantRole.getId().add(IdConverter.convert(dispositifMedical.getIdDispositifMedical()));
            POCDMT000040Device device = factory.createPOCDMT000040Device();
            device.setClassCode(EntityClassDevice.DEV);
            device.setDeterminerCode("INSTANCE");
            // The original text points to the -categorie reference, which the reader resolves
            // through the reference map to fill typeNarrative.
            device.setCode(CodeConverter.convertToCeWithOriginalText(dispositifMedical.getPlayingDevice(), refCounter.computeRef() + "-categorie"));
            pocDMT000040ParticipantRole.setPlayingDevice(device);
            pocDMT000040ParticipantRole.getClassCode().add("MANU");
            pocDMT000040Participant2.setParticipantRole(pocDMT000040ParticipantRole);
            pocDMT000040Participant2.getTypeCode().add("DEV");
            pocSupply.getParticipant().add(pocDMT000040Participant2);
        } else {
            pocSupply.setCode(CodeConverter.convertToCeWithOriginalText(dispositifMedical.getCode(), refCounter.computeRef() + "-categorie"));
        }
        // A null comment adds no relationship; otherwise the comment converter also receives the
        // table and counter.
        if( null != dispositifMedical.getComment() ) {
            pocSupply.getEntryRelationship().add( CommentConverter.commentToPocEntryRelationship(dispositifMedical.getComment(), table, refCounter));
        }
        return pocSupply;
    }

    /**
     * Accepts a supply whose first participant has a role, or one that has a code; any other
     * supply throws VMException.
     */
    public static DispositifMedical pocSupplyToDispositifMedical(final POCDMT000040Supply pocSupply, final Map<String, String> referenceList) throws VMException {
        DispositifMedical dispositifMedical = DispositifMedicalFactory.create();
        // Because && binds tighter than ||, this reads as (participants non-empty and first has a
        // role) or code present. Example: no participant but a code passes; one participant with a
        // null role and no code fails.
        if (CollectionUtils.isNotEmpty(pocSupply.getParticipant())
                && null != pocSupply.getParticipant().getFirst().getParticipantRole()
                || null != pocSupply.getCode() ) {
            // The device branch also needs a playing device. A role without one falls to the code
            // branch; if the code is null too, only the common fields below are set.
            if (CollectionUtils.isNotEmpty(pocSupply.getParticipant())
                    && null != pocSupply.getParticipant().getFirst().getParticipantRole()
                    && null != pocSupply.getParticipant().getFirst().getParticipantRole().getPlayingDevice()
                    ){
                // Only the first participant and the first id of its role are read; an empty id
                // list makes getFirst throw NoSuchElementException.
                dispositifMedical.setIdDispositifMedical(IdConverter.convert(pocSupply.getParticipant().getFirst().getParticipantRole().getId().getFirst()));
                if( null != pocSupply.getParticipant().getFirst().getParticipantRole().getPlayingDevice() ){
                    dispositifMedical.setPlayingDevice(CodeConverter.convert(pocSupply.getParticipant().getFirst().getParticipantRole().getPlayingDevice().getCode()));
                    // The category text is found by the reference value in the device code's
                    // original text, so that code must carry original text with a reference.
                    dispositifMedical.setTypeNarrative(TextReference.foundTextFromAllReferences(referenceList, pocSupply.getParticipant().getFirst().getParticipantRole().getPlayingDevice().getCode().getOriginalText().getReference().getValue()));
                }
            } else if( null != pocSupply.getCode() ){
                // Same lookup on the supply code's original text; here the plain code is set and
                // playingDevice stays null.
                dispositifMedical.setTypeNarrative(TextReference.foundTextFromAllReferences(referenceList, pocSupply.getCode().getOriginalText().getReference().getValue()));
                dispositifMedical.setCode(CodeConverter.convert(pocSupply.getCode()));
            }
            // Common to both branches: the first supply id, the comment from the entry
            // relationships and the effective time.
            dispositifMedical.setIdFourniture(IdConverter.convert(pocSupply.getId().getFirst()));
            dispositifMedical.setComment(CommentConverter.getCommentFromPocEntryRelationship(pocSupply.getEntryRelationship(), referenceList));
            // A first effective time of any other type leaves effectiveTime null; an empty list
            // makes getFirst throw.
            if (pocSupply.getEffectiveTime().getFirst() instanceof IVLTS effectiveTime) {
                dispositifMedical.setEffectiveTime(TimeConverter.convertToEffectiveTime(effectiveTime));
            }

        } else {
            throw new VMException("Le dispositif médical doit comporter un participant avec un participant role ou un code d'absence");
        }
        return dispositifMedical;
    }

}
