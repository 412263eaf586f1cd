/*
 * Declares a mutable boxed integer value that Jackson deserializes into the IntValueImpl of
 * IntValueFactory.
 */
package com.raltafen.cda.core.entity.value.intValue;

import com.raltafen.cda.core.entity.value.Value;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = IntValueFactory.IntValueImpl.class)
public interface IntValue extends Value {

	Integer getValue();
	
	void setValue(Integer value);
}
