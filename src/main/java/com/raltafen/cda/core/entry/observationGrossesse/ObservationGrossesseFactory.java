/*
 * Holds one clinical observation entry: a code, an effective time and a value, plus the id,
 * comment, section link and index it inherits from EntryAbs. Every instance reports the same two
 * template ids, and getTemplateId builds them anew on each call.
 */
package com.raltafen.cda.core.entry.observationGrossesse;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.TemplateId;
import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.cda.core.factory.IdFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory for pregnancy observations; the nested class is also what Jackson uses.
 */
public class ObservationGrossesseFactory {

	public static class ObservationGrossesseImpl extends EntryAbs implements ObservationGrossesse {

		/**
		 * Code, effectiveTime and value start null and change only through their setters; no
		 * default is filled in.
		 */
		private Code code;

		private EffectiveTime effectiveTime;

		private Value value;

		@Override
		public Code getCode() {
			return code;
		}

		@Override
		public void setCode(Code code) {
			this.code = code;
		}

		@Override
		public EffectiveTime getEffectiveTime() {
			return effectiveTime;
		}

		@Override
		public void setEffectiveTime(EffectiveTime effectiveTime) {
			this.effectiveTime = effectiveTime;
		}

		@Override
		public Value getValue() {
			return value;
		}

		@Override
		public void setValue(Value value) {
			this.value = value;
		}

		/**
		 * IHE PCC Pregnancy Observation and CI-SIS Observation sur la grossesse; a fresh list on
		 * every call.
		 */
		@Override
		public List<Id> getTemplateId() {
			return new ArrayList<>(Arrays.asList(
					IdFactory.create(TemplateId.CONFORMITE_PREGNANCY_OBSERVATION_IHE_PCC),
					IdFactory.create(TemplateId.CONFORMITE_FR_OBSERVATION_GROSSESSE)));
		}
	}
}
