package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.ValueUnitPair;
import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A factory for creating Observation objects.
 */
public class ObservationFactory {

	/** The log. */
	private static Logger log = LogManager.getLogger(ObservationFactory.class);

	/**
	 * Instantiates a new observation factory.
	 */
	protected ObservationFactory() {}

	/**
	 * Creates a new Observation object.
	 *
	 * @param id the id
	 * @param code the code
	 * @param effectiveTime the effective time
	 * @param comment the comment
	 * @return the observation
	 */
	public static Observation createObservation(final Id id, final Code code, final EffectiveTime effectiveTime, final String comment) {
		// Creates a plain observation; the id, code, effective time and comment are set through
		// the shared base constructor.
		return new DefaultObservation(id, code, effectiveTime, comment);
	}

	/**
	 * Sets the synonym after construction, so it is not part of the constructor trace log.
	 */
	public static Observation createObservation(final Id id, final Code code, final String synonym, final EffectiveTime effectiveTime, final String comment) {
		Observation observation = createObservation(id, code, effectiveTime, comment);
		observation.setSynonym(synonym);
		return observation;
	}

	/**
	 * Creates the limited observation.
	 *
	 * @param id the id
	 * @param code the code
	 * @param effectiveTime the effective time
	 * @param comment the comment
	 * @return the limited
	 */
	public static Observation.Limited createLimitedObservation(final Id id, final Code code, final EffectiveTime effectiveTime, final String comment) {
		return new LimitedObservation(id, code, effectiveTime, comment);
	}

	public static Observation.Limited createLimitedObservation(final Id id, final Code code, final String synonym, final EffectiveTime effectiveTime, final String comment) {
		Observation.Limited observation = createLimitedObservation(id, code, effectiveTime, comment);
		observation.setSynonym(synonym);
		return observation;
	}

	/**
	 * Creates the valued.
	 *
	 * @param id the id
	 * @param code the code
	 * @param effectiveTime the effective time
	 * @param valueUnitPair the value unit pair
	 * @return the valued
	 */
	public static Observation.Valued createValued(final Id id, final Code code, final EffectiveTime effectiveTime, final ValueUnitPair valueUnitPair) {
		return new ValuedImpl(id, code, effectiveTime, valueUnitPair);
	}

	/**
	 * A linked observation never gets a code here; only the id, the time and the boolean value are
	 * set.
	 */
	public static Observation.Linked createLinked(final Id id, final EffectiveTime effectiveTime, final boolean value) {
		return new LinkedValueImpl(id, null, effectiveTime, value);
	}

	/**
	 * The Class ObservationAbs.
	 */
	public abstract static class ObservationAbs extends EntryAbs implements Observation {

		/** The log. */
		private Logger log = LogManager.getLogger(this.getClass());

		/** The code. */
		private Code code;

		/** The synonym. */
		private String synonym;

		/** The effective time. */
		private EffectiveTime effectiveTime;

		/** The status. */
		private Code status;

		/**
		 * Instantiates a new observation abs.
		 */
		public ObservationAbs() {
			log.trace("Constructeur ObservationAbs");
		}

		/**
		 * Instantiates a new observation abs.
		 *
		 * @param id the id
		 */
		public ObservationAbs(final Id id) {
			this();
			setId(id);
		}

