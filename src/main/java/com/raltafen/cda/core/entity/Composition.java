/*
 * Holds lists of PrincipeActif and Excipient, each appended one at a time, and one exprimePar
 * string; Jackson reads it as CompositionFactory.CompositionImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.CompositionFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = CompositionFactory.CompositionImpl.class)
public interface Composition {

	List<PrincipeActif> getPrincipesActifs();
	void addPrincipesActif(PrincipeActif principeActif);
    String getExprimePar();
    List<Excipient> getExcipients();
    void addExcipients(Excipient excipient);
	
	void setExprimePar(String exprimePar);

}
