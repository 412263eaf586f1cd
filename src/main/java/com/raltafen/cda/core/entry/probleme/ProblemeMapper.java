/*
 * Turns problem records into CDA observation entry relationships and, in the same call, appends a
 * matching row of cells to the section's narrative table. problemeToPocEntryRelationShip is the
 * base path, and the Cs9 and Cs24 variants reuse it before nesting one cause relationship per
 * domestic-accident cause. problemeIpsToPocEntryRelationShip builds its own wrapper and adds
 * optional comment and severity relationships, then writes a wider row through generateDoc and
 * createTdProbleme. getPocdmt000040Observation holds the observation fields these paths share.
 * Every method reads or advances the caller's RefCounter, so calling them in a different order
 * changes the references produced.
 */
package com.raltafen.cda.core.entry.probleme;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.CommentConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TextUtil;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;
import com.raltafen.clm.cda.gen.XActRelationshipEntryRelationship;

import org.apache.commons.collections4.CollectionUtils;

public class ProblemeMapper {

	/**
	 * Shared JAXB object factory used to create every generated CDA and narrative object in this
	 * class.
	 */
	private static final ObjectFactory factory = new ObjectFactory();

	private ProblemeMapper() {
		// utility class, not instantiable
	}

	public static POCDMT000040EntryRelationship problemeToPocEntryRelationShip(Probleme probleme, Object section, RefCounter refCounter) throws VMException {
		// The check comes first, so a non-table section fails with VMException before the counter
		// or the table is touched; the Cs9 and Cs24 variants rely on this when they cast section
		// afterwards.
		if (!(section instanceof StrucDocTable)){
			throw new VMException("Narrative part not a table");
		}

		POCDMT000040EntryRelationship pocEntryRelationship = factory.createPOCDMT000040EntryRelationship();
		pocEntryRelationship.setTypeCode(XActRelationshipEntryRelationship.SUBJ);
		pocEntryRelationship.setInversionInd(false);
		POCDMT000040Observation pocDMT000040Observation = getPocdmt000040Observation(probleme, refCounter);
		pocEntryRelationship.setObservation(pocDMT000040Observation);
		StrucDocTd tdProbleme = factory.createStrucDocTd();
		// Without a code value, as the observation builder allows, the problem cell gets no text
		// (addTdToTr then shows "-").
		if (null != probleme.getCodeValue()) {
			tdProbleme.getContent().add(probleme.getCodeValue().getNarrativePart());
		}
		StrucDocTd tdDidOccured = factory.createStrucDocTd();
		// toEd writes the Oui/Non/- label into tdDidOccured and returns the ED used as the
		// observation's text.
		pocDMT000040Observation.setText(EDConverter.toEd(computeDidEventOccuredForNarrativePart(probleme.didObservedEventOccured()), tdDidOccured, refCounter));
		// The row is taken from the table before any cell is added, and the problem cell goes in
		// ahead of the occurrence cell.
		StrucDocTr narrativePartTr = NarrativePart.generateTrBody((StrucDocTable)section);
		NarrativePart.addTdToTr(narrativePartTr, tdProbleme);
		NarrativePart.addTdToTr(narrativePartTr, tdDidOccured);

		return pocEntryRelationship;
	}

	private static POCDMT000040Observation getPocdmt000040Observation(Probleme probleme, RefCounter refCounter) {
		POCDMT000040Observation pocDMT000040Observation = factory.createPOCDMT000040Observation();
		// The reference is computed before the fields are filled and is used only for the coded
		// value below; when there is no code value it goes unused.
		String valueRef = refCounter.computeRef();
		pocDMT000040Observation.getClassCode().add("OBS");
		pocDMT000040Observation.setMoodCode(XActMoodDocumentObservation.EVN);
		// negationInd is the inverse of the occurrence flag: true gives false, false gives true,
		// and null leaves it null.
		pocDMT000040Observation.setNegationInd((probleme.didObservedEventOccured()!=null) ? !probleme.didObservedEventOccured() : null);
		pocDMT000040Observation.getId().add(IdConverter.convert(probleme.getId()));
		pocDMT000040Observation.getTemplateId().addAll(IdConverter.convertToIIList(probleme.getTemplateIds()));
		pocDMT000040Observation.setEffectiveTime(TimeConverter.convertToIVLTS(probleme.getEffectiveTime()));
		// The status is always completed, whatever the problem holds.
		pocDMT000040Observation.setStatusCode(Status.COMPLETED.getCs());
		pocDMT000040Observation.setCode(CodeConverter.convertToCD(probleme.getCode()));
		if (null != probleme.getCodeValue()){
			pocDMT000040Observation.getValue().add(probleme.getCodeValue().toObjectAnyWithRef(valueRef));
		}

		return pocDMT000040Observation;
	}

