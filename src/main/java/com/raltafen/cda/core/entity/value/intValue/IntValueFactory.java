/*
 * Builds integer values and converts them to and from the generated INT type. The factory methods
 * wrap a nullable Integer, toObjectAny writes it as a BigInteger, and of reads one back.
 */
package com.raltafen.cda.core.entity.value.intValue;

import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.clm.cda.gen.INT;
import com.raltafen.clm.cda.gen.ObjectFactory;

import java.math.BigInteger;

public class IntValueFactory {

	public static IntValue createIntValue() {
		return new IntValueImpl();
	}
	
	public static IntValue createIntValue(Integer value) {
		return new IntValueImpl(value);
	}
	
	public static class IntValueImpl implements IntValue {
		
		private Integer value;
		
		public IntValueImpl() {
			
		}
		
		public IntValueImpl(Integer value) {
			this.value = value;
		}

		@Override
		public Integer getValue() {
			return value;
		}

		@Override
		public void setValue(Integer value) {
			this.value = value;
		}

		@Override
		public INT toObjectAny() {
			INT intVal = new ObjectFactory().createINT();
			// A null value yields an INT whose value is left null rather than zero.
			intVal.setValue(value == null ? null : BigInteger.valueOf(value));
			return intVal;
		}

		@Override
		public String getNarrativePart() {
			return String.valueOf(value);
		}
	}
	
	public static Value of(INT intJaxb) {
		// A null BigInteger gives a null Integer; larger values are narrowed by intValue, which
		// keeps only the low 32 bits.
		return createIntValue(intJaxb.getValue() == null ? null : intJaxb.getValue().intValue());
	}
}
