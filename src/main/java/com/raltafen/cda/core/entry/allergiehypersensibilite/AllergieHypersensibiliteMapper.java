/*
 * Converts an AllergieHypersensibilite record into a CDA subject entry relationship that wraps one
 * observation, and fills a body row of the section's narrative table. It also converts an IPS
 * observation back into a record. On the forward path the public entry point calls a private
 * builder, which takes an IPS or a non-IPS branch and passes one observation, one table row and
 * one RefCounter to helper methods. Those helpers tie observation parts to narrative cells through
 * reference strings built from counter.computeRef() plus a suffix. Order matters: the observation
 * code, and in the IPS branch the participant, must be set before the narrative helpers read their
 * display names. The reverse path reads only the first id, value, participant and entry
 * relationship, and resolves text references through a map of narrative texts.
 */
package com.raltafen.cda.core.entry.allergiehypersensibilite;

import com.raltafen.cda.core.constant.IpsConstants;
import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.CommentConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.cda.core.util.UpperCaseUtil;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.POCDMT000040Participant2;
import com.raltafen.clm.cda.gen.POCDMT000040ParticipantRole;
import com.raltafen.clm.cda.gen.POCDMT000040PlayingEntity;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;
import com.raltafen.clm.cda.gen.XActRelationshipEntryRelationship;

import java.util.Map;

import lombok.experimental.UtilityClass;
import org.apache.commons.lang3.StringUtils;

/**
 * Lombok's UtilityClass makes every member static and prevents instances, so the single
 * ObjectFactory below is shared by all calls.
 */
@UtilityClass
public class AllergieHypersensibiliteMapper {
    /**
     * Used as the column key given to EDConverter.toEd for the agent cell. Through AGENT_SUFFIX it
     * also ends references: a computed reference "r" becomes "r-agent" for both the absence value
     * and the agent code.
     */
    public static final String AGENT = "agent";
    public static final String AGENT_SUFFIX = "-" + AGENT;
    private final ObjectFactory factory = new ObjectFactory();

    /**
     * Returns a SUBJ relationship with inversion off that wraps exactly one observation. Any
     * VMException from the builder, such as the one for a narrative part that is not a table,
     * propagates from here.
     */
    public POCDMT000040EntryRelationship allergieHypersensibiliteToPocEntryRelationship(
            AllergieHypersensibilite allergieHypersensibilite,
            Object narrativePart,
            RefCounter refCounter)
            throws CDAException {
        POCDMT000040EntryRelationship entryRelationship = factory.createPOCDMT000040EntryRelationship();
        entryRelationship.setTypeCode(XActRelationshipEntryRelationship.SUBJ);
        entryRelationship.setInversionInd(false);
        entryRelationship.setObservation(
                allergieHypersensibiliteToPocObservation(allergieHypersensibilite, narrativePart, refCounter));

        return entryRelationship;
    }