	/**
	 * For example, Boolean.TRUE gives "Oui", Boolean.FALSE gives "Non" and null gives "-"; the
	 * null test comes first, so a null Boolean is never unboxed.
	 */
	public static String computeDidEventOccuredForNarrativePart(Boolean didObservedEventOccured) {
		return (null == didObservedEventOccured) ? "-" : didObservedEventOccured ? "Oui" : "Non";
	}

	public static POCDMT000040EntryRelationship problemeCs9ToPocEntryRelationShip(ProblemeCs9 probleme, Object section, RefCounter refCounter) throws VMException {
		POCDMT000040EntryRelationship pocEntryRelationship = problemeToPocEntryRelationShip(probleme, section, refCounter);
		// This cast cannot fail here, since the base call above has already thrown VMException for
		// anything that is not a StrucDocTable.
		StrucDocTable narrativePart = (StrucDocTable) section;

		if (CollectionUtils.isNotEmpty(probleme.getCausesAccidentDomestique())){
			probleme.getCausesAccidentDomestique().forEach(accident -> {
				// advances the reference counter
				refCounter.getNextRef();
				POCDMT000040EntryRelationship accidentaEntryRelationship = factory.createPOCDMT000040EntryRelationship();
				accidentaEntryRelationship.setInversionInd(true);
				accidentaEntryRelationship.setTypeCode(XActRelationshipEntryRelationship.CAUS);
				// Each cause becomes a CAUS relationship with inversionInd true, nested under the
				// main observation rather than beside the returned relationship; three causes give
				// the observation three such children, in list order.
				accidentaEntryRelationship.setObservation(accident.getPocObservation(narrativePart, refCounter));
				pocEntryRelationship.getObservation().getEntryRelationship().add(accidentaEntryRelationship);
			});
		}

		return pocEntryRelationship;
	}
	
	/**
	 * Same steps as the Cs9 variant, applied to a ProblemeCs24: base mapping first, then one
	 * nested CAUS relationship per domestic-accident cause.
	 */
	public static POCDMT000040EntryRelationship problemeCs24ToPocEntryRelationShip(ProblemeCs24 probleme, Object section, RefCounter refCounter) throws VMException {
		POCDMT000040EntryRelationship pocEntryRelationship = problemeToPocEntryRelationShip(probleme, section, refCounter);
		StrucDocTable narrativePart = (StrucDocTable) section;

		if (CollectionUtils.isNotEmpty(probleme.getCausesAccidentDomestique())){
			probleme.getCausesAccidentDomestique().forEach(accident -> {
				// advances the reference counter
				refCounter.getNextRef();
				POCDMT000040EntryRelationship accidentaEntryRelationship = factory.createPOCDMT000040EntryRelationship();
				accidentaEntryRelationship.setInversionInd(true);
				accidentaEntryRelationship.setTypeCode(XActRelationshipEntryRelationship.CAUS);
				accidentaEntryRelationship.setObservation(accident.getPocObservation(narrativePart, refCounter));
				pocEntryRelationship.getObservation().getEntryRelationship().add(accidentaEntryRelationship);
			});
		}

		return pocEntryRelationship;
	}

