/*
 * Creates Informant objects that carry a professional flag and a related entity through plain
 * getters and setters with no checks.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Informant;
import com.raltafen.cda.core.entity.RelatedEntity;
import com.fasterxml.jackson.annotation.JsonProperty;

public class InformantFactory {

	public static Informant createInformant() {
		// Each call returns a new instance whose flag is false and whose related entity is null.
		return new InformantImpl();
	}

	/**
	 * The Class InformantImpl.
	 */
	public static class InformantImpl implements Informant {

		/** The is professional. */
		private boolean isProfessional;

		/** The related entity. */
		private RelatedEntity relatedEntity;

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Informant#isProfessional()
		*/
		@Override
		public boolean isProfessional() {
			return isProfessional;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Informant#setIsProfessional(boolean)
		*/
		@Override
		@JsonProperty("professional")
		public void setIsProfessional(final boolean isProfessional) {
			// The setter is mapped to the JSON property professional, the name Jackson derives
			// from the isProfessional getter, so the flag is written and read back under the same
			// name.
			this.isProfessional = isProfessional;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Informant#getRelatedEntity()
		*/
		@Override
		public RelatedEntity getRelatedEntity() {
			return relatedEntity;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Informant#setRelatedEntity(com.raltafen.
		* cda.core.entity.RelatedEntity)
		*/
		@Override
		public void setRelatedEntity(final RelatedEntity relatedEntity) {
			this.relatedEntity = relatedEntity;
		}

	}

}
