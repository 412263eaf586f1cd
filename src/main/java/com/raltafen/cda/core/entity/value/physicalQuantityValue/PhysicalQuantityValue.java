/*
 * Declares a physical quantity value that holds its number as a String with a separate unit,
 * deserialized by Jackson as PhysicalQuantityValueImpl.
 */
package com.raltafen.cda.core.entity.value.physicalQuantityValue;

import com.raltafen.cda.core.entity.value.Value;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = PhysicalQuantityValueFactory.PhysicalQuantityValueImpl.class)
public interface PhysicalQuantityValue extends Value {

	String getValue();
	
	void setValue(String value);
	
	String getUnit();
	
	void setUnit(String unit);
}
