package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Name;
import com.raltafen.cda.core.entity.RelatedPerson;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * The Class RelatedPersonFactory.
 */
public class RelatedPersonFactory {

	/**
	 * Creates an empty RelatedPerson.
	 *
	 * @return the relatedPerson
	 */
	public static RelatedPerson createRelatedPerson() {
		// The name starts null and is not created lazily.
		return new RelatedPersonImpl();
	}

	/**
	 * Creates a RelatedPerson from a name.
	 *
	 * @param name
	 *            the name
	 * @return the RelatedPerson
	 */
	public static RelatedPerson createRelatedPerson(Name name) {
		// The name is stored as given, with no copy.
		return new RelatedPersonImpl(name);
	}

	/**
	 * The Class RelatedPersonImpl.
	 */
	@JsonDeserialize(as = RelatedPersonImpl.class)
	public static class RelatedPersonImpl implements RelatedPerson {

		/**
		 * The name.
		 */
		private Name name;

		/**
		 * Instantiates a new RelatedPerson implementation class
		 */
		public RelatedPersonImpl() {
			// Default constructor
		}

		/**
		 * Instantiates a new RelatedPerson implementation class,
		 * using the specified name
		 * 
		 * @param name
		 *            the name
		 */
		public RelatedPersonImpl(Name name) {
			// A null name is accepted and leaves getName returning null.
			this.name = name;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public Name getName() {
			return this.name;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setName(Name name) {
			this.name = name;
		}
	}

}
