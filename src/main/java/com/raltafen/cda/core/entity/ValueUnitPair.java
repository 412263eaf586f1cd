/*
 * A numeric quantity with an upper bound and a unit, held as doubles; Jackson binds the interface
 * to ValueUnitPairImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.ValueUnitPairFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = ValueUnitPairFactory.ValueUnitPairImpl.class)
public interface ValueUnitPair {

	double getValue();

	double getMaxValue();

	String getUnit();
	
	void setValue(double value);
	
	void setMaxValue(double maxValue);
	
	void setUnit(String unit);
}
