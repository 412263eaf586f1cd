/*
 * Adds to Probleme a replaceable list of SimpleObservation entries, read and written through the
 * CausesAccidentDomestique accessors; Jackson builds ProblemeCs9Impl.
 */
package com.raltafen.cda.core.entry.probleme;

import com.raltafen.cda.core.entry.simpleObservation.SimpleObservation;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = ProblemeFactory.ProblemeCs9Impl.class)

public interface ProblemeCs9 extends Probleme{
    void setCausesAccidentDomestique(List<SimpleObservation> causesAccidentDomestique);
    List<SimpleObservation> getCausesAccidentDomestique();

}
