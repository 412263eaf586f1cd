/*
 * Supplies the concrete vital-sign observation used both by Jackson and by
 * VitalSignObservedMapper. The common observation state comes from ObservationAbs, and this class
 * adds only the measured value plus the fixed template ids and nomenclature. String codes are
 * resolved by loading the vital-sign nomenclature, then passed to the inherited code setter.
 */
package com.raltafen.cda.core.entry.vitalSignObserved;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.ValueUnitPair;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.ObservationFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * VitalSignObservedFactory
 */
public class VitalSignObservedFactory {

	/**
	 * The vitalSignObserved object constructor.
	 * 
	 * @return An vitalSignObserved with all the fields set to {@code null}.
	 */
	public static VitalSignObserved create() {
		return new VitalSignObservedImpl();
	}

	/**
	 * Used by the mapper, so that an observation read from CDA keeps its identifier.
	 */
	public static VitalSignObserved create(Id id) {
		return new VitalSignObservedImpl(id);
	}

	public static class VitalSignObservedImpl extends ObservationFactory.ObservationAbs implements VitalSignObserved {
		private ValueUnitPair value;

		public VitalSignObservedImpl() {
		}
	
		public VitalSignObservedImpl(Id id) {
			this.setId(id);
		}

		@Override
		public String[] getTemplateIds() {
			// Returns a new array of the same four template identifiers on each call.
			return new String[] {"2.16.840.1.113883.10.20.1.31", "1.3.6.1.4.1.19376.1.5.3.1.4.13", "1.3.6.1.4.1.19376.1.5.3.1.4.13.2", "1.2.250.1.213.1.1.3.50"};
		}

		@JsonIgnore 
		@Override
		public Nomenclature getCodeVitalSignNomenclature() throws CDAException {
			// Goes through the CodesLoader singleton on every call. Loading errors surface as
			// CDAException.
			return CodesLoader.getInstance().load(NomenclatureAns.VITAL_SIGN_CODES);
		}

		@JsonIgnore 
		@Override
		public void setCode(String code) throws CDAException {
			// Calls the setCode overload that takes the code built by CodeFactory, not this String
			// version, so there is no recursion.
			this.setCode(CodeFactory.createCode(this.getCodeVitalSignNomenclature(), code));
		}

		@Override
		public ValueUnitPair getValue() {
			return value;
		}

		@Override
		public void setValue(ValueUnitPair value) {
			this.value = value;
		}

	}
}
