/*
 * Supplies the concrete battery entry used by both create methods and by Jackson deserialization.
 * The implementation keeps observations and effective time in plain fields and inherits the other
 * entry data from EntryAbs. Its template ids are fixed values rather than stored ones.
 */
package com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entry.simpleObservation.SimpleObservation;
import com.raltafen.cda.core.factory.IdFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BatterieExamensSurveillancePrenatauxFactory {

	public static BatterieExamensSurveillancePrenataux create() {
		return new BatterieExamensSurveillancePrenatauxImpl();
	}

        /**
         * The given list is stored as is, not copied, so the caller's list and the entry share any
         * later addObservation.
         */
        public static BatterieExamensSurveillancePrenataux create(List<SimpleObservation> observations) {
		return new BatterieExamensSurveillancePrenatauxImpl(observations);
	}


	public static class BatterieExamensSurveillancePrenatauxImpl extends EntryAbs implements BatterieExamensSurveillancePrenataux {

		private List<SimpleObservation> observations;

		private EffectiveTime effectiveTime;

		/**
		 * Starts with an empty mutable list so addObservation works on a freshly created entry.
		 */
		public BatterieExamensSurveillancePrenatauxImpl() {
			observations = new ArrayList<>();
		}

		public BatterieExamensSurveillancePrenatauxImpl(List<SimpleObservation> observations) {
			this.observations = observations;
		}

		@Override
		public List<SimpleObservation> getObservations() {
			return observations;
		}

		@Override
		public void setObservations(List<SimpleObservation> observations) {
			this.observations = observations;
		}

		@Override
		public void addObservation(final SimpleObservation observation) {
			this.observations.add(observation);
		}

		@Override
		public EffectiveTime getEffectiveTime() {
			return effectiveTime;
		}

		@Override
		public void setEffectiveTime(EffectiveTime effectiveTime) {
			this.effectiveTime = effectiveTime;
		}



		/**
		 * Builds a new list of the same two ids on every call, so callers can modify the result
		 * without affecting the entry.
		 */
		@Override
		public List<Id> getTemplateId() {
			return new ArrayList<>(Arrays.asList(
					IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.1.21.3.10"),
					IdFactory.create("1.2.250.1.213.1.1.3.98")));
		}
	}
}
