package com.raltafen.cda.core.entry.simpleObservation;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Cette classe représente une observation,
 * une valeur de la classe {@link Value} suivie d'un code relatif à cette valeur
 * et d'une date d'effet dans un tableau
 *
 */
@JsonDeserialize(as = SimpleObservationFactory.SimpleObservationImpl.class)
public interface SimpleObservation extends Entry {
    /**
     * @return Le code de l'observation
     */
    Code getCode();

    /**
     * @param code le code de l'observation
     */
    void setCode(Code code);

    /**
     * @return L'information portée par l'observation
     */
    Value getValue();

    /**
     *
     * @param value l'information portée par l'observation
     */
    void setValue(Value value);

    /**
     * Fixed list of template ids written into every generated observation; left out of JSON since
     * it is derived, not stored.
     */
    @JsonIgnore
    List<Id> getTemplateId();

    /**
     * False turns into negationInd=true on output; left out of JSON because it is derived from the
     * value.
     */
    @JsonIgnore
    boolean isEventOccured();

    EffectiveTime getEffectiveTime();

    void setEffectiveTime(EffectiveTime effectiveTime);

    /**
     * Builds the observation and, as a side effect, appends one row to the given table.
     */
    @JsonIgnore
    POCDMT000040Observation getPocObservation(StrucDocTable table, RefCounter counter);

    /**
     * Reads back only id, effective time, code and the first value; the template ids and negation
     * flag are not restored.
     */
    static SimpleObservation of(POCDMT000040Entry pocDocEntry) throws VMException {
        return SimpleObservationConverter.pocEntryToSimpleObservation(pocDocEntry);
    }
}
