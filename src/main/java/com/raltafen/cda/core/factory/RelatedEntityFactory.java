/*
 * Builds related-entity objects that hold addresses, telecoms, a class code, a code and a related
 * person. createRelatedEntity returns an instance whose two lists start empty and whose other
 * fields are null. The code can be given as a Code object or as a string, which is looked up in
 * the RELATION_PATIENT nomenclature loaded through CodesLoader.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.RelatedEntity;
import com.raltafen.cda.core.entity.RelatedPerson;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class RelatedEntityFactory.
 */
public class RelatedEntityFactory {


	/**
	 * Creates an empty RelatedEntityImpl.
	 *
	 * @return the RelatedEntity
	 */
	public static RelatedEntity createRelatedEntity() {
		// Returns a new instance on each call.
		return new RelatedEntityImpl();
	}

	/**
	 * The Class RelatedEntityImpl.
	 */
	public static class RelatedEntityImpl implements RelatedEntity {
		
		/**
		 * The address list.
		 */
		private List<Address> addresses = new ArrayList<>(); 

		/**
		 * The telecom list.
		 */
		private List<Telecom> telecoms = new ArrayList<>(); 
		
		
		/**
		 * The related person.
		 */
		private RelatedPerson relatedPerson;
		
		/**
		 * The classCode.
		 */
		private String classCode;
		
		/**
		 * The code.
		 */
		private Code code;

		public RelatedEntityImpl() {
			// Default constructor
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public List<Address> getAddresses() {
			// Returns the live list with no setter, so callers add addresses by changing the
			// returned list.
			return addresses;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public List<Telecom> getTelecoms() {
			return telecoms;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Code getCode() {
			return this.code;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		@JsonDeserialize(as = CodeFactory.DefaultImpl.class) 
		public void setCode( Code code) {
			// The @JsonDeserialize annotation tells Jackson to build a CodeFactory.DefaultImpl for
			// this interface-typed parameter.
			this.code = code;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		@JsonIgnore 
		public void setCode( String code) throws CDAException {
			// Loads the nomenclature first and then resolves the string against it, so a failure
			// in either step propagates as CDAException and leaves the current code unchanged.
			setCode(CodeFactory.createCode(getNomenclature(), code));
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getClassCode() {
			return this.classCode;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setClassCode(String classCode) {
			this.classCode = classCode;
		}


		/**
		 * {@inheritDoc}
		 */
		@Override
		public RelatedPerson getRelatedPerson() {
			return this.relatedPerson;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setRelatedPerson(RelatedPerson relatedPerson) {
			this.relatedPerson = relatedPerson;
		}


		/**
		 * {@inheritDoc}
		 */
		@Override
		public Nomenclature getNomenclature() throws CDAException {
			// The nomenclature is requested from the CodesLoader singleton on every call, and
			// nothing is cached in this object.
			return CodesLoader.getInstance().load(NomenclatureAns.RELATION_PATIENT);
		}

	}
	
}