    /**
     * Builds the observation and fills the body row obtained from NarrativePart.generateTrBody. A
     * narrativePart that is not a StrucDocTable ends in the VMException at the bottom, before
     * anything is created.
     */
    private POCDMT000040Observation allergieHypersensibiliteToPocObservation(
            AllergieHypersensibilite allergieHypersensibilite, Object narrativePart, RefCounter counter)
            throws VMException {
        if (narrativePart instanceof StrucDocTable table) {
            StrucDocTr tr = NarrativePart.generateTrBody(table);

            POCDMT000040Observation observation = factory.createPOCDMT000040Observation();
            // Class code OBS, mood EVN and, below, status COMPLETED are fixed and the same in both
            // branches.
            observation.getClassCode().add("OBS");

            observation.setMoodCode(XActMoodDocumentObservation.EVN);
            observation.setCode(CodeConverter.convertToCD(allergieHypersensibilite.getCode()));

            observation.getId().add(IdConverter.convert(allergieHypersensibilite.getId()));
            observation.getTemplateId().addAll(IdConverter.convertToIIList(allergieHypersensibilite.getTemplateIds()));
            observation.setStatusCode(Status.COMPLETED.getCs());

            // The IPS branch writes a four-cell row, a null-flavored time interval and either an
            // absence value or a placeholder value plus a participant. The other branch writes a
            // two-cell row and takes its value from the description.
            if (allergieHypersensibilite.isIps()) {
                observation.setNegationInd(false);
                computeObservationText(counter, observation);
                // The checked CDAException is wrapped, because this method only declares
                // VMException. The entry point declares CDAException but receives VMException
                // here. Without an effective time both bounds get the default null flavor.
                try {
                    observation.setEffectiveTime(
                            TimeConverter.convertToIVLTS(
                                    EffectiveTimeFactory.createLimitedWithNullFlavorByDefault(
                                            null != allergieHypersensibilite.getEffectiveTime() ? allergieHypersensibilite.getEffectiveTime().getLow() : null,
                                            null != allergieHypersensibilite.getEffectiveTime() ? allergieHypersensibilite.getEffectiveTime().getHigh() : null)));
                } catch (CDAException e) {
                    throw new VMException(e);
                }

                // When absence is present no participant is added. computeNarrativePartIps then
                // takes the agent text from the absence display name and never reaches its
                // participant lookup.
                if (null != allergieHypersensibilite.getAbsence()) {
                    observation.getValue()
                            .add(CodeConverter.convertToCDWithOriginalText(allergieHypersensibilite.getAbsence(),
                                    counter.computeRef() + AGENT_SUFFIX));
                } else {
                    // The participant must exist before computeNarrativePartIps runs, because that
                    // method calls getParticipant().getFirst() whenever absence is null.
                    computeObservationValue(observation);
                    createIpsAgentResponsable(allergieHypersensibilite, observation, counter);
                }

                // Runs only after the code and the participant are set, since it reads their
                // display names for the type and agent cells.
                computeNarrativePartIps(allergieHypersensibilite, observation, tr, counter);

                // The comment becomes a nested entry relationship. The table and counter are
                // passed as well, so the comment converter can tie it to narrative content.
                if (null != allergieHypersensibilite.getComment()) {
                    observation
                            .getEntryRelationship()
                            .add(CommentConverter.commentToPocEntryRelationship(allergieHypersensibilite.getComment(), table, counter));
                }

            } else {
                // The non-IPS time is converted as given, with no null-flavor default. The
                // observation text is set later by computeNarrativePartNotIps rather than by
                // computeObservationText.
                observation.setEffectiveTime(TimeConverter.convertToIVLTS(allergieHypersensibilite.getEffectiveTime()));
                computeNarrativePartNotIps(allergieHypersensibilite, counter, observation, tr);
            }

            return observation;
        }

        throw new VMException("Narrative part not a table");
    }

    /**
     * The text points at the type cell's reference: a computed reference "r" gives "r-type".
     */
    private void computeObservationText(RefCounter counter, POCDMT000040Observation observation) {
        ED ed = factory.createED();
        ed.setReference(factory.createTEL());
        ed.getReference().setValue(counter.computeRef() + "-type");
        observation.setText(ed);
    }

    /**
     * Adds a placeholder value with no code, only an original text pointing at the fixed reference
     * "noref". In this case the actual agent is carried by the participant.
     */
    private void computeObservationValue(POCDMT000040Observation observation) {
        CD cd = factory.createCD();
        cd.setOriginalText(factory.createED());
        cd.getOriginalText().setReference(factory.createTEL());
        cd.getOriginalText().getReference().setValue("noref");
        observation.getValue().add(cd);
    }

    /**
     * Always adds one CSM participant with a full role, entity and code chain. With no responsible
     * agent, an empty code from CodeFactory.createCode() still gets the "-agent" reference, so the
     * narrative step and the reverse mapping always find a code here.
     */
    private void createIpsAgentResponsable(
            AllergieHypersensibilite allergieHypersensibilite, POCDMT000040Observation observation, RefCounter counter) {
        POCDMT000040Participant2 participant = factory.createPOCDMT000040Participant2();
        participant.getTypeCode().add("CSM");

        POCDMT000040ParticipantRole participantRole = factory.createPOCDMT000040ParticipantRole();
        POCDMT000040PlayingEntity playingEntity = factory.createPOCDMT000040PlayingEntity();

        if (null != allergieHypersensibilite.getAgentResponsable()) {
            playingEntity.setCode(CodeConverter.convertToCeWithOriginalText(allergieHypersensibilite.getAgentResponsable(),
                    counter.computeRef() + AGENT_SUFFIX));
        } else {
            playingEntity.setCode(CodeConverter.convertToCeWithOriginalText(CodeFactory.createCode(),
                    counter.computeRef() + AGENT_SUFFIX));
        }

        participantRole.setPlayingEntity(playingEntity);
        participant.setParticipantRole(participantRole);
        observation.getParticipant().add(participant);
    }

