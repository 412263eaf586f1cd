package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.ValueUnitPair;

/**
 * A factory for creating ValueUnitPair objects.
 */
public class ValueUnitPairFactory {

	private ValueUnitPairFactory() {
	}

	/**
	 * Creates a pair with value and max value 0 and no unit.
	 *
	 * @return the value unit pair
	 */
	public static ValueUnitPair create() {
		return new ValueUnitPairImpl();
	}

	/**
	 * Creates a pair with a value and a unit; the max value stays 0.
	 *
	 * @param value the value
	 * @param unit the unit
	 * @return the value unit pair
	 */
	public static ValueUnitPair create(final double value, final String unit) {
		ValueUnitPair pair = new ValueUnitPairImpl();
		pair.setValue(value);
		// The unit is stored as given, null included.
		pair.setUnit(unit);
		return pair;
	}

	/**
	 * The Class ValueUnitPairImpl.
	 */
	public static class ValueUnitPairImpl implements ValueUnitPair {

		/**
		 * Primitive doubles default to 0, so a value or max value that was never set cannot be
		 * told apart from an explicit 0.
		 */
		private double value;

		private double maxValue;

		private String unit;

		@Override
		public double getValue() {
			return value;
		}

		@Override
		public void setValue(final double value) {
			this.value = value;
		}

		@Override
		public double getMaxValue() {
			return maxValue;
		}

		@Override
		public void setMaxValue(final double maxValue) {
			this.maxValue = maxValue;
		}

		@Override
		public String getUnit() {
			return unit;
		}

		@Override
		public void setUnit(final String unit) {
			this.unit = unit;
		}
	}
}
