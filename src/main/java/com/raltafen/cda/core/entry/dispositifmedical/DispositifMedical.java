/*
 * Declares a medical device supply entry: effective time, a device code or a plain code, two ids,
 * a category text and fixed template ids excluded from JSON. Jackson deserializes it as the
 * factory's Impl class. The static of method reads an entry back from a CDA supply through the
 * mapper.
 */
package com.raltafen.cda.core.entry.dispositifmedical;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

@JsonDeserialize(as = DispositifMedicalFactory.DispositifMedicalImpl.class)
public interface DispositifMedical extends Entry {

    /**
     * Retourne les templateIds
     *
     * @return List<Id>
     */
    @JsonIgnore
    List<Id> getTemplateIds();

    /**
     * Retourne un EffectiveTime
     *
     * @return EffectiveTime
     */
    EffectiveTime getEffectiveTime();

    void setEffectiveTime(EffectiveTime debut);

    /**
     * Retourne un Code
     *
     * @return Code
     */
    Code getPlayingDevice();

    /**
     * When this is non-null the mapper writes a device participant carrying it; when null it
     * writes getCode on the supply instead.
     */
    void setPlayingDevice(Code playing);

    /**
     * Retourne un Id
     *
     * @return Id
     */
    Id getIdDispositifMedical();

    void setIdDispositifMedical(Id idDispositifMedical);

    /**
     * Retourne un texte
     *
     * @return String
     */
    String getTypeNarrative();

    void setTypeNarrative(String materielType);
    /**
     * Retourne un Id
     *
     * @return Id
     */
    Id getIdFourniture();

    void setIdFourniture(Id idFourniture);

    Code getCode();

    void setCode(Code code);

    /**
     * Reads only the entry's supply element; the reference map resolves narrative text for the
     * category and the comment.
     */
    static DispositifMedical of(final POCDMT000040Entry entry, final Map<String, String> referenceTags) throws VMException {
        return DispositifMedicalMapper.pocSupplyToDispositifMedical(entry.getSupply(), referenceTags);
    }
}
