/*
 * Describes a valued observation for a vital sign whose template ids are plain strings and whose
 * code comes from the vital-sign nomenclature. Jackson builds it as VitalSignObservedImpl, and the
 * static of method builds one from a CDA observation through VitalSignObservedMapper.
 */
package com.raltafen.cda.core.entry.vitalSignObserved;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Observed signs
 */
@JsonDeserialize(as = VitalSignObservedFactory.VitalSignObservedImpl.class)
public interface VitalSignObserved extends Observation.Valued {
	String[] getTemplateIds();

	com.raltafen.acrs.cda.nomenclature.Nomenclature getCodeVitalSignNomenclature() throws CDAException;

	/**
	 * The string is resolved against the nomenclature returned by getCodeVitalSignNomenclature,
	 * which may throw CDAException.
	 */
	void setCode(String code) throws CDAException;

	/**
	 * Builds a vital sign from a CDA observation.
	 */
	static VitalSignObserved of(POCDMT000040Observation pocObservation) throws VMException {
		return VitalSignObservedMapper.pocObservationToVitalSignObserved(pocObservation);
	}

}
