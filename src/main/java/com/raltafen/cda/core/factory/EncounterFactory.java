/*
 * Builds Encounter objects backed by the nested mutable implementation. create(code) keeps the
 * code only when it is a Code.Default, and setting that code fills in a fixed default code system
 * when it has none. The four-argument create starts from create(code), then attaches a health care
 * facility built from the encounter id and facility code, then sets the effective time. The
 * facility code accessors read and write through the held facility object instead of a field of
 * their own, and the facility id accessors store nothing.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Encounter;
import com.raltafen.cda.core.entity.HealthCareFacility;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Participant;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * The Class EncounterFactory.
 */
public class EncounterFactory {

	private EncounterFactory() {
		super();
	}

	/**
	 * Creates the.
	 *
	 * @return the encounter
	 */
	public static Encounter create() {
		// Each call returns a new encounter with every field null.
		return new EncounterImpl();
	}

	/**
	 * Any code that is not a Code.Default, null included, is dropped and the encounter keeps a
	 * null code; this check also keeps setCode from being reached with null.
	 */
	public static Encounter create(final Code code) {
		EncounterImpl encounter = new EncounterImpl();
		if (code instanceof Code.Default) {
			encounter.setCode((Code.Default) code);
		}
		return encounter;
	}

	/**
	 * The encounter id goes to the facility factory together with the facility code and is not
	 * stored on the encounter itself.
	 */
	public static Encounter create(final Code code, final Code healthCareFacilityCode, final Id encounterId, final EffectiveTime effectiveTime) {
		Encounter encounter = create(code);
		encounter.setHealthCareFacility(HealthCareFacilityFactory.create(encounterId, healthCareFacilityCode));
		encounter.setEffectiveTime(effectiveTime);
		return encounter;
	}

	/**
	 * The Class EncounterImpl.
	 */
	public static class EncounterImpl implements Encounter {

		/** The code. */
		private Code.Default code;

		/** The effective time. */
		private EffectiveTime effectiveTime;

		/** The health care facility. */
		private HealthCareFacility healthCareFacility;

		/** The participant. */
		private Participant participant;

		/**
		 * Held as a general Code, unlike the main code, which must be a Code.Default.
		 */
		private Code dischargeCode;

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Encounter#getCode()
		*/
		@Override
		public Code.Default getCode() {
			return code;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Encounter#setCode(com.raltafen.cda.core.
		* entity.Code.Default)
		*/
		@Override
		public void setCode(final Code.Default code) {
			// The code must not be null, because the next line dereferences it. The passed-in
			// object itself is changed: a caller's code with no code system comes back carrying
			// the default one.
			this.code = code;
			if (this.code.getCodeSystem() == null)
				this.code.setCodeSystem("1.2.250.1.213.1.1.4.2.291");
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Encounter#getEffectiveTime()
		*/
		@Override
		public EffectiveTime getEffectiveTime() {
			return effectiveTime;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Encounter#setEffectiveTime(com.raltafen.cda.
		* core.entity.EffectiveTime)
		*/
		@Override
		public void setEffectiveTime(final EffectiveTime effectiveTime) {
			this.effectiveTime = effectiveTime;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Encounter#getHealthCareFacility()
		*/
		@Override
		public HealthCareFacility getHealthCareFacility() {
			return healthCareFacility;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Encounter#setHealthCareFacility(com.raltafen.
		* cda.core.entity.HealthCareFacility)
		*/
		@Override
		public void setHealthCareFacility(
			final HealthCareFacility healthCareFacility) {
			this.healthCareFacility = healthCareFacility;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Encounter#getParticipant()
		*/
		@Override
		public Participant getParticipant() {
			return participant;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Encounter#setParticipant(com.raltafen.cda.core
		* .entity.Participant)
		*/
		@Override
		public void setParticipant(final Participant participant) {
			this.participant = participant;
		}

		@Override
		public Code getDischargeCode() {
			return dischargeCode;
		}

		@Override
		public void setDischargeCode(Code dischargeCode) {
			this.dischargeCode = dischargeCode;
		}

		/**
		 * Not stored on the encounter; always returns null.
		 */
		@Override
		public Id getHealthCareFacilityId() {
			return null;
		}

		/**
		 * Not stored on the encounter; the value is ignored.
		 */
		@Override
		public void setHealthCareFacilityId(Id healthCareFacilityId) {}

		@Override
		@JsonIgnore
		public Code.Default getHealthCareFacilityCode() {
			// Throws NullPointerException while no facility is set, and the cast fails if the
			// facility holds a code that is not a Code.Default; hidden from Jackson, so the code
			// is serialized only through the facility.
			return (Code.Default) healthCareFacility.getCode();
		}

		@Override
		@JsonIgnore
		public void setHealthCareFacilityCode(Code.Default healthCareFacilityCode) {
			// Creates an empty facility on first use so the code can be set before any facility
			// exists; an existing facility is updated in place.
			if (healthCareFacility == null) {
				healthCareFacility = HealthCareFacilityFactory.create();
			}
			healthCareFacility.setCode(healthCareFacilityCode);
		}

	}

}
