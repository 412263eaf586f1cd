package com.raltafen.cda.core.entity;

import com.raltafen.clm.cda.gen.CS;

/**
 * Status codes of CDA acts.
 */
public enum Status {

    COMPLETED("completed");

    /**
     * The code as written into the XML CS, in lower case.
     */
    private final String value;

    Status(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * A new CS on each call, since a generated element belongs to one parent.
     */
    public CS getCs() {
        CS cs = new CS();
        cs.setCode(value);
        return cs;
    }
}
