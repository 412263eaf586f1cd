/*
 * Declares a prenatal exam battery entry: a list of SimpleObservation items under one effective
 * time. Jackson deserializes it as the factory's Impl class. The template ids are kept out of JSON
 * because the implementation returns fixed values.
 */
package com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entry.simpleObservation.SimpleObservation;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux.BatterieExamensSurveillancePrenatauxFactory.BatterieExamensSurveillancePrenatauxImpl.class)
public interface BatterieExamensSurveillancePrenataux extends Entry {

    EffectiveTime getEffectiveTime();

    void setEffectiveTime(EffectiveTime effectiveTime);

    /**
     * Retourne les templateId
     *
     * @return List<Id>
     */
    @JsonIgnore
    List<Id> getTemplateId();

    List<SimpleObservation> getObservations();

    void setObservations(List<SimpleObservation> examens);

    /**
     * In the factory implementation, this appends directly to the list currently held, including a
     * list that was passed to setObservations or to the constructor.
     */
    void addObservation(SimpleObservation observation);
}
