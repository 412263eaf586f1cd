/*
 * Describes the observation entry family and chooses at JSON read time which implementation to
 * build. Default, Limited, Valued, LimitedValued, Habitus and Linked add members on top of the
 * base code, status, synonym and effective time, and each points Jackson at its own factory class.
 * The base interface instead goes through ObservationDeserializer. It reads the whole object as a
 * tree and picks an implementation by checking which of the fields value, state and subject are
 * present.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.ObservationFactory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

@JsonDeserialize(using = Observation.ObservationDeserializer.class)
public interface Observation extends Entry {

	Code getStatus();
	void setStatus(Code status);
	void setStatusFromNomenclature(String statusCode) throws CDAException;
	/**
	 * Status codes come from a nomenclature, and both this lookup and the string setter declare
	 * CDAException.
	 */
	Nomenclature getStatusCodes() throws CDAException;

	Code getCode();

	void setCode(Code code);

	String getSynonym();

    EffectiveTime getEffectiveTime();
    void setEffectiveTime(EffectiveTime  time);

    void setSynonym(String synonym);

    @JsonDeserialize(as = ObservationFactory.DefaultObservation.class)
	interface Default extends Observation {}

	@JsonDeserialize(as = ObservationFactory.LimitedObservation.class)
	interface Limited extends Observation{

		Code getState();
        void setState(Code state);
		void setState(String state) throws CDAException;
		Nomenclature getStateCodes() throws CDAException;
	}

	@JsonDeserialize(as = ObservationFactory.HabitusImpl.class)
	interface Habitus extends Limited{
		/**
		 * Narrows the inherited code to Code.Default and pairs it with a setter of the same type.
		 */
		@Override
		Code.Default getCode();
		void setCode(Code.Default code);
		Code getSubject();
		void setSubject(Code subject);
		Value getValue();
		void setValue(Value value);
	}

	@JsonDeserialize(as = ObservationFactory.ValuedImpl.class)
	interface Valued extends Observation{
		ValueUnitPair getValue();
		void setValue(ValueUnitPair value);
        void setSection(Section section);
	}

	@JsonDeserialize(as = ObservationFactory.LimitedValuedImpl.class)
	interface LimitedValued extends Limited{
		ValueUnitPair getValue();
		void setValue(ValueUnitPair value);
        void setSection(Section section);
	}

	@JsonDeserialize(as = ObservationFactory.LinkedValueImpl.class)
	interface Linked extends Observation{
		boolean getValue();
		void setValue(boolean value);
		@JsonIgnore
		String[] getTemplateId();
		void setTemplateId(String[] templateId);
		String getMoodCode();
		void setMoodCode(String moodCode);
		String getClassCode();
		void setClassCode(String classCode);
	}

	class ObservationDeserializer extends JsonDeserializer<Observation> {

		@Override
		public Observation deserialize(JsonParser parser,
				DeserializationContext context) throws IOException,
				JsonProcessingException {
			// Assumes the parser's codec is an ObjectMapper. The tree is needed so the fields can
			// be inspected before a type is chosen.
			ObjectMapper codec = (ObjectMapper) parser.getCodec();
			ObjectNode node = codec.readTree(parser);
			// node.get returns null only for an absent field; an explicit JSON null yields a
			// NullNode, so "value": null still counts as present.
			boolean hasValue = node.get("value") != null;
			boolean hasState= node.get("state") != null;
			boolean hasSubject= node.get("subject")!= null;
			// Picks the implementation from the fields present in the JSON
			Class valueClass  = null;
			// Subject matters only together with state and value. For example, an object with
			// code, value and subject but no state falls through to ValuedImpl.
			if(hasState && hasValue && hasSubject){
				valueClass = ObservationFactory.HabitusImpl.class;
			}
			else if (hasState && hasValue) {
				valueClass = ObservationFactory.LimitedValuedImpl.class;
			} else {
				if (hasState) {
					valueClass = ObservationFactory.LimitedObservation.class;
				} else {
					if (hasValue) {
						valueClass = ObservationFactory.ValuedImpl.class;
					} else {
						valueClass = ObservationFactory.DefaultObservation.class;
					}
				}
			}
			// Binds the same tree to the chosen class, so this path can only produce one of these
			// five implementations.
			return (Observation) codec.treeToValue(node, valueClass);
		}

	}
}
