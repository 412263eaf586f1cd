package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Location;
import com.raltafen.cda.core.entity.Name;

/**
 * A factory for creating Location objects.
 */
public class LocationFactory {

	/**
	 * Creates the.
	 *
	 * @return the location
	 */
	public static Location create() {
		return new LocationImpl();
	}

	/**
	 * Either argument may be null; it is stored as given.
	 */
	public static Location create(final Name name, final Address address) {
		LocationImpl location = new LocationImpl();
		location.setName(name);
		location.setAddress(address);
		return location;
	}

	/**
	 * The Class LocationImpl.
	 */
	public static class LocationImpl implements Location {

		/** The name. */
		Name name;

		/** The address. */
		Address address;

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Location#getName()
		*/
		@Override
		public Name getName() {
			return name;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Location#getAddress()
		*/
		@Override
		public Address getAddress() {
			return address;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Location#setName(com.raltafen.cda.core.
		* entity.Name)
		*/
		@Override
		public void setName(final Name name) {
			this.name = name;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Location#setAddress(com.raltafen.cda.core
		* .entity.Address)
		*/
		@Override
		public void setAddress(final Address address) {
			this.address = address;
		}

	}
}
