/*
 * Converts a generated CDA ANY element into the matching Value implementation by testing its
 * runtime type.
 */
package com.raltafen.cda.core.entity.value;

import com.raltafen.cda.core.entity.value.boolValue.BoolValueFactory;
import com.raltafen.cda.core.entity.value.codeValue.CodeValueFactory;
import com.raltafen.cda.core.entity.value.intValue.IntValueFactory;
import com.raltafen.cda.core.entity.value.physicalQuantityValue.PhysicalQuantityValueFactory;
import com.raltafen.clm.cda.gen.ANY;
import com.raltafen.clm.cda.gen.BL;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.INT;
import com.raltafen.clm.cda.gen.PQ;

public class ValueConverter {

    /**
     * Tries PQ, INT, BL and CD in that order and delegates to the matching factory's of method.
     */
    public static Value anyObjectToValue(ANY object) {
        if(object instanceof PQ) {
            return PhysicalQuantityValueFactory.of((PQ) object);
        }
        if(object instanceof INT){
            return IntValueFactory.of((INT) object);
        }
        if(object instanceof BL){
            return BoolValueFactory.of((BL) object);
        }
        if(object instanceof CD){
            return CodeValueFactory.of((CD) object);
        }
        // Reached for any other ANY subtype, and for a null argument because instanceof is false
        // for null.
        return null;
    }
}
