/*
 * Revision metadata read by Jackson as RevisionImpl: a set id, an id, a version number, an
 * effective time and an author. This interface gives the version number no setter.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.RevisionFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;

@JsonDeserialize(as = RevisionFactory.RevisionImpl.class)
public interface Revision {

    Id getSetId();
    void setSetId(Id setId);
    Id getId();
    void setId(Id id);
    Long getVersionNumber();
    EffectiveTime.Unique getEffectiveTime();

    void setDate(Date value);
    Author getAuthor();
    void setAuthor(Author author);
}