	public static POCDMT000040EntryRelationship problemeIpsToPocEntryRelationShip(ProblemeIps probleme, Object section,
			RefCounter refCounter) {
		POCDMT000040EntryRelationship pocEntryRelationship = factory.createPOCDMT000040EntryRelationship();
		pocEntryRelationship.setTypeCode(XActRelationshipEntryRelationship.SUBJ);
		pocEntryRelationship.setInversionInd(false);
		POCDMT000040Observation pocDMT000040Observation = getPocdmt000040Observation(probleme, refCounter);

		// Unlike the base path, the text here is only a reference from computeRef, not a cell
		// filled by toEd; the readable cells come from generateDoc.
		pocDMT000040Observation.setText(EDConverter.createED(refCounter.computeRef()));
		
		// No type check comes before this cast, so a section that is not a StrucDocTable ends in
		// ClassCastException rather than VMException.
		StrucDocTable narrativePart = (StrucDocTable) section;
		
		if(null != probleme.getCommentaire()) {
			// The comment relationship is built before the severity one and before the row, and it
			// also gets the table and the counter.
			pocDMT000040Observation.getEntryRelationship().add(CommentConverter.commentToPocEntryRelationship(probleme.getCommentaire(), narrativePart, refCounter));
		}
		
		if(null != probleme.getSeverite()) {
			POCDMT000040EntryRelationship cppsSeveriteEntryRelationship = factory.createPOCDMT000040EntryRelationship();
			cppsSeveriteEntryRelationship.setTypeCode(XActRelationshipEntryRelationship.SUBJ);
			POCDMT000040Observation cppsSevereteObservation = factory.createPOCDMT000040Observation();
			cppsSevereteObservation.getClassCode().add("OBS");
			cppsSevereteObservation.getTemplateId().add(IdConverter.convert("2.16.840.1.113883.10.20.1.55", null));
			cppsSevereteObservation.getTemplateId().add(IdConverter.convert("1.3.6.1.4.1.19376.1.5.3.1.4.1", null));
			cppsSevereteObservation.setMoodCode(XActMoodDocumentObservation.EVN);
			cppsSevereteObservation.setStatusCode(Status.COMPLETED.getCs());
			// The severity text reference is the current computeRef value with "-severite"
			// appended.
			cppsSevereteObservation.setText(EDConverter.createED(refCounter.computeRef() + "-severite"));
			cppsSevereteObservation.getValue().add(CodeConverter.convertToCD(probleme.getSeverite()));
			// The code marks the observation as a severity (SEV from the HL7 act code constants),
			// while the value above holds the problem's own severity code.
			cppsSevereteObservation
					.setCode(CodeConverter.convertToCD(CodeFactory.createCode(ProblemesIpsConstant.SEVERITE_CODE,
							ProblemesIpsConstant.OID_HL7_ACT_CODE,
							ProblemesIpsConstant.CODE_SYSTEM_HL7_ACT_CODE, ProblemesIpsConstant.SEVERITE_DISPLAY_NAME)));
			cppsSeveriteEntryRelationship.setObservation(cppsSevereteObservation);
			pocDMT000040Observation.getEntryRelationship().add(cppsSeveriteEntryRelationship);
		}

		// The row is written after the comment and severity steps, so those steps use refCounter
		// before the row's cells do.
		generateDoc(probleme, (StrucDocTable) section, refCounter);

		pocEntryRelationship.setObservation(pocDMT000040Observation);
		return pocEntryRelationship;
	}

