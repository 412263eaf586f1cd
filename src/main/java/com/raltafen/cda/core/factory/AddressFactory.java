/*
 * Supplies a mutable, empty postal address whose parts are filled one at a time. Street lines are
 * kept in an ordered list in the order they were added. Every other part is a single string that
 * the next setter call replaces.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory for creating Address objects.
 */
public class AddressFactory {

	/**
	 * The private constructor means the class serves only as a holder for the static create
	 * method.
	 */
	private AddressFactory() {
	}

	/**
	 * Creates an empty address: no street line, every other part null.
	 *
	 * @return the address
	 */
	public static Address create() {
		return new AddressImpl();
	}

	/**
	 * The Class AddressImpl.
	 */
	public static class AddressImpl implements Address {

		/**
		 * The list starts empty rather than null, so addStreetAddressLine works on a fresh address
		 * and getStreetAddressLines never returns null.
		 */
		private List<String> streetAddressLines = new ArrayList<>();

		private String houseNumber;

		private String streetName;

		private String postalCode;

		private String city;

		private String country;

		private String county;

		private String use;

		@Override
		public List<String> getStreetAddressLines() {
			// Returns the held list itself, so a caller that changes the list changes this
			// address.
			return streetAddressLines;
		}

		@Override
		public void addStreetAddressLine(final String line) {
			// No check is made here: null and duplicate lines are appended like any other line.
			this.streetAddressLines.add(line);
		}

		@Override
		public String getHouseNumber() {
			return houseNumber;
		}

		@Override
		public void setHouseNumber(final String houseNumber) {
			this.houseNumber = houseNumber;
		}

		@Override
		public String getStreetName() {
			return streetName;
		}

		@Override
		public void setStreetName(final String streetName) {
			this.streetName = streetName;
		}

		@Override
		public String getPostalCode() {
			return postalCode;
		}

		@Override
		public void setPostalCode(final String postalCode) {
			this.postalCode = postalCode;
		}

		@Override
		public String getCity() {
			return city;
		}

		@Override
		public void setCity(final String city) {
			this.city = city;
		}

		@Override
		public String getCountry() {
			return country;
		}

		@Override
		public void setCountry(final String country) {
			this.country = country;
		}

		@Override
		public String getCounty() {
			return county;
		}

		@Override
		public void setCounty(final String county) {
			this.county = county;
		}

		@Override
		public String getUse() {
			return use;
		}

		@Override
		public void setUse(final String use) {
			this.use = use;
		}
	}
}
