/*
 * Typed observation value that converts to a generated CDA ANY element and renders narrative text.
 */
package com.raltafen.cda.core.entity.value;

import com.raltafen.clm.cda.gen.ANY;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(using = ValueDeserializer.class)
public interface Value {

    ANY toObjectAny();
    /**
     * Kept out of JSON, so derived narrative text is never serialized.
     */
    @JsonIgnore
    String getNarrativePart();
}
