package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.HealthCareFacility;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Location;

/**
 * A factory for creating HealthCareFacility objects.
 */
public class HealthCareFacilityFactory {

	private HealthCareFacilityFactory() {
	}

	/**
	 * Creates an empty health care facility.
	 *
	 * @return the health care facility
	 */
	public static HealthCareFacility create() {
		// Code and location both stay null.
		return new HealthCareFacilityImpl();
	}

	/**
	 * A HealthCareFacility holds no id, so only the code is kept; the id is not stored.
	 *
	 * @param id the id (not kept)
	 * @param code the code
	 * @return the health care facility
	 */
	public static HealthCareFacility create(final Id id, final Code code) {
		// The id is never read, so passing null for it is fine. The location stays null.
		HealthCareFacility facility = new HealthCareFacilityImpl();
		facility.setCode(code);
		return facility;
	}

	/**
	 * The Class HealthCareFacilityImpl.
	 */
	public static class HealthCareFacilityImpl implements HealthCareFacility {

		private Code code;

		private Location location;

		@Override
		public Code getCode() {
			return code;
		}

		@Override
		public void setCode(final Code code) {
			this.code = code;
		}

		@Override
		public Location getLocation() {
			return location;
		}

		@Override
		public void setLocation(final Location location) {
			this.location = location;
		}
	}
}
