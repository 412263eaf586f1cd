package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.ValueUnitPair;
import com.raltafen.cda.core.factory.ValueUnitPairFactory;
import com.raltafen.clm.cda.gen.IVLPQ;
import com.raltafen.clm.cda.gen.IVXBPQ;
import com.raltafen.clm.cda.gen.PQ;
import com.raltafen.clm.cda.gen.PQR;

/**
 * Methods used to convert object composed with value and unit
 */
public class ValueConverter {

	/**
	 * Create a ValueUnitPair from a PQ
	 * 
	 * @param value the PQ to read value and unit from
	 * @return the ValueUnitPair
	 */
	public static ValueUnitPair createValueUnitPair(PQ value) {
		ValueUnitPair valueUnitPair = ValueUnitPairFactory.create();
		// value.getValue() is a String; a null or non-numeric value throws from Double.valueOf. A
		// null PQ throws too, as there is no null check.
		valueUnitPair.setValue(Double.valueOf(value.getValue()));
		valueUnitPair.setUnit(value.getUnit());
		return valueUnitPair;
	}


	/**
	 * Create a <b>PQR</b> based on a given <code>ValueUnitPair</code>.
	 *
	 * @param object the ValueUnitPair to use to get value and code/unit
	 * @return The <b>PQR</b> object
	 */
	public static PQR createPQR(ValueUnitPair object) {
		// No null check on object, unlike createPQ; callers must pass a non-null pair.
		PQR pqr = UtilityConverter.factory.createPQR();
		if (object.getUnit() != null) {
			pqr.setCode(object.getUnit());
		}
		// The double is written through String.valueOf, so 5 becomes "5.0".
		pqr.setValue(String.valueOf(object.getValue()));
		return pqr;
	}


	/**
	 * Converts a <code>ValueUnitPair</code> object into a <b>PQ</b> element.
	 *
	 * @param object the ValueUnitPair to use to get value and code/unit
	 * @return the <b>PQ</b> generated element
	 */
	public static PQ createPQ(ValueUnitPair object) {
		if (object == null) {
			return null;
		}
		PQ pq = UtilityConverter.factory.createPQ();
		if (object.getUnit() != null) {
			pq.setUnit(object.getUnit());
		}
		pq.setValue(String.valueOf(object.getValue()));
		return pq;
	}


	/**
	 * Converts into <b>PQ</b>
	 *
	 * @param object         The ValueUnitPair of the element to add to the PQ
	 * @param objectRange    The ValueUnitPair of the translation of the element to add to the PQ, if any
	 * @return the populated <b>PQ</b> object
	 */
	public static PQ createPQ(ValueUnitPair object, ValueUnitPair objectRange) {
		if (object == null) {
			return null;
		}
		PQ pq = createPQ(object);
		if (objectRange != null) {
			// The range pair is added as a single translation of the main quantity, carrying only
			// its value, not its max value.
			pq.getTranslation().add(createPQR(objectRange));
		}
		return pq;
	}


	/**
	 * Converts a <code>ValueUnitPair</code> object into a <b>IVLPQ</b> element.
	 *
	 * @param object      the ValueUnitPair to use to get value, max value and unit
	 * @param objectRange the ValueUnitPair used for the translations of the bounds, if any
	 * @return the <b>IVLPQ</b> generated element
	 */
	public static IVLPQ convertToIVLPQ(ValueUnitPair object, ValueUnitPair objectRange) {
		// object must be non-null; there is no guard, unlike createPQ.
		IVLPQ rangeGen = UtilityConverter.factory.createIVLPQ();

		IVXBPQ minRange = UtilityConverter.factory.createIVXBPQ();
		IVXBPQ maxRange = UtilityConverter.factory.createIVXBPQ();
		if (object.getUnit() != null) {
			minRange.setUnit(object.getUnit());
			maxRange.setUnit(object.getUnit());
		}

		minRange.setValue(String.valueOf(object.getValue()));
		// The high bound comes from getMaxValue, the low bound from getValue; e.g. value 2 and max
		// 8 give low "2.0" and high "8.0".
		maxRange.setValue(String.valueOf(object.getMaxValue()));
		// Each bound gets its own PQR translation drawn from the matching value of objectRange, so
		// low and high stay paired.
		if (objectRange != null) {
			PQR minRangePQR = UtilityConverter.factory.createPQR();
			if (objectRange.getUnit() != null) {
				minRangePQR.setCode(objectRange.getUnit());
			}
			minRangePQR.setValue(String.valueOf(objectRange.getValue()));
			minRange.getTranslation().add(minRangePQR);

			PQR maxRangePQR = UtilityConverter.factory.createPQR();
			if (objectRange.getUnit() != null) {
				maxRangePQR.setCode(objectRange.getUnit());
			}
			maxRangePQR.setValue(String.valueOf(objectRange.getMaxValue()));
			maxRange.getTranslation().add(maxRangePQR);
		}
		// Low is added before high, fixing the element order in the generated interval.
		rangeGen.getRest().add(UtilityConverter.factory.createIVLPQLow(minRange));
		rangeGen.getRest().add(UtilityConverter.factory.createIVLPQHigh(maxRange));

		return rangeGen;
	}
}