    /**
     * Non-IPS rows get two cells, type then agent. getDescription() is used without a null check,
     * so the record is expected to carry a description.
     */
    private void computeNarrativePartNotIps(
            AllergieHypersensibilite allergieHypersensibilite,
            RefCounter refCounter,
            POCDMT000040Observation observation,
            StrucDocTr tr) {
        StrucDocTd tdType = factory.createStrucDocTd();
        // A blank code display name gives the fixed label "Allergie inconnu"; otherwise the
        // display name is used with its first letter capitalized.
        tdType.getContent().add(StringUtils.isNotBlank(observation.getCode().getDisplayName()) ?
                UpperCaseUtil.capitalizeFirstLetter(observation.getCode().getDisplayName()) : "Allergie inconnu");

        StrucDocTd tdAgent = factory.createStrucDocTd();
        // One reference comes from the description's CD and is reused for the agent cell content
        // and the observation text. The value, the text and the cell therefore all point at the
        // same narrative spot.
        CD cd = allergieHypersensibilite.getDescription().toObjectAnyWithRef(refCounter.computeRef());
        String refValue = cd.getOriginalText().getReference().getValue();
        NarrativePart.addContentToTdWithRef(tdAgent, allergieHypersensibilite.getDescription().getNarrativePart(), refValue);

        observation.getValue().add(cd);
        observation.setText(EDConverter.createEDFromReference(refValue));

        NarrativePart.addTdToTr(tr, tdType);
        NarrativePart.addTdToTr(tr, tdAgent);
    }

    /**
     * Builds four cells (date, type, agent, comment) and appends them in that order even when some
     * are empty. Every IPS row therefore has the same cell layout.
     */
    private void computeNarrativePartIps(
            AllergieHypersensibilite allergieHypersensibilite,
            POCDMT000040Observation observation,
            StrucDocTr tr,
            RefCounter refCounter) {
        StrucDocTd tdDate = factory.createStrucDocTd();
        // The date cell stays empty unless the effective time has a low bound; a high bound alone
        // is not shown.
        if (null != allergieHypersensibilite.getEffectiveTime()
                && null != allergieHypersensibilite.getEffectiveTime().getLow()) {
            tdDate.getContent()
                    .add((EDConverter.getDateForNarrativePart(allergieHypersensibilite.getEffectiveTime().getLow())));
        }

        StrucDocTd tdType = factory.createStrucDocTd();
        if (!StringUtils.isBlank(observation.getCode().getDisplayName())) {
            EDConverter.toEd(observation.getCode().getDisplayName(), tdType, refCounter, "type");
        }

        StrucDocTd tdAgent = factory.createStrucDocTd();

        // Agent text priority: the absence display name first, then the participant's code display
        // name, then the free text. A participant with an empty CodeFactory code therefore falls
        // through to texteLibre.
        if (null != allergieHypersensibilite.getAbsence()) {
            EDConverter.toEd(allergieHypersensibilite.getAbsence().getDisplayName(), tdAgent, refCounter, AGENT);
        } else if (StringUtils.isNotBlank(observation.getParticipant()
                .getFirst()
                .getParticipantRole()
                .getPlayingEntity()
                .getCode()
                .getDisplayName())) {
            EDConverter.toEd(observation.getParticipant()
                    .getFirst()
                    .getParticipantRole()
                    .getPlayingEntity()
                    .getCode()
                    .getDisplayName(), tdAgent, refCounter, AGENT);
        } else {
            EDConverter.toEd(allergieHypersensibilite.getTexteLibre(), tdAgent, refCounter, AGENT);
        }

        // The comment cell is always built and appended, whether or not the record has a comment.
        StrucDocTd tdComment = factory.createStrucDocTd();
        EDConverter.toEd(allergieHypersensibilite.getComment(), tdComment, refCounter, "commentaire");

        NarrativePart.addTdToTr(tr, tdDate);
        NarrativePart.addTdToTr(tr, tdType);
        NarrativePart.addTdToTr(tr, tdAgent);
        NarrativePart.addTdToTr(tr, tdComment);
    }

