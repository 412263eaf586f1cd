/*
 * Jackson deserializer for the Value interface that reads the JSON into a tree and infers the
 * concrete type from which keys are present.
 */
package com.raltafen.cda.core.entity.value;

import com.raltafen.cda.core.entity.value.boolValue.BoolValueFactory;
import com.raltafen.cda.core.entity.value.codeValue.CodeValueFactory;
import com.raltafen.cda.core.entity.value.intValue.IntValueFactory;
import com.raltafen.cda.core.entity.value.physicalQuantityValue.PhysicalQuantityValueFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class ValueDeserializer extends JsonDeserializer<Value> {

    @Override
    public Value deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
        ObjectMapper codec = (ObjectMapper) p.getCodec();
        JsonNode valueJsonToResolve = codec.readTree(p);

        // Only an int or boolean "value" is decided here. Other kinds fall through: a decimal like
        // 72.5, a string, or an integer too large for int, which Jackson keeps as a long node, not
        // an int node.
        if(valueJsonToResolve.has("value")) {
            if(valueJsonToResolve.get("value").isInt()) {
                return codec.treeToValue(valueJsonToResolve, IntValueFactory.IntValueImpl.class);
            }
            if(valueJsonToResolve.get("value").isBoolean()) {
                return codec.treeToValue(valueJsonToResolve, BoolValueFactory.BoolValueImpl.class);
            }
        }

        // "code" is checked before "unit", so a node with both becomes a CodeValue.
        if(valueJsonToResolve.has("code")){
            return codec.treeToValue(valueJsonToResolve, CodeValueFactory.CodeValueImpl.class);
        }

        // Example: {"value": 72.5, "unit": "kg"} is not an int or boolean value and has no code,
        // so it binds here as a physical quantity.
        if(valueJsonToResolve.has("unit")) {
            return codec.treeToValue(valueJsonToResolve, PhysicalQuantityValueFactory.PhysicalQuantityValueImpl.class);
        }

        // For example, {"value": "abc"} or {} reaches this unchecked exception.
        throw new IllegalArgumentException("Type de Value non pris en charge");
    }
}