	private static void generateDoc(ProblemeIps probleme, StrucDocTable narrativePart, RefCounter refCounter) {
		StrucDocTr narrativePartTr = NarrativePart.generateTrBody(narrativePart);
		StrucDocTd tdDate = factory.createStrucDocTd();
		// The date cell stays empty when there is no effective time or no low bound; only the low
		// bound is shown.
		if (null != probleme.getEffectiveTime() && null != probleme.getEffectiveTime().getLow()){
			tdDate.getContent().add(EDConverter.getDateForNarrativePart(probleme.getEffectiveTime().getLow()));
		}
		StrucDocTd tdSujet = factory.createStrucDocTd();
		if (null != probleme.getCode() && null != probleme.getCode().getDisplayName()){
			tdSujet.getContent().add(probleme.getCode().getDisplayName());
		}
		StrucDocTd tdProbleme = createTdProbleme(probleme, refCounter);
		
		StrucDocTd tdStatutProbleme = factory.createStrucDocTd();
		// The comment goes into tdStatutProbleme with the commentaire column value, and toEd is
		// called even when the comment is null.
		EDConverter.toEd(probleme.getCommentaire(), tdStatutProbleme, refCounter, ProblemesIpsConstant.TD_COMMENTAIRE);
		
		StrucDocTd tdStatutDocument = factory.createStrucDocTd();
		EDConverter.toEd("", tdStatutDocument, refCounter, ProblemesIpsConstant.TD_STATUT);
		
		StrucDocTd tdLienDocRef = factory.createStrucDocTd();
		if (null != probleme.getLienDocExterne()){
			// The link is XML-escaped before it is placed inside the linkHtml markup, so
			// characters such as & or " in it cannot break the href attribute; without a link the
			// cell stays empty.
			EDConverter.toEd("<linkHtml href=\"" + TextUtil.xmlEscape(probleme.getLienDocExterne()) + "\">lien doc externe</linkHtml>", tdLienDocRef, refCounter, ProblemesIpsConstant.TD_REFERENCE);
		}

		NarrativePart.addTdToTr(narrativePartTr, tdDate);
		NarrativePart.addTdToTr(narrativePartTr, tdSujet);
		NarrativePart.addTdToTr(narrativePartTr, tdProbleme);
		NarrativePart.addTdToTr(narrativePartTr, tdStatutDocument);
		NarrativePart.addTdToTr(narrativePartTr, tdStatutDocument);
		NarrativePart.addTdToTr(narrativePartTr, tdStatutProbleme);
		NarrativePart.addTdToTr(narrativePartTr, tdLienDocRef);
	}

	private static StrucDocTd createTdProbleme(ProblemeIps probleme, RefCounter refCounter) {
		String valueProbleme = "";
		StrucDocTd tdProbleme = factory.createStrucDocTd();
		// getCode is null-checked first so equals is never called on null; for the unknown-cause
		// code with text "chute", the cell reads "Autre problème : chute".
		if (null != probleme.getCodeValue() && null != probleme.getCodeValue().getCode() && probleme.getCodeValue().getCode().equals(ProblemesIpsConstant.CODE_CIM_10_FRPMSI_INCONNUE)){
			valueProbleme = "Autre problème : " + probleme.getCodeValue().getText();
		}
		else {
			if(null != probleme.getCodeValue() && null != probleme.getCodeValue().getCodeSystemName()) {
				String codeSystemName;
				// A switch on a null String throws NullPointerException, which is why the system
				// name is checked just above.
				switch (probleme.getCodeValue().getCodeSystemName()) {
					case ProblemesIpsConstant.CODE_SYS_NAME_CIM_10_FRPMSI:
						codeSystemName = ProblemesIpsConstant.TD_CIM_10 ;
						break;
					case ProblemesIpsConstant.CODE_SYS_NAME_CISP_2:
						codeSystemName = ProblemesIpsConstant.TD_CISP_2 ;
						break;
					case ProblemesIpsConstant.CODE_SYS_NAME_DRC:
						codeSystemName = ProblemesIpsConstant.TD_DRC;
						break;
					case ProblemesIpsConstant.CODE_SYS_NAME_ORPHA_CODES :
						codeSystemName = ProblemesIpsConstant.TD_ORPHA_CODES ;
						break;
					default:
						// An unlisted system name gives an empty label, so the cell reads e.g.
						// "Asthme( : J45)".
						codeSystemName  = "";
						break;
				}
				// No space is put before the parenthesis: display "Asthme", system CISP2 and code
				// "R96" give "Asthme(CISP2 : R96)".
				valueProbleme = probleme.getCodeValue().getDisplayName() + "(" + codeSystemName + " : " + probleme.getCodeValue().getCode() + ")";
			}
		}
		
		// When the code value or its system name is null, valueProbleme stays empty and toEd still
		// runs.
		EDConverter.toEd(valueProbleme, tdProbleme, refCounter);
		return tdProbleme;
	}
}
