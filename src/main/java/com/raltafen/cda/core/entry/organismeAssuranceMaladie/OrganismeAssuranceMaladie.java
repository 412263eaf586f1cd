/*
 * Declares an entry carrying a code and up to three Participant roles (performer, beneficiaire and
 * assure) that OrganismeAssuranceMaladieConverter turns into a CDA act; Jackson deserializes it
 * into the factory's implementation.
 */
package com.raltafen.cda.core.entry.organismeAssuranceMaladie;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Participant;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = OrganismeAssuranceMaladieFactory.OrganismeAssuranceMaladieImpl.class)
public interface OrganismeAssuranceMaladie extends Entry {
    /**
     * Ignored by Jackson; the implementation returns a fixed list.
     */
    @JsonIgnore
    List<Id> getTemplateId();

    Code getCode();
    void setCode(Code code);

    Participant getPerformer();
    void setPerformer(Participant organismeCouvertureSociale);

    Participant getBeneficiaire();
    void setBeneficiaire(Participant beneficiaire);

    Participant getAssure();
    void setAssure(Participant assure);

}
