package com.raltafen.cda.core.entry.listeallergieshypersensibilites;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entry.allergiehypersensibilite.AllergieHypersensibilite;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Model of the liste d'allergies et d'hypersensibilités entry act.
 */
@JsonDeserialize(as = ListeAllergiesHypersensibilitesFactory.ListeAllergiesHypersensibilitesImpl.class)
public interface ListeAllergiesHypersensibilites extends Entry {

    /**
     * Getter for the templateIds property.
     *
     * @return The template ids of the entry act.
     */
    @JsonIgnore
    List<Id> getTemplateIds();

    /**
     * Getter of the {@code code} property.
     *
     * @return {@code code}
     */
    Code.Default getCode();

    /**
     * Setter of the {@code code} property.
     *
     * @param code {@code code} property
     */
    void setCode(Code.Default code);

    /**
     * Getter of the {@code effectiveTime} property
     *
     * @return {@code effectiveTime}
     */
    EffectiveTime.Limited getEffectiveTime();

    /**
     * Setter of the {@code effectiveTime} property
     *
     * @param effectiveTime {@code effectiveTime} property
     */
    void setEffectiveTime(EffectiveTime.Limited effectiveTime);

    /**
     * Getter of the {@code allergies} property.
     *
     * @return A list of {@code AllergieHypersensibilite}.
     */
    List<AllergieHypersensibilite> getAllergies();

    /**
     * Setter of the {@code allergies} property.
     *
     * @param allergies List of {@code AllergieHypersensibilite}.
     */
    void setAllergies(List<AllergieHypersensibilite> allergies);
}
