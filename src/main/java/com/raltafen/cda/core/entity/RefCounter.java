/*
 * Hands out sequential reference numbers starting at 1 and formats them as a base name plus a
 * four-digit number.
 */
package com.raltafen.cda.core.entity;

import org.apache.commons.lang3.StringUtils;

public class RefCounter {

    private static final String DEFAULT_BASE_REF = "text";

    private int refCount = 1;

    private String ref;

    /**
     * Returns the current reference number, then increments it
     *
     * @return the current reference number
     */
    public int getNextRef() {
        return refCount++;
    }

    public int getActualRef() {
        return refCount;
    }

    public String getRef() {
        return StringUtils.isBlank(this.ref) ? DEFAULT_BASE_REF : this.ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String computeRef() {
        // Uses the current number that has not yet been handed out: it is "text0001" at first and
        // "text0002" after one getNextRef call. Values above 9999 print more digits.
        return getRef() + String.format("%04d", getActualRef());
    }
}
