/*
 * Pairs a facility code with its Location as a mutable bean that Jackson reads as
 * HealthCareFacilityFactory.HealthCareFacilityImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.HealthCareFacilityFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = HealthCareFacilityFactory.HealthCareFacilityImpl.class)
public interface HealthCareFacility {

    Code getCode();
    void setCode(Code code);

    Location getLocation();
    void setLocation(Location location);
}
