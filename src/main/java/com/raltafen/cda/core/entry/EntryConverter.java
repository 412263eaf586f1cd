/*
 * Turns a domain Entry into the generated POCDMT000040Entry by testing its runtime type and
 * filling the matching slot: an observation, an act or an organizer. Each test is a separate if,
 * so an entry of several types fills several slots, and an entry that matches none comes back
 * empty.
 */
package com.raltafen.cda.core.entry;

import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux.BatterieExamensSurveillancePrenataux;
import com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux.BatterieExamensSurveillancePrenatauxConverter;
import com.raltafen.cda.core.entry.couvertureSociale.CouvertureSociale;
import com.raltafen.cda.core.entry.couvertureSociale.CouvertureSocialeConverter;
import com.raltafen.cda.core.entry.observationGrossesse.ObservationGrossesse;
import com.raltafen.cda.core.entry.observationGrossesse.ObservationGrossesseConverter;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EntryConverter {

	public static final Logger LOGGER = LogManager.getLogger(EntryConverter.class);

	/**
	 * Only the habitus and social coverage branches pass templateIds on; the other two converters
	 * never receive them.
	 */
	public static POCDMT000040Entry convert(Entry entry, String[] templateIds, Object context, RefCounter refCounter) throws VMException {

		LOGGER.debug("prepareEntry");

		ObjectFactory factory = new ObjectFactory();
		POCDMT000040Entry pocEntry = factory.createPOCDMT000040Entry();

		if (entry instanceof Observation.Habitus) {
			pocEntry.setObservation(ObservationConverter.convert((Observation) entry, templateIds, context, refCounter));
		}
		
		if (entry instanceof CouvertureSociale) {
			pocEntry.setAct( CouvertureSocialeConverter.couvertureSocialeToPocAct((CouvertureSociale) entry, templateIds, context, refCounter) );
		}
		
		if (entry instanceof BatterieExamensSurveillancePrenataux) {
			pocEntry.setOrganizer( BatterieExamensSurveillancePrenatauxConverter.batterieExamensSurveillancePrenatauxToPocOrganizer((BatterieExamensSurveillancePrenataux) entry, context, refCounter) );
		}
		
		// This branch runs after the habitus one, so for an entry of both types its observation
		// replaces the one set above.
		if (entry instanceof ObservationGrossesse) {
			pocEntry.setObservation( ObservationGrossesseConverter.observationGrossesseToPocObservation((ObservationGrossesse) entry, context, refCounter) );
		}
		
		return pocEntry;
	}
}
