/*
 * Creates social coverage entries. The implementation stores the insurance bodies in a list and
 * inherits the other entry data from EntryAbs.
 */
package com.raltafen.cda.core.entry.couvertureSociale;

import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entry.organismeAssuranceMaladie.OrganismeAssuranceMaladie;

import java.util.ArrayList;
import java.util.List;

public class CouvertureSocialeFactory {


	public static CouvertureSociale createCouvertureSociale() {
		return new CouvertureSocialeImpl();
	}

	public static class CouvertureSocialeImpl extends EntryAbs implements CouvertureSociale {
		/**
		 * Starts as an empty mutable list so a fresh entry accepts adds without a setter call.
		 */
		private List<OrganismeAssuranceMaladie> organismeAssuranceMaladieList = new ArrayList<>();

		@Override
		public List<OrganismeAssuranceMaladie> getOrganismeAssuranceMaladie() {
			return organismeAssuranceMaladieList;
		}

		@Override
		public void setOrganismeAssuranceMaladie(final List<OrganismeAssuranceMaladie> organismeAssuranceMaladieList) {
			// Keeps the given list itself, not a copy, so later adds go into the caller's list.
			this.organismeAssuranceMaladieList = organismeAssuranceMaladieList;
		}

		@Override
		public void addOrganismeAssuranceMaladie(final OrganismeAssuranceMaladie organismeAssuranceMaladie) {
			this.organismeAssuranceMaladieList.add(organismeAssuranceMaladie);
		}
	}
}
