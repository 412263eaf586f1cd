/*
 * Contract for a related entity, read by Jackson as RelatedEntityImpl, holding addresses,
 * telecoms, a code, a class code and a related person.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.RelatedEntityFactory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = RelatedEntityFactory.RelatedEntityImpl.class)
public interface RelatedEntity {

    List<Address> getAddresses();

    List<Telecom> getTelecoms();

    Code getCode();

    void setCode(Code code);

    void setCode(String code) throws CDAException;
    String getClassCode();

    void setClassCode(String value);

    RelatedPerson getRelatedPerson();

    void setRelatedPerson(RelatedPerson relatedPerson);

    @JsonIgnore
    Nomenclature getNomenclature()throws CDAException;
}
