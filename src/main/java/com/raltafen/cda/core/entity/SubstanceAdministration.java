/*
 * Declares the entry describing a substance administration: its posology, consumable, treatment
 * type, related problem, code and precondition. Jackson builds it, and its posology and
 * consumable, from the factory implementation classes, since each declared type is an interface.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.ConsumableFactory;
import com.raltafen.cda.core.factory.PosologyFactory;
import com.raltafen.cda.core.factory.SubstanceAdministrationFactory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Substance administration;
 */
@JsonDeserialize(as = SubstanceAdministrationFactory.SubstanceAdministrationImpl.class)
public interface SubstanceAdministration extends Entry {
    /**
     * Without this annotation Jackson could not build the interface-typed posology during
     * deserialization.
     */
    @JsonDeserialize(as = PosologyFactory.PosologyImpl.class)
    Posology getPosology();

    @JsonDeserialize(as = ConsumableFactory.ConsumableImpl.class)
    Consumable getConsumable();

    Code getTreatmentType();

    /**
     * Left out of JSON, and may throw CDAException.
     */
    @JsonIgnore
    Nomenclature getTreatmentTypeCodes() throws CDAException;

    VSMObservation.Problem getRelationShip();

    Code getCode();

    String getPrecondition();

    /**
     * Takes a Code.Medical, while getConsumable returns a whole Consumable.
     */
    void setConsumableCode(com.raltafen.cda.core.entity.Code.Medical consumableCode);

    void setPosology(Posology posology);

    void setRelationShip(VSMObservation.Problem relationShip) throws VMException;

    /**
     * Takes a String although getTreatmentType returns a Code, and may throw CDAException.
     */
    void setTreatmentType(String treatmentType) throws CDAException;

    void setCode(Code code);

    void setPrecondition(String precondition);
}
