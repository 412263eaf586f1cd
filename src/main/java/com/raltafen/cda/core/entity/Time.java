/*
 * A single CDA time held as a String, which Jackson builds as TimeFactory.TimeUniqueImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.TimeFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Data structure of CDA R2 unique time.
 */
@JsonDeserialize(as = TimeFactory.TimeUniqueImpl.class)
public interface Time {
    String getValue();

    /**
     * May refuse a value by throwing CDAException.
     */
    void setValue(String value) throws CDAException;

    /**
     * Adds no members to Time.
     */
    interface Birth extends Time {
    }
}
