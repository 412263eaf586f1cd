package com.raltafen.cda.core.entity.value.physicalQuantityValue;

import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.PQ;

/**
 * Builds PhysicalQuantityValue instances and maps them to and from the generated PQ type.
 */
public class PhysicalQuantityValueFactory {

	/**
	 * Mutable holder; value and unit are kept as text.
	 */
	public static class PhysicalQuantityValueImpl implements PhysicalQuantityValue {

		/**
		 * Value and unit are kept as text, so the PQ gets the exact string with no number
		 * reformatting.
		 */
		private String value;

		private String unit;

		/**
		 * Both value and unit start null.
		 */
		public PhysicalQuantityValueImpl() {

		}

		public PhysicalQuantityValueImpl(String value, String unit) {
			this.value = value;
			this.unit = unit;
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public void setValue(String value) {
			this.value = value;
		}

		@Override
		public String getUnit() {
			return unit;
		}

		@Override
		public void setUnit(String unit) {
			this.unit = unit;
		}

		@Override
		public PQ toObjectAny() {
			// A new PQ on each call, so the result can be attached to one parent without sharing.
			PQ pq = new ObjectFactory().createPQ();
			pq.setValue(value);
			pq.setUnit(unit);
			return pq;
		}

		@Override
		public String getNarrativePart() {
			// The unit follows the value after a space, e.g. "12 kg"; a null unit leaves the value
			// alone.
			return unit == null ? value : value + " " + unit;
		}
	}

	/**
	 * Value and unit are copied from the PQ as they are; the PQ must not be null.
	 */
	public static Value of(PQ pq) {
		return new PhysicalQuantityValueImpl(pq.getValue(), pq.getUnit());
	}
}