    /**
     * The infos map holds the narrative texts that are looked up by reference value. The
     * observation must have at least one id, because getFirst() on an empty list throws
     * NoSuchElementException.
     */
    public AllergieHypersensibilite pocObservationToAllergieHypersensibilite(
            POCDMT000040Observation observation, Map<String, String> infos) throws VMException {
        AllergieHypersensibilite allergieHypersensibilite = AllergieHypersensibiliteFactory.create();
        allergieHypersensibilite.setId(IdConverter.convert(observation.getId().getFirst()));
        allergieHypersensibilite.setIps(true); //Only IPS format is converted here

        // Only an interval time is read; any other time type leaves the effective time unset.
        if (null != observation.getEffectiveTime() && observation.getEffectiveTime() instanceof IVLTS ivlts) {
            allergieHypersensibilite.setEffectiveTime(TimeConverter.convertToEffectiveTime(ivlts));
        }

        allergieHypersensibilite.setType(CodeConverter.convert(observation.getCode(), Code.Default.class));
        allergieHypersensibilite.setCode(CodeConverter.convert(observation.getStatusCode(), Code.Default.class));

        // Absence is recognised only when the first value is a CD whose code system equals
        // IpsConstants.OID_ABSENT_UNKNOWN_UV_IPS. Other values, such as the "noref" placeholder,
        // leave absence unset.
        if (null != observation.getValue()
                && !observation.getValue().isEmpty()
                && observation.getValue().getFirst() instanceof CD cd
                && (null != cd.getCodeSystem() && cd.getCodeSystem().equals(IpsConstants.OID_ABSENT_UNKNOWN_UV_IPS))) {
            allergieHypersensibilite.setAbsence(CodeConverter.convertValue(cd));
        }

        allergieHypersensibilite.setCode(CodeConverter.convert(observation.getCode(), Code.Default.class));

        // Each link of the first participant's chain is checked, so a missing role, entity or code
        // simply skips agent extraction.
        if (null != observation.getParticipant()
                && !observation.getParticipant().isEmpty()
                && null != observation.getParticipant().getFirst().getParticipantRole()
                && null != observation.getParticipant().getFirst().getParticipantRole().getPlayingEntity()
                && null != observation
                .getParticipant()
                .getFirst()
                .getParticipantRole()
                .getPlayingEntity()
                .getCode()) {
            CE ce = observation.getParticipant()
                    .getFirst()
                    .getParticipantRole()
                    .getPlayingEntity()
                    .getCode();
            // A coded entity becomes agentResponsable. An uncoded one with a non-blank reference,
            // such as "r-agent" written by createIpsAgentResponsable, has its text resolved
            // through infos. Failing both, the display name is used; if none of these is present,
            // neither field is set.
            if (null != ce.getCode()) {
                allergieHypersensibilite.setAgentResponsable(CodeConverter.convert(ce, Code.Default.class));
            } else if (null != ce.getOriginalText()
                    && null != ce.getOriginalText().getReference()
                    && StringUtils.isNotBlank(ce.getOriginalText().getReference().getValue())) {
                allergieHypersensibilite.setTexteLibre(TextReference.foundTextFromAllReferences(infos, ce.getOriginalText()
                        .getReference()
                        .getValue()));
            } else if (StringUtils.isNotBlank(ce.getDisplayName())) {
                allergieHypersensibilite.setTexteLibre(ce.getDisplayName());
            }
        }

        // The comment is read only from the first entry relationship's act text reference and
        // resolved through infos. Relationships without an act, text or reference are ignored.
        if (null != observation.getEntryRelationship()
                && !observation.getEntryRelationship().isEmpty()
                && null != observation.getEntryRelationship().getFirst().getAct()
                && null != observation.getEntryRelationship().getFirst().getAct().getText()
                && null != observation.getEntryRelationship().getFirst().getAct().getText().getReference()) {
            allergieHypersensibilite.setComment(TextReference.foundTextFromAllReferences(
                    infos, observation.getEntryRelationship()
                            .getFirst()
                            .getAct()
                            .getText()
                            .getReference()
                            .getValue()));
        }
        return allergieHypersensibilite;
    }
}
