/*
 * Describes an encounter entry: its state, coded type, single date, whether it took place and
 * whether confirmation is expected, plus template ids that Jackson skips. Jackson deserializes the
 * interface as RencontreFactory.RencontreImpl.
 */
package com.raltafen.cda.core.entry.rencontre;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(
        as = RencontreFactory.RencontreImpl.class
)
public interface Rencontre extends Entry {
    RencontreState getState();

    void setState(RencontreState state);

    Code.Default getType();

    void setType(Code.Default type);

    EffectiveTime.Unique getDate();

    void setDate(EffectiveTime.Unique date);

    boolean tookPlace();

    void setTookPlace(boolean tookPlace);

    /**
     * Boxed, so it can be null as well as true or false, unlike the primitive tookPlace.
     */
    Boolean confirmationExpected();

    void setConfirmationExpected(Boolean confirmationExpected);

    @JsonIgnore
    List<Id> getTemplateIds();

}
