/*
 * Describes an encounter: its code, its time, the care facility given as a loose id and code and
 * as a HealthCareFacility object, one participant and a discharge code.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.EncounterFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = EncounterFactory.EncounterImpl.class)
public interface Encounter {

    Code.Default getCode();
    void setCode(Code.Default code);
    /**
     * Typed as the base EffectiveTime, so JSON goes through the field-checking deserializer and
     * comes back null if no duration, value, low or high is present.
     */
    EffectiveTime getEffectiveTime();
    void setEffectiveTime(EffectiveTime effectiveTime);

    Id getHealthCareFacilityId();
    void setHealthCareFacilityId(Id healthCareFacilityId);
    
    Code.Default getHealthCareFacilityCode();
    void setHealthCareFacilityCode(Code.Default healthCareFacilityCode);
    
    HealthCareFacility getHealthCareFacility();
    void setHealthCareFacility(HealthCareFacility healthCareFacility);

    Participant getParticipant();
    void setParticipant(Participant participant);

    Code getDischargeCode();
    void setDischargeCode(Code code);
}
