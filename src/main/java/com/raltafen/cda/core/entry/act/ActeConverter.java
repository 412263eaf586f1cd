/*
 * Converts procedure entries in both directions. populateProcedure writes an Acte as a generated
 * procedure with the caller's template ids, a status that picks the mood and one extra template
 * id, the id, the effective time, the code with its narrative text, and an optional comment
 * relationship. convertPocEntryToAct reads the id, code and time back and recovers the code text
 * from the narrative through the text reference.
 */
package com.raltafen.cda.core.entry.act;

import com.raltafen.cda.core.converter.CDConverter;
import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.CommentConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TextUtil;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Procedure;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.XDocumentProcedureMood;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ActeConverter {
	
	private ActeConverter() {}

	private static final Logger logger = LogManager.getLogger(ActeConverter.class);

	public static POCDMT000040Procedure populateProcedure(Entry entry, String[] templateIds, Object context, RefCounter refCounter) {

		logger.debug("populateProcedure");

		ObjectFactory factory = new ObjectFactory();
		// A non-null context must be a StrucDocItem, or the cast throws ClassCastException.
		StrucDocItem item = ( context != null ? (StrucDocItem) context : null );

		// The entry must be an Acte; other Entry types fail this cast.
		Acte act = (Acte) entry;
		POCDMT000040Procedure pocProcedure = factory.createPOCDMT000040Procedure();
		pocProcedure.getClassCode().add("PROC");
		if (templateIds != null) {
			for (String templateId : templateIds) {
				pocProcedure.getTemplateId().add( IdConverter.convert( templateId, null ) );
			}
		}
		// Without a status the procedure is marked completed.
		pocProcedure.setStatusCode( act.getStatus() != null ? UtilityConverter.createCS(act.getStatus().getCode()) : UtilityConverter.createCS(Status.COMPLETED.value()) );

		// The comparison ignores case, so a status of COMPLETED or completed gives mood EVN, and
		// any other status, such as active, gives INT. Each branch appends its template id after
		// the ones passed in.
		if ( pocProcedure.getStatusCode().getCode().equalsIgnoreCase( Status.COMPLETED.value() ) ) {
			pocProcedure.setMoodCode(XDocumentProcedureMood.EVN);
			pocProcedure.getTemplateId().add( IdConverter.convert( "2.16.840.1.113883.10.20.1.29", null ) );
		} else {
			pocProcedure.setMoodCode(XDocumentProcedureMood.INT);
			pocProcedure.getTemplateId().add( IdConverter.convert( "2.16.840.1.113883.10.20.1.25", null ) );
		}
		pocProcedure.getId().add( IdConverter.convert( act.getId() ) );

		// The formatted date is computed only for an interval; a single date leaves it null when
		// the text is created.
		String formattedDate = null;
		if (act.getEffectiveTime() instanceof EffectiveTime.Limited) {
			EffectiveTime.Limited limited = (EffectiveTime.Limited) act.getEffectiveTime();
			pocProcedure.setEffectiveTime( TimeConverter.convertToIVLTS(limited) );
			formattedDate = TimeConverter.convertAndFormatDate(limited);
		}
		if (act.getEffectiveTime() instanceof EffectiveTime.Unique) {
			// a single date is written as an interval with only its low bound
			EffectiveTime.Unique unique = (EffectiveTime.Unique) act.getEffectiveTime();
			EffectiveTime.Limited limited = new EffectiveTimeFactory.EffectiveTimeLimitedImpl();
			try {
				// If setting the low bound fails, the error is only logged and the interval is
				// still written.
				limited.setLow(unique.getValue());
			} catch (CDAException ex) {
				logger.error(ex.getMessage(), ex);
			}
			pocProcedure.setEffectiveTime( TimeConverter.convertToIVLTS(limited) );
		}
				
		// With no code, the procedure gets code nullFlavor UNK and its text comes from the free
		// text code; otherwise the text is the code's display name.
		if (act.getCode() == null) {
			CD nullCodeACT = factory.createCD();
			nullCodeACT.getNullFlavor().add( "UNK" );
			pocProcedure.setCode(nullCodeACT);
			pocProcedure.setText( EDConverter.createED(act.getTextCode(), item, formattedDate, false, false, false, refCounter) );
		} else {
			pocProcedure.setCode( CDConverter.prepareCDWithNarrativePartForProcedure(act.getCode()) );
			pocProcedure.setText( EDConverter.createED(act.getCode().getDisplayName(), item, formattedDate, false, false, false, refCounter) );
		}

		// A comment is attached only when it is not blank.
		if ( StringUtils.isNotBlank(act.getComment()) ) {
			pocProcedure.getEntryRelationship().add( CommentConverter.commentToPocEntryRelationship(act.getComment(), item, refCounter) );
		}

		return pocProcedure;
	}
	
	public static Acte convertPocEntryToAct(POCDMT000040Entry pocEntry, Object context) throws VMException {
		// pocEntry must hold a procedure whose text has a reference, since each is dereferenced
		// without a null check.
		POCDMT000040Procedure pocProcedure = pocEntry.getProcedure();
		EffectiveTime effectiveTime = TimeConverter.convertToEffectiveTime(pocProcedure.getEffectiveTime(), false);
		// The comment argument is null, so neither the comment nor the status, ALD or treatment
		// type is restored here.
		Acte procedure = ActeFactory.createAct(
				IdConverter.convert( pocProcedure.getId() ),
				CodeConverter.convert(pocProcedure.getCode()),
				effectiveTime,
				null
				);
		// The narrative text found through the reference is the code text that populateProcedure wrote.
		String content = TextReference.foundTextFromReference(context, pocProcedure.getText().getReference().getValue());
		// Blank narrative content yields a null text code; otherwise the content is unescaped
		// before it is stored.
		procedure.setTextCode( (!StringUtils.isBlank(content) ? TextUtil.unescapeText(content) : null) );
		return procedure;
	}
}
