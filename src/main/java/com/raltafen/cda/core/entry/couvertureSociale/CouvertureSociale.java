/*
 * Declares a social coverage entry as a list of health insurance bodies. Jackson deserializes it
 * as the factory's Impl class, and the converter turns each body into one entry relationship.
 */
package com.raltafen.cda.core.entry.couvertureSociale;

import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entry.organismeAssuranceMaladie.OrganismeAssuranceMaladie;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = CouvertureSocialeFactory.CouvertureSocialeImpl.class)
public interface CouvertureSociale extends Entry {
	List<OrganismeAssuranceMaladie> getOrganismeAssuranceMaladie();
	void setOrganismeAssuranceMaladie(List<OrganismeAssuranceMaladie> organismeAssuranceMaladieList);
	void addOrganismeAssuranceMaladie(OrganismeAssuranceMaladie organismeAssuranceMaladie);
}
