/*
 * Value that is also a Code, adding free text and a CD conversion that carries a text reference.
 */
package com.raltafen.cda.core.entity.value.codeValue;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.clm.cda.gen.CD;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = CodeValueFactory.CodeValueImpl.class)
public interface CodeValue extends com.raltafen.cda.core.entity.value.Value, Code {

    String getText();

    void setText(String text);
    CD toObjectAnyWithRef(String reference);
}
