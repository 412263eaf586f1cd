/*
 * Creates Guardian objects that hold address and telecom lists plus a person name and a provider
 * organization. The no-argument path starts both lists empty, while the four-argument path stores
 * the caller's lists as given, so they may be null or shared with the caller. The add methods
 * create a list when it is null and then append to it. Null flavor is not stored: reading it
 * yields null and writing it is ignored.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Guardian;
import com.raltafen.cda.core.entity.Name;
import com.raltafen.cda.core.entity.Organization;
import com.raltafen.cda.core.entity.Telecom;

import java.util.ArrayList;
import java.util.List;

/**
 * A factory for creating Guardian objects.
 */
public class GuardianFactory {

	private GuardianFactory() {
		super();
	}

	/**
	 * Creates a new Guardian object.
	 *
	 * @return the guardian
	 */
	public static Guardian create() {
		return new GuardianImpl();
	}

	/**
	 * Passes every argument straight to the constructor without copying.
	 */
	public static Guardian create(final List<Address> addresses, final List<Telecom> telecoms, final Name guardianPerson, final Organization.Provider guardianOrganization) {
		return new GuardianImpl(addresses, telecoms, guardianPerson, guardianOrganization);
	}

	/**
	 * The Class GuardianImpl.
	 */
	public static class GuardianImpl implements Guardian {

		/** The addresses. */
		private List<Address> addresses = new ArrayList<>();

		/** The telecoms. */
		private List<Telecom> telecoms = new ArrayList<>();

		/** The guardian person. */
		private Name guardianPerson;

		/** The guardian organization. */
		private Organization.Provider guardianOrganization;

		public GuardianImpl() {}

		/**
		 * The lists are kept by reference, so later changes made through either the caller or this
		 * object are seen by both; a null list replaces the empty default and stays null until the
		 * matching add call.
		 */
		public GuardianImpl(final List<Address> addresses, final List<Telecom> telecoms, final Name guardianPerson, final Organization.Provider guardianOrganization) {
			this.addresses = addresses;
			this.telecoms = telecoms;
			this.guardianPerson = guardianPerson;
			this.guardianOrganization = guardianOrganization;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Guardian#getAddresses()
		*/
		@Override
		public List<Address> getAddresses() {
			// Returns the live list, so callers can modify the guardian through it; it is null
			// when the constructor was given null and no address has been added since.
			return addresses;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Guardian#addAddress(com.raltafen.cda.core.
		* entity.Address)
		*/
		@Override
		public void addAddress(final Address address) {
			// Needed only when the constructor was given a null list, since the default
			// constructor starts with an empty one.
			if (addresses == null) {
				addresses = new ArrayList<>();
			}
			addresses.add(address);
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Guardian#getTelecoms()
		*/
		@Override
		public List<Telecom> getTelecoms() {
			// Like getAddresses, returns the live list or null.
			return telecoms;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Guardian#addTelecom(com.raltafen.cda.core.
		* entity.Telecom)
		*/
		@Override
		public void addTelecom(final Telecom telecom) {
			if (telecoms == null) {
				telecoms = new ArrayList<>();
			}
			telecoms.add(telecom);
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Guardian#getGuardianPerson()
		*/
		@Override
		public Name getGuardianPerson() {
			return guardianPerson;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Guardian#setGuardianPerson(com.raltafen.cda
		* .core.entity.Name)
		*/
		@Override
		public void setGuardianPerson(final Name guardianPerson) {
			this.guardianPerson = guardianPerson;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Guardian#getGuardianOrganization()
		*/
		@Override
		public Organization.Provider getGuardianOrganization() {
			return guardianOrganization;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Guardian#setGuardianOrganization(com.
		* raltafen.cda.core.entity.Organization.Provider)
		*/
		@Override
		public void setGuardianOrganization(final Organization.Provider guardianOrganization) {
			this.guardianOrganization = guardianOrganization;
		}

		@Override
		public String getNullFlavor() {
			return null;
		}

		@Override
		public void setNullFlavor(String nullFlavor) {}

	}
}
