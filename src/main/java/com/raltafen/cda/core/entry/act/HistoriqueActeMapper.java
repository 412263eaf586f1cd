/*
 * Converts between an Acte and a CDA entry that wraps a procedure, in both directions.
 * histoActeToPocEntry first builds the procedure through getPocdmt000040OProcedure, then appends a
 * narrative row through generateDoc; both steps share the same StrucDocTable and RefCounter, so
 * any counter steps the procedure takes come before the row's. pocEntryToActe goes the other way:
 * it needs a procedure with at least one id, and it resolves the comment and the free text from
 * text references looked up in the supplied narrative map. The two prefix constants link the free
 * text written into the row with the free text read back.
 */
package com.raltafen.cda.core.entry.act;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.CommentConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.POCDMT000040Procedure;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XDocumentProcedureMood;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HistoriqueActeMapper {

	/**
	 * One shared factory instance creates every generated element in both directions.
	 */
	private static final ObjectFactory factory = new ObjectFactory();

	private static final Log log = LogFactory.getLog(HistoriqueActeMapper.class);

	/**
	 * Préfixe pour une clé de type Acte
	 */
	public static final String PREFIXE_AUTRE_ACTE = "Autre acte : ";
	/**
	 * Short form of the prefix; on reading, the long form is tested first because it begins with
	 * this one.
	 */
	public static final String PREFIXE_AUTRE_ACTE_COURT = "Autre acte ";

	private HistoriqueActeMapper() {
		super();
	}

	/**
	 * Builds the procedure with the coded parts of the act. An act without a code gets no text.
	 */
	private static POCDMT000040Procedure getPocdmt000040OProcedure(Acte acte,
			StrucDocTable strucDocTableNarative, RefCounter refCounter) {
		POCDMT000040Procedure procedure = factory.createPOCDMT000040Procedure();
		// moodCode = EVN
		procedure.setMoodCode(XDocumentProcedureMood.EVN);
		// classCode = PROC
		procedure.getClassCode().add("PROC");
		// text
		procedure.setText(EDConverter.toEd(null != acte.getCode() ? acte.getCode().getDisplayName() : null, strucDocTableNarative, refCounter));
		// Template ids come from the act itself.
		procedure.getTemplateId().addAll(IdConverter.convertToIIList(acte.getTemplateIds()));
		// statusCode = completed
		procedure.setStatusCode(Status.COMPLETED.getCs());
//		code
		if (null != acte.getCode()) {
			// The negation flag and the code are set only when the act has a code.
			procedure.setNegationInd(false);
			procedure.setCode(CodeConverter.convertToCD(acte.getCode()));
		}
		// effectiveTime
		if (null != acte.getEffectiveTime() && acte.getEffectiveTime() instanceof EffectiveTime.Unique) {
			EffectiveTime.Unique effectiveTime = (EffectiveTime.Unique) acte.getEffectiveTime();
			procedure.setEffectiveTime(TimeConverter.convertToTime(effectiveTime));
		}
//		Id
		if (null != acte.getId()) {
			procedure.getId().add(IdConverter.convert(acte.getId()));
		}
		//		Comment
		procedure.getEntryRelationship().add(CommentConverter.commentToPocEntryRelationship(acte.getComment(), strucDocTableNarative, refCounter));
		return procedure;
	}

	/**
	 * Converts an {@link Acte} to a {@link POCDMT000040Entry} and adds its row
	 * to the narrative {@link StrucDocTable}
	 * 
	 * @param acte
	 * @param strucDocTableNarative narrative
	 * @param refCounter
	 * @return element a new {@link POCDMT000040Entry}
	 */
	public static POCDMT000040Entry histoActeToPocEntry(Acte acte, StrucDocTable strucDocTableNarative, RefCounter refCounter) {
		// The procedure is built before the narrative row, so it uses the shared counter first.
		POCDMT000040Entry ele = factory.createPOCDMT000040Entry();
		POCDMT000040Procedure element = getPocdmt000040OProcedure(acte, strucDocTableNarative, refCounter);
		generateDoc(acte, strucDocTableNarative, refCounter);
		ele.setProcedure(element);
		return ele;
	}

	/**
	 * Generate the narrative row (date, act, comment) for an act
	 * 
	 * @param acte
	 * @param strucDocTableNarative
	 * @param refCounter
	 */
	private static void generateDoc(Acte acte, StrucDocTable strucDocTableNarative, RefCounter refCounter) {
		// The row is taken from the narrative table, and its three cells are attached only after
		// all are built, always in the order date, act, comment.
		StrucDocTr trBody = NarrativePart.generateTrBody(strucDocTableNarative);
		StrucDocTd date = factory.createStrucDocTd();
		if (acte.getEffectiveTime() instanceof EffectiveTime.Unique) {
			EffectiveTime.Unique effectiveTime = (EffectiveTime.Unique) acte.getEffectiveTime();
			if (effectiveTime.getValue() != null) {
				// The date cell stays empty unless the effective time is single-point and has a
				// value.
				date.getContent().add(EDConverter.getDateForNarrativePart(effectiveTime.getValue()));
			}
		}
		StrucDocTd acteCode = factory.createStrucDocTd();
		if (null != acte.getCode() && null != acte.getCode().getDisplayName()) {
			// The act cell is filled only when the code has a display name. Free text wins over
			// the display name, e.g. texteLibre "Suture" gives "Autre acte : Suture", which
			// pocEntryToActe later strips back to "Suture".
			String key;
			if(null != acte.getTexteLibre()) {
				key = PREFIXE_AUTRE_ACTE + acte.getTexteLibre();
			} else if(null != acte.getCode()) {
				key = acte.getCode().getDisplayName();
			} else {
				log.error("Acte invalide");
				key = "";
			}
			EDConverter.toEd(key, acteCode, refCounter);
		}
		StrucDocTd comment = factory.createStrucDocTd();
		// The comment cell is always built, passing the extra "commentaire" argument to
		// EDConverter.
		EDConverter.toEd(acte.getComment(), comment, refCounter, "commentaire");
		NarrativePart.addTdToTr(trBody, date);
		NarrativePart.addTdToTr(trBody, acteCode);
		NarrativePart.addTdToTr(trBody, comment);
	}

	/**
	 * Convert a CLM entry to an {@link Acte}
	 * 
	 * @param pocEntry CLM POCDMT000040Entry
	 * @param narativePartReferenceValues
	 * @return acte
	 * @throws VMException 
	 */
	public static Acte pocEntryToActe(POCDMT000040Entry pocEntry, Map<String, String> narativePartReferenceValues) throws VMException {
		// The first procedure id is required to create the act, so a missing procedure or an empty
		// id list is rejected.
		if(null == pocEntry.getProcedure() || null == pocEntry.getProcedure().getId() || pocEntry.getProcedure().getId().isEmpty()) {
			throw new VMException();
		}
		// The act starts from the first id, the code and the effective time; the comment and the
		// free text are filled in from the narrative below.
		Acte acte =  ActeFactory.createAct(IdConverter.convert(pocEntry.getProcedure().getId().get(0)),
				CodeConverter.convert(pocEntry.getProcedure().getCode()),
				TimeConverter.convertToEffectiveTimeUnique(pocEntry.getProcedure().getEffectiveTime()), null);
		acte.setEffectiveTime(TimeConverter.convertToEffectiveTimeUnique(pocEntry.getProcedure().getEffectiveTime()));
		String textRef;
		// Only the first entry relationship's act text reference is read as the comment, and only
		// when a reference map is given.
		if (null != narativePartReferenceValues && null != pocEntry.getProcedure().getEntryRelationship()
				&& !pocEntry.getProcedure().getEntryRelationship().isEmpty()
				&& null != pocEntry.getProcedure().getEntryRelationship().get(0).getAct()
				&& null != pocEntry.getProcedure().getEntryRelationship().get(0).getAct().getText()
				&& null != pocEntry.getProcedure().getEntryRelationship().get(0).getAct().getText()
						.getReference()) {
			textRef = pocEntry.getProcedure().getEntryRelationship().get(0).getAct().getText().getReference().getValue();
			acte.setComment(TextReference.foundTextFromAllReferences(narativePartReferenceValues, textRef));
		}
		if (null != narativePartReferenceValues && null != pocEntry.getProcedure().getText()
				&& null != pocEntry.getProcedure().getText().getReference()
				&& null != pocEntry.getProcedure().getText().getReference().getValue()) {
			textRef = pocEntry.getProcedure().getText().getReference().getValue();
			String key = TextReference.foundTextFromAllReferences(narativePartReferenceValues, textRef);
			// The long prefix must be tested first: "Autre acte : Biopsie" also starts with the
			// short prefix, and stripping that would leave ": Biopsie".
			if(key.startsWith(PREFIXE_AUTRE_ACTE)) {
				// Only the leading prefix is removed; the free text may hold the same words.
				acte.setTexteLibre(key.substring(PREFIXE_AUTRE_ACTE.length()));
			} else if(key.startsWith(PREFIXE_AUTRE_ACTE_COURT)) {
				// For "Autre acte Biopsie" the free text becomes "Biopsie". A key with neither
				// prefix leaves the free text unset.
				acte.setTexteLibre(key.substring(PREFIXE_AUTRE_ACTE_COURT.length()));
			}
		}
		return acte;
	}

}
