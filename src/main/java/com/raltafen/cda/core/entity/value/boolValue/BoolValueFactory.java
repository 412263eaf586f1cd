/*
 * Builds BoolValue instances from a primitive or a generated BL element and converts them back to
 * BL.
 */
package com.raltafen.cda.core.entity.value.boolValue;

import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.clm.cda.gen.BL;
import com.raltafen.clm.cda.gen.ObjectFactory;

import org.apache.commons.lang3.BooleanUtils;

public class BoolValueFactory {

	public static BoolValue createBoolValue(boolean value) {
		return new BoolValueImpl(value);
	}

	public static class BoolValueImpl implements BoolValue {
		private Boolean value;

		/**
		 * No-argument constructor used by Jackson, which then fills the value through setValue.
		 */
		public BoolValueImpl() {
		}

		public BoolValueImpl(Boolean value) {
			this.value = value;
		}

		@Override
		public Boolean getValue() {
			return value;
		}

		@Override
		public void setValue(Boolean value) {
			this.value = value;
		}

		@Override
		public BL toObjectAny() {
			// Creates a new ObjectFactory on each call and copies the Boolean, null included, into
			// the BL.
			BL bl = new ObjectFactory().createBL();
			bl.setValue(this.value);
			return bl;
		}

		@Override
		public String getNarrativePart() {
			// BooleanUtils.isTrue treats null as false, so an unset value renders as "Non".
			return BooleanUtils.isTrue(this.value) ? "Oui" : "Non";
		}
	}

	public static Value of(BL bl) {
		return new BoolValueImpl(bl.isValue());
	}
}
