/*
 * Declares medical observation subtypes as interfaces, along with a Jackson deserializer that
 * picks among them. Each subtype names its concrete class in VSMObservationFactory through
 * @JsonDeserialize, so a property typed as that subtype binds straight to it. When only the
 * general type is known, VMObservationDeserializer reads the JSON into a tree and tests keys
 * specific to one subtype in a fixed order. It then hands the tree to the matching implementation,
 * or back to ObservationDeserializer when no key matches. The nomenclature getters and the
 * string-based code setters declare CDAException, so callers must handle it.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.VSMObservationFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.List;

public interface VSMObservation extends Observation {

	/**
	 * Common parent of BloodPressure and ABOGroupRhesus only, which just redeclares
	 * setEffectiveTime; the other subtypes extend Observation directly.
	 */
	public interface Physical extends Observation {
		@Override
		void setEffectiveTime(EffectiveTime effectiveTime);
	}

	@JsonDeserialize(as = VSMObservationFactory.BloodPressureVSMObservationImpl.class)
	public interface BloodPressure extends Physical {
		/**
		 * Short codes and display labels for the systolic and diastolic components of a blood
		 * pressure reading.
		 */
		public static final String SYSTOLIC = "sys";
		public static final String DIASTOLIC = "dias";
		public static final String SYSTOLIC_DISPLAY_NAME = "Pression artérielle : TAS";
		public static final String DIASTOLIC_DISPLAY_NAME = "Pression artérielle : TAD";

		Observation.Valued getIntravascularSystolic();

		Observation.Valued getIntravascularDiastolic();

		void setIntravascularSystolic(Observation.Valued systolic);

		void setIntravascularDiastolic(Observation.Valued diastolic);
	}

	@JsonDeserialize(as = VSMObservationFactory.ABOGroupRhesusVSMObservationImpl.class)
	public interface ABOGroupRhesus extends Physical {

		Code.Medical getABOGroup();

		Code.Medical getRhesus();

		/**
		 * Takes the raw code string rather than a built Code and declares CDAException, so callers
		 * must handle a rejected value.
		 */
		void setABOGroup(String aboGroup) throws CDAException;

		void setRhesus(String rhesus) throws CDAException;

		Nomenclature getABOGroupCodes() throws CDAException;

		Nomenclature getRhesusCodes() throws CDAException;
	}

	@JsonDeserialize(as = VSMObservationFactory.AllergyImpl.class)
	public interface Allergy extends Observation {

		Code getSeverity();

		Code getType();

		Code getReaction();

		Code.Value getValue();

		void setValue(Code.Value value);

		void setSeverity(Code severity);

		void setSeverityFromNomenclature(String code) throws CDAException;

		void setTypeFromNomenclature(String code) throws CDAException;

		void setReaction(Code reaction) throws VMException;

		Nomenclature getSeverityCodes() throws CDAException;

		Nomenclature getTypeCodes() throws CDAException;

		Nomenclature getDrugTypeCodes() throws CDAException;
	}

	@JsonDeserialize(as = VSMObservationFactory.FamilyMemberDiseaseImpl.class)
	public interface FamilyMemberDisease extends Observation {

		Code getSubject();

		void setSubject(Code subject);

		Code getGender();

		void setGender(Code gender);

		Code.Medical getValue();

		void setValue(Code.Medical value);

		void setTextValue(String textValue);

		String getTextValue();

		void setGenderFromNomenclature(String code) throws CDAException;

		Nomenclature getGenderCodes() throws CDAException;

		void setSubjectFromNomenclature(String code) throws CDAException;

		Nomenclature getSubjectCodes() throws CDAException;
	}

	@JsonDeserialize(as = VSMObservationFactory.ImmunizationImpl.class)
	public interface Immunization extends Observation {

		/**
		 * Returned as a raw List, so the element type is not checked at compile time.
		 */
		List getReasons();

		void addReason(Code reason);
	}

	@JsonDeserialize(as = VSMObservationFactory.ProblemImpl.class)
	public interface Problem extends Observation {

		Code.Medical getValue();

		void setValue(Code.Medical value);

		/**
		 * Overload that builds the value from its four code parts instead of taking a ready
		 * Code.Medical.
		 */
		void setValue(String code, String codeSystem, String codeSystemName, String displayName);

		void setTextValue(String textValue);

		String getTextValue();

		List getRelationShips();
	}

	@JsonDeserialize(as = VSMObservationFactory.SocialHistoryImpl.class)
	public interface SocialHistory extends Observation.LimitedValued {

		void setTextValue(String textValue);

		String getTextValue();

		Nomenclature getHabitusCodes() throws CDAException;
	}

	@JsonDeserialize(as = VSMObservationFactory.ProcedureImpl.class)
	public interface Procedure extends Observation {

		Code getALD();

		Nomenclature getALDCodes() throws CDAException;

		void setALDFromNomenclature(String code) throws CDAException;

		Code getTreatmentType();

		Nomenclature getTreatmentTypeCodes() throws CDAException;

		void setTreatmentTypeFromNomenclature(String code) throws CDAException;
	}

	@JsonDeserialize(as = VSMObservationFactory.DeathImpl.class)
	public interface Death extends Observation {

		void setCause(Observation cause);

		/**
		 * The place is set from an Id and a text but read back through getPlace as an Observation.
		 */
		void setPlace(Id place, String text) throws VMException;

		Observation getCause();

		Observation getPlace();
	}

	/**
	 * Desérialise les types possible d'observations
	 */
	public static class VMObservationDeserializer extends ObservationDeserializer {

		/**
		 * Reads the whole object as a tree first, so that several keys can be tested before any
		 * binding. The parser's codec must be an ObjectMapper, or the cast throws
		 * ClassCastException.
		 */
		@Override
		public Observation deserialize(JsonParser p, DeserializationContext ctx) throws IOException {
			ObjectMapper codec = (ObjectMapper) p.getCodec();
			ObjectNode observationJsonToResolve = codec.readTree(p);

			Class implementation = null;
			// Keys are tested in this order and the first hit wins, which matters where subtypes
			// share properties. For example, {"severity":…, "value":…} becomes AllergyImpl because
			// severity comes before value, and {"subject":…, "textValue":…} becomes
			// FamilyMemberDiseaseImpl. A node with "value" and no earlier key is a Problem; one
			// with only "textValue" is a SocialHistory. An explicit JSON null still counts as
			// present, since the tree stores a NullNode for it.
			if (observationJsonToResolve.get("cause") != null)
				implementation = VSMObservationFactory.DeathImpl.class;
			else if ((observationJsonToResolve.get("intravascularSystolic") != null)
					|| (observationJsonToResolve.get("intravascularDiastolic") != null))
				implementation = VSMObservationFactory.BloodPressureVSMObservationImpl.class;
			else if ((observationJsonToResolve.get("ABOGroup") != null)
					|| (observationJsonToResolve.get("rhesus") != null))
				implementation = VSMObservationFactory.ABOGroupRhesusVSMObservationImpl.class;
			else if ((observationJsonToResolve.get("severity") != null)|| (observationJsonToResolve.get("reaction") != null))
				implementation = VSMObservationFactory.AllergyImpl.class;
			else if ((observationJsonToResolve.get("subject") != null)|| (observationJsonToResolve.get("gender") != null))
				implementation = VSMObservationFactory.FamilyMemberDiseaseImpl.class;
			else if (observationJsonToResolve.get("reasons") != null)
				implementation = VSMObservationFactory.ImmunizationImpl.class;
			else if ((observationJsonToResolve.get("ALD") != null)|| (observationJsonToResolve.get("treatmentType") != null))
				implementation = VSMObservationFactory.ProcedureImpl.class;
			else if (observationJsonToResolve.get("value") != null)
				implementation = VSMObservationFactory.ProblemImpl.class;
			else if (observationJsonToResolve.get("textValue") != null)
				implementation = VSMObservationFactory.SocialHistoryImpl.class;

			// When no distinguishing key is present the base deserializer handles the node, read
			// again from the tree since readTree above has consumed the parser.
			if (implementation != null) {
				// treeToValue binds the already-read tree to the chosen class, using that class's
				// own Jackson mapping.
				return (Observation) codec.treeToValue(observationJsonToResolve, implementation);
			} else {
				return super.deserialize(observationJsonToResolve.traverse(codec), ctx);
			}
		}
	}
}
