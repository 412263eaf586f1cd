/*
 * Reads a CDA observation back into a VitalSignObserved. It keeps the first id, the code and a
 * single effective time. The value is set only when the first value is a physical quantity.
 */
package com.raltafen.cda.core.entry.vitalSignObserved;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.converter.ValueConverter;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.ANY;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.PQ;

/**
 * VitalSignObservedMapper
 */
public class VitalSignObservedMapper {

	/**
	 * Map a CDA element to a {@link VitalSignObserved} entity.
	 * 
	 * @param pocObservation POCDMT000040Observation
	 * @return the mapped {@link VitalSignObserved}
	 * @throws VMException
	 */
	public static VitalSignObserved pocObservationToVitalSignObserved(POCDMT000040Observation pocObservation)
			throws VMException {
		// Only the first id is kept; an empty id list throws IndexOutOfBoundsException.
		Id id = IdConverter.convert(pocObservation.getId().get(0));
		VitalSignObserved vitalSignObserved = VitalSignObservedFactory.create(id);

		vitalSignObserved.setCode(CodeConverter.convert(pocObservation.getCode()));
		vitalSignObserved.setEffectiveTime(TimeConverter.convertToEffectiveTimeUnique(pocObservation.getEffectiveTime()));
		
		// Only the first value is read. If it is not a PQ, the value stays null, and an empty
		// value list throws IndexOutOfBoundsException.
		ANY any = pocObservation.getValue().get(0);
		if (any instanceof PQ) 
			vitalSignObserved.setValue(ValueConverter.createValueUnitPair((PQ) any));
			
		return vitalSignObserved;
	}

}
