/*
 * Wraps integers into the generated INT type through a shared ObjectFactory, and unwraps INT
 * values back into Integer.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.clm.cda.gen.ObjectFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IntConverter {
    private static final Logger logger = LogManager.getLogger(IntConverter.class.getName());
    
    protected static ObjectFactory factory = new ObjectFactory();

    /**
     * Stores the BigInteger as given, so a null argument produces an INT with a null value.
     */
    public static com.raltafen.clm.cda.gen.INT convert(java.math.BigInteger integer){
    logger.debug("CodeConverter.convert : " +  integer);
    
    com.raltafen.clm.cda.gen.INT modelInt = factory.createINT();
    modelInt.setValue(integer);
    return modelInt; 
}
    public static com.raltafen.clm.cda.gen.INT intToINT(int i) {
        com.raltafen.clm.cda.gen.INT modelInt = factory.createINT();
        modelInt.setValue(java.math.BigInteger.valueOf(i));
        return modelInt;
    }

    /**
     * intValue narrows the value, so numbers outside the int range keep only their low 32 bits. A
     * null modelInt, or a null value inside it, throws NullPointerException.
     */
    public static java.lang.Integer convert(com.raltafen.clm.cda.gen.INT modelInt){
        logger.debug("CodeConverter.convert : {}", modelInt);
        return modelInt.getValue().intValue();
    }
}
