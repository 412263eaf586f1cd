/*
 * Marks a code value that carries only text, deserialized by Jackson as UncodedCodeValueImpl.
 */
package com.raltafen.cda.core.entity.value.uncodedCodeValue;

import com.raltafen.cda.core.entity.value.codeValue.CodeValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = UncodedCodeValueFactory.UncodedCodeValueImpl.class)
public interface UncodedCodeValue extends CodeValue {

}
