/*
 * Contract for a habitus entry carrying a code, a single effective time, a value and an optional
 * subject. Jackson deserializes it as the factory's implementation, and the fixed template
 * identifiers are kept out of JSON.
 */
package com.raltafen.cda.core.entry.habitus;

import com.raltafen.cda.core.element.Sujet;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.value.Value;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = HabitusModeDeVieFactory.HabitusModeDeVieImpl.class)
public interface HabitusModeDeVie extends Entry {
    @JsonIgnore
    List<Id> getTemplateIds();

    Code.Default getCode();

    void setCode(Code.Default code);

    EffectiveTime.Unique getEffectiveTime();

    void setEffectiveTime(EffectiveTime.Unique effectiveTime);

    Value getValue();

    void setValue(Value value);

    Sujet getSubject();

    void setSubject(Sujet subject);
}
