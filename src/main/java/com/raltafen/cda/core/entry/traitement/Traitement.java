/*
 * Describes a treatment entry: administered flag, code, product, treatment duration, ips and
 * absence flags, and posology. Jackson deserializes it as TraitementImpl, and the template ids are
 * excluded from JSON. Both of methods read the entry's substance administration through
 * TraitementMapper; the one-argument form passes a null map.
 */
package com.raltafen.cda.core.entry.traitement;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSante;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

/**
 * Cette classe représente l'information liée à une ordonnance
 *
 */
@JsonDeserialize(as = TraitementFactory.TraitementImpl.class)
public interface Traitement extends Entry {
    @JsonIgnore
    List<Id> getTemplateIds();

    /**
     * Boxed Boolean, so null is a possible third state, unlike the primitive ips and absence
     * flags.
     */
    Boolean isAdministre();

    void setIsAdministre(Boolean isAdministre);

    Code.Default getCode();

    void setCode(Code.Default code);

    /**
     * Resolves a plain code string into a Code.Default, and can fail with CDAException.
     */
    void setCode(String code) throws CDAException;

    ProduitDeSante getMedicament();

    void setMedicament(ProduitDeSante medicament);

    EffectiveTime getDureeTraitement();

    void setDureeTraitement(EffectiveTime dureeTraitement);

    boolean isIps();

    void setIps(boolean ips);
    
    boolean isAbsence();

    void setAbsence(boolean absence);
    
    static Traitement of(POCDMT000040Entry pocDocEntry) throws VMException {
        return TraitementMapper.pocSubstAdminToTraitement(pocDocEntry.getSubstanceAdministration(), null);
    }

    static Traitement of(POCDMT000040Entry pocDocEntry, Map<String, String> mapOI) throws VMException {
        return TraitementMapper.pocSubstAdminToTraitement(pocDocEntry.getSubstanceAdministration(), mapOI);
    }

    
    String getPosologie();
    
    void setPosologie(String posologie);
}
