/*
 * Defines the vital-signs entry: template ids, one effective time, a fixed code and a list of
 * observed signs, plus a static entry point that reads a parsed CDA entry. Jackson builds
 * VitalSignsFactory.VitalSignsImpl when it deserialises this type, and that class writes the
 * object back out as a CDA entry through VitalSignsMapper.
 */
package com.raltafen.cda.core.entry.vitalSigns;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entry.vitalSignObserved.VitalSignObserved;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Interface containing signs vitales
 */
@JsonDeserialize(as = VitalSignsFactory.VitalSignsImpl.class)
public interface VitalSigns extends Entry {

    public List<Id> getTemplateIds();

    public EffectiveTime.Unique getEffectiveTime();

    List<VitalSignObserved> getVitalSignsObserved();


    /**
     * Left out of JSON because the implementation returns the same fixed code on every call, so
     * there is nothing per instance to store.
     */
    @JsonIgnore
    Code.Default getCode();

    void setEffectiveTime(EffectiveTime.Unique effectiveTime);

    void addVitalSignObserved(VitalSignObserved vitalSignObserved);

    void setVitalSignObserved(List<VitalSignObserved> vitalSignObserved);

    /**
     * Only the entry's organizer is read; a null organizer fails with a NullPointerException
     * inside the mapper when its id list is read.
     */
    public static VitalSigns of(POCDMT000040Entry entry) throws VMException {
        return VitalSignsMapper.pocOrganizerToVitalSigns(entry.getOrganizer());
    }
}
