package com.raltafen.cda.core.util;

public class TypeCode {

    /**
     * Type code value used as a plain string.
     */
    public static final String HLD = "HLD";
}
