/*
 * An observation that also carries a vaccination rank string, read by Jackson as
 * RangVaccinationImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.RangVaccinationFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = RangVaccinationFactory.RangVaccinationImpl.class)
public interface RangVaccination extends Observation {
    String getRangVaccination();
    void setRangVaccination(String value);
}
