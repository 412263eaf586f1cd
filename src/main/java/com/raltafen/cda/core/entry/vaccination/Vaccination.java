package com.raltafen.cda.core.entry.vaccination;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSante;
import com.raltafen.cda.core.exception.CDAException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Vaccination
 */
@JsonDeserialize(as = VaccinationFactory.VaccinationImpl.class)
public interface Vaccination extends Entry {
    /**
     * Template Id's getter
     *
     * @return all the templateId for the concrete class
     */
    @JsonIgnore
    List<Id> getTemplateIds();

    /**
     * @return the code
     */
    Code.Default getCode();

    /**
     * @param code the code to set
     * @throws CDAException
     */
    void setCode(String code) throws CDAException;

    /**
     * @return the effectiveTime
     */
    EffectiveTime.Unique getEffectiveTime();

    /**
     * @param effectiveTime the effectiveTime to set
     */
    void setEffectiveTime(EffectiveTime.Unique effectiveTime);

    /**
     * @return the produitDeSante
     */
    ProduitDeSante getProduitDeSante();

    /**
     * @param produitDeSante the produitDeSante to set
     */
    void setProduitDeSante(ProduitDeSante produitDeSante);

    /**
     * @return the rang
     */
    int getRang();

    /**
     * @param rang the rang to set
     */
    void setRang(int rang);

    /**
     * @return the isDone
     */
    Boolean isDone();

    /**
     * @param isDone the isDone to set
     */
    void setIsDone(Boolean isDone);

}