		/**
		 * Instantiates a new observation abs.
		 *
		 * @param id the id
		 * @param code the code
		 * @param effectiveTime the effective time
		 * @param comment the comment
		 */
		public ObservationAbs(final Id id, final Code code, final EffectiveTime effectiveTime, final String comment) {
			this(id);
			// Code and time are logged null-safely before they are stored; the comment is logged
			// as is.
			log.trace("Constructeur ObservationAbs : " + (code != null ? code.getCode() : "null") + ", " + (effectiveTime != null ? effectiveTime.toString() : "null") + ", " + comment);
			// Goes through setCode so that a medical code gets this observation as its parent.
			this.setCode(code);
			this.setEffectiveTime(effectiveTime);
			this.setComment(comment);
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation#getCode()
		*/
		@Override
		public Code getCode() {
			return code;
		}

		/**
		 * Sets the code.
		 *
		 * @param code the new code
		 */
		@Override
		@JsonSetter
		public void setCode(final Code code) {
			this.code = code;
			// Sets a back reference from a medical code to its owning observation, so the code is
			// mutated and tied to this instance.
			if (code instanceof Code.Medical) {
				log.trace("code instanceof Code.Medical :" + code);
				((Code.Medical) code).setParent(this);
			}

		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation#getSynonym()
		*/
		@Override
		public String getSynonym() {
			return synonym;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation#setSynonym(
		* java.lang.String)
		*/
		@Override
		public void setSynonym(final String synonym) {
			this.synonym = synonym;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation#
		* getEffectiveTime()
		*/
		@Override
		public EffectiveTime getEffectiveTime() {
			return effectiveTime;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation#
		* setEffectiveTime(com.raltafen.cda.core.entity.EffectiveTime)
		*/
		@Override
		public void setEffectiveTime(final EffectiveTime effectiveTime) {
			this.effectiveTime = effectiveTime;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation#getStatus()
		*/
		@Override
		@JsonDeserialize(as = CodeFactory.DefaultImpl.class)
		public Code getStatus() {
			return status;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation#setStatus(
		* com.raltafen.cda.core.entity.Code)
		*/
		@Override
		public void setStatus(final Code status) {
			this.status = status;
		}

		/**
		 * Gets the act status codes.
		 *
		 * @return the act status codes
		 * @throws CDAException
		 */
		@JsonIgnore
		@Override
		public Nomenclature getStatusCodes() throws CDAException {
			// Loaded on each call through the CodesLoader singleton; it is excluded from JSON.
			return CodesLoader.getInstance().load(NomenclatureAns.ACT_STATUS_CODES.filename);
		}

		/**
		 * Met à jour le statut à partir de la nomenclature des statuts d'acte.
		 *
		 * @param statusCode the new status from nomenclature
		 * @throws CDAException
		 */
		@Override
		@JsonIgnore
		public void setStatusFromNomenclature(final String statusCode) throws CDAException {
			// Resolves the given code against the act status nomenclature; lookup failures
			// propagate as CDAException.
			setStatus(CodeFactory.createCode(getStatusCodes(), statusCode));
		}

	}

	/**
	 * The Class DefaultObservation.
	 */
	public static class DefaultObservation extends ObservationAbs implements Observation.Default {

		/**
		 * Instantiates a new default observation.
		 */
		public DefaultObservation() {
			super();
		}

		/**
		 * Instantiates a new default observation.
		 *
		 * @param id the id
		 * @param code the code
		 * @param effectiveTime the effective time
		 * @param comment the comment
		 */
		public DefaultObservation(final Id id, final Code code, final EffectiveTime effectiveTime, final String comment) {
			super(id, code, effectiveTime, comment);
		}

	}

	/**
	 * The Class LimitedObservation.
	 */
	public static class LimitedObservation extends ObservationAbs implements Observation.Limited {

		/** The state. */
		private Code state;

		/**
		 * Instantiates a new limited observation.
		 */
		public LimitedObservation() {
			super();
		}

		/**
		 * Instantiates a new limited observation.
		 *
		 * @param id the id
		 * @param code the code
		 * @param effectiveTime the effective time
		 * @param comment the comment
		 */
		public LimitedObservation(final Id id, final Code code, final EffectiveTime effectiveTime, final String comment) {
			super(id, code, effectiveTime, comment);
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation.Limited#getState()
		*/
		@Override
		@JsonDeserialize(as = CodeFactory.DefaultImpl.class)
		public Code getState() {
			return state;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Observation.Limited#setState(com.raltafen.
		* cda.core.entity.Code)
		*/
		@Override
		@JsonSetter
		public void setState(final Code state) {
			this.state = state;
		}

		/**
		 * Gets the list pour mise a jour des valeurs d'un champs d'instance
		 * d'observation avec CodesLoader.
		 *
		 * @return the list pour mise a jour des valeurs d'un champs d'instance
		 * @throws CDAException
		 */
		@Override
		@JsonIgnore
		public Nomenclature getStateCodes() throws CDAException {
			// Unlike getStatusCodes, this passes the nomenclature constant itself rather than its
			// file name.
			return CodesLoader.getInstance().load(NomenclatureAns.RESOLUTION_OUTCOME_CODES);
		}

		/**
		 * Met a jour le champs state de cette instance, a partir d'une liste de
		 * codes ou de noms donnee et d'un code donne pour reconnaitre un param.
		 *
		 * @param stateCode the new state from nomenclature
		 * @throws CDAException the CDA exception
		 */
		@JsonIgnore
		@Override
		public void setState(final String stateCode) throws CDAException {
			// The nomenclature is loaded twice, once for each lookup argument of createCode.
			setState(CodeFactory.createCode(stateCode, getStateCodes(), getStateCodes()));
		}

	}

	/**
	 * The Class ValuedImpl.
	 */
	public static class ValuedImpl extends ObservationAbs implements Observation.Valued {

		/** The value. */
		private ValueUnitPair value;

		/**
		 * Instantiates a new valued impl.
		 */
		public ValuedImpl() {
			super();
		}

		/**
		 * Instantiates a new valued impl.
		 *
		 * @param id the id
		 */
		public ValuedImpl(final Id id) {
			super(id);
		}

		/**
		 * Instantiates a new valued impl.
		 *
		 * @param id the id
		 * @param code the code
		 * @param effectiveTime the effective time
		 * @param valueUnitPair the value unit pair
		 */
		public ValuedImpl(final Id id, final Code code, final EffectiveTime effectiveTime, final ValueUnitPair valueUnitPair) {
			// A valued observation built this way has no comment.
			this(id, code, effectiveTime, null, valueUnitPair);
		}

		/**
		 * Instantiates a new valued impl.
		 *
		 * @param id the id
		 * @param code the code
		 * @param effectiveTime the effective time
		 * @param comment the comment
		 * @param valueUnitPair the value unit pair
		 */
		public ValuedImpl(final Id id, final Code code, final EffectiveTime effectiveTime, final String comment, final ValueUnitPair valueUnitPair) {
			super(id, code, effectiveTime, comment);
			this.setValue(valueUnitPair);
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation.Valued#getValue()
		*/
		@Override
		@JsonDeserialize(as = ValueUnitPairFactory.ValueUnitPairImpl.class)
		public ValueUnitPair getValue() {
			return value;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation.Valued#setValue(com.raltafen.
		* cda.core.entity.ValueUnitPair)
		*/
		@Override
		public void setValue(final ValueUnitPair value) {
			this.value = value;
		}

	}

	/**
	 * The Class LimitedValuedImpl.
	 */
	public static class LimitedValuedImpl extends LimitedObservation implements Observation.LimitedValued {

		/** The value. */
		private ValueUnitPair value;

		/**
		 * Instantiates a new limited valued impl.
		 */
		public LimitedValuedImpl() {
			super();
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Observation.LimitedValued#getValue()
		*/
		@Override
		@JsonDeserialize(as = ValueUnitPairFactory.ValueUnitPairImpl.class)
		public ValueUnitPair getValue() {
			return value;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Observation.LimitedValued#setValue(com.
		* raltafen.cda.core.entity.ValueUnitPair)
		*/
		@Override
		public void setValue(final ValueUnitPair value) {
			this.value = value;
		}

		/**
		 * Built without an effective time and without a value.
		 */
		public LimitedValuedImpl(final Id id, final Code code, final String comment) {
			this(id, code, null, comment, null);
		}

		public LimitedValuedImpl(final Id id, final Code code, final EffectiveTime effectiveTime, final ValueUnitPair value) {
			this(id, code, effectiveTime, null, value);
		}

		public LimitedValuedImpl(final Id id, final Code code, final EffectiveTime effectiveTime, final String comment, final ValueUnitPair value) {
			super(id, code, effectiveTime, comment);
			this.setValue(value);
		}

	}

	/**
	 * The Class LinkedValueImpl.
	 */
	public static class LinkedValueImpl extends ObservationAbs implements Observation.Linked {

		/** The value. */
		private boolean value;

		/** The template id. */
		private String[] templateId;

		/** The mood code. */
		private String moodCode;

		/** The class code. */
		private String classCode;

		/**
		 * Calls the no-argument base constructor, so nothing but the trace log runs.
		 */
		public LinkedValueImpl() {}

		public LinkedValueImpl(final Id id, final Code code, final EffectiveTime effectiveTime, final boolean value) {
			this(id, code, effectiveTime, null, value);
		}

		public LinkedValueImpl(final Id id, final Code code, final EffectiveTime effectiveTime, final String comment, final boolean value) {
			super(id, code, effectiveTime, comment);
			this.setValue(value);
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation.Linked#getValue()
		*/
		@Override
		public boolean getValue() {
			return value;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation.Linked#setValue(boolean)
		*/
		@Override
		public void setValue(final boolean value) {
			this.value = value;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation.Linked#getTemplateId()
		*/
		@Override
		public String[] getTemplateId() {
			return templateId;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Observation.Linked#setTemplateId(java.lang.String[])
		*/
		@Override
		public void setTemplateId(final String[] templateId) {
			this.templateId = templateId;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation.Linked#getMoodCode()
		*/
		@Override
		public String getMoodCode() {
			return moodCode;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Observation.Linked#setMoodCode(java.lang.String)
		*/
		@Override
		public void setMoodCode(final String moodCode) {
			this.moodCode = moodCode;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Observation.Linked#getClassCode()
		*/
		@Override
		public String getClassCode() {
			return classCode;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Observation.Linked#setClassCode(java.lang.String)
		*/
		@Override
		public void setClassCode(final String classCode) {
			this.classCode = classCode;
		}

	}

	/**
	 * Declares its own Code.Default code field, which hides the base code. setCode(Code.Default)
	 * only sets this field, and the base setCode(Code) with its parent link is then bypassed. The
	 * value is stored separately from any inherited value.
	 */
	public static class HabitusImpl extends LimitedObservation implements Observation.Habitus {

		private Code.Default code;

		private Value value;

		private Code subject;

		@Override
		public Code.Default getCode() {
			return code;
		}

		@Override
		public void setCode(final Code.Default code) {
			this.code = code;
		}

		@Override
		public Code getSubject() {
			return subject;
		}

		@Override
		public void setSubject(final Code subject) {
			this.subject = subject;
		}

		@Override
		public Value getValue() {
			return value;
		}

		@Override
		public void setValue(final Value value) {
			this.value = value;
		}

	}

}
