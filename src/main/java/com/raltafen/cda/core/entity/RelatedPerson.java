/*
 * Holds only a Name, read by Jackson as RelatedPersonImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.RelatedPersonFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = RelatedPersonFactory.RelatedPersonImpl.class)
public interface RelatedPerson {

    Name getName();

    void setName(Name name);
}
