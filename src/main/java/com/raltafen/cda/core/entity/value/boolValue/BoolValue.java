/*
 * Value holding a Boolean, bound by Jackson to BoolValueImpl.
 */
package com.raltafen.cda.core.entity.value.boolValue;

import com.raltafen.cda.core.entity.value.Value;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = BoolValueFactory.BoolValueImpl.class)
public interface BoolValue extends Value {

    Boolean getValue();

    void setValue(Boolean value);
}
