/*
 * Declares an observation entry made of a code, an effective time, a single value and its template
 * ids; Jackson builds the factory's implementation class whenever this interface is the target
 * type.
 */
package com.raltafen.cda.core.entry.observationGrossesse;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.value.Value;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = ObservationGrossesseFactory.ObservationGrossesseImpl.class)
public interface ObservationGrossesse extends Entry {
    Code getCode();
    void setCode(Code code);
    EffectiveTime getEffectiveTime();
    void setEffectiveTime(EffectiveTime effectiveTime);
    /**
     * Ignored by Jackson; no matching setter is declared.
     */
    @JsonIgnore
    List<Id> getTemplateId();
    Value getValue();
    void setValue(Value value);
}
