/*
 * Builds a generated CDA observation from a domain Observation. Fixed fields come first (event
 * mood, no negation, class OBS, status completed, id), then the effective time. A value and
 * narrative text follow, chosen by the observation's runtime type, and any template ids come last.
 * Narrative text is built by EDConverter, which receives the same context and RefCounter on each
 * call.
 */
package com.raltafen.cda.core.entry;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.vitalSignObserved.VitalSignObserved;
import com.raltafen.cda.core.util.HasNullFlavor;
import com.raltafen.cda.core.util.HasStatus;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.POCDMT000040RelatedSubject;
import com.raltafen.clm.cda.gen.POCDMT000040Subject;
import com.raltafen.clm.cda.gen.PQ;
import com.raltafen.clm.cda.gen.ParticipationTargetSubject;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ObservationConverter implements HasStatus, HasNullFlavor {

	public static final Logger logger = LogManager.getLogger(ObservationConverter.class);

	/**
	 * Both overloads call the same method; the StrucDocItem one is picked at compile time only
	 * when the argument's static type is StrucDocItem.
	 */
	public static POCDMT000040Observation convert(Observation observation, String[] templateIds, StrucDocItem item, RefCounter refCounter) {
		return convertData(observation, templateIds, item, refCounter);
	}
	
	public static POCDMT000040Observation convert(Observation observation, String[] templateIds, Object context, RefCounter refCounter) {
		return convertData(observation, templateIds, context, refCounter);
	}

	private static POCDMT000040Observation convertData(Observation observation, String[] templateIds, Object context, RefCounter refCounter) {
		
		logger.debug("populateObservation");

		ObjectFactory factory = new ObjectFactory();
		POCDMT000040Observation pocObservation = factory.createPOCDMT000040Observation();

		pocObservation.setMoodCode(XActMoodDocumentObservation.EVN);
		pocObservation.setNegationInd(Boolean.FALSE);
		pocObservation.getClassCode().add("OBS");
		// The vital sign and habitus branches overwrite this code with their own subtype's
		// getCode, so it remains only in the fallback branch.
		pocObservation.setCode( CodeConverter.convertToCD(observation.getCode()) );
		pocObservation.setStatusCode( UtilityConverter.createCS("completed") );
		pocObservation.getId().add( IdConverter.convert( observation.getId() ) );
		
		// A Limited time becomes an interval and a Unique time a single point; any other or null
		// effective time leaves it unset.
		if (observation.getEffectiveTime() instanceof EffectiveTime.Limited) {
			pocObservation.setEffectiveTime( TimeConverter.convertToIVLTS( (EffectiveTime.Limited) observation.getEffectiveTime() ) );
		}
		if (observation.getEffectiveTime() instanceof EffectiveTime.Unique) {
			pocObservation.setEffectiveTime( TimeConverter.convertToTime( (EffectiveTime.Unique) observation.getEffectiveTime() ) );
		}
		
		if (observation instanceof VitalSignObserved) {
			VitalSignObserved vitalSignObserved = (VitalSignObserved) observation;
			pocObservation.setCode( CodeConverter.convertToCD(vitalSignObserved.getCode()) );
			final PQ pqVal = factory.createPQ();
			// Without a value the observation gets neither a PQ nor text, although the PQ object
			// is still created.
			if (vitalSignObserved.getValue() != null) {
				// For a display name Poids, value 70 and unit kg, the text is "Poids : 70 kg".
				final String text = vitalSignObserved.getCode().getDisplayName() + " : " + vitalSignObserved.getValue().getValue() + " " + vitalSignObserved.getValue().getUnit();
				pqVal.setValue( String.valueOf(vitalSignObserved.getValue().getValue()) );
				pqVal.setUnit( vitalSignObserved.getValue().getUnit() );
				pocObservation.getValue().add( pqVal );
				pocObservation.setText( EDConverter.createED(text, context, null, false, false, false, refCounter) );
			}
			
		} else if (observation instanceof Observation.Habitus) {
			Observation.Habitus habitus = (Observation.Habitus) observation;
			pocObservation.setCode( CodeConverter.convertToCD(habitus.getCode()) );
			// A habitus must have a value, since getValue() is dereferenced twice here and a null
			// would throw NullPointerException.
			final String narrativePart = habitus.getValue().getNarrativePart();
			pocObservation.getValue().add( habitus.getValue().toObjectAny() );
			// Text is attached only when the narrative is not blank, so a value with an empty
			// narrative adds a value but no text.
			if (StringUtils.isNotBlank(narrativePart)) {
				pocObservation.setText( EDConverter.createED(narrativePart, context, null, false, false, false, refCounter) );
			}
			if (habitus.getSubject() != null) {
				POCDMT000040Subject subject = factory.createPOCDMT000040Subject();
				subject.setTypeCode(ParticipationTargetSubject.SBJ);
				POCDMT000040RelatedSubject relSub = factory.createPOCDMT000040RelatedSubject();
				// The CE is built from the subject and is also handed the observation under
				// construction.
				relSub.setCode( CodeConverter.convertToCEHabitus(habitus.getSubject(), pocObservation) );
				subject.setRelatedSubject(relSub);
				pocObservation.setSubject(subject);
			}
		} else {
			// Any other observation type gets an empty CD, so this branch still adds one value.
			pocObservation.getValue().add( factory.createCD() );
		}

		// Template ids are appended after all other fields; a null array adds none.
		if (templateIds != null) {
			for (String templateId : templateIds) {
				pocObservation.getTemplateId().add( IdConverter.convert( templateId, null ) );
			}
		}

		return pocObservation;
	}
}
