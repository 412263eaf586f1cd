package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Id;

import java.util.Objects;

/**
 * A factory for creating Id objects.
 */
public class IdFactory {

	private IdFactory() {
		super();
	}

	/**
	 * Creates the.
	 *
	 * @return the id
	 */
	public static Id create() {
		return new IdImpl();
	}

	/**
	 * Creates the.
	 *
	 * @param root the root
	 * @return the id
	 */
	public static Id create(final String root) {
		// Builds an id with only a root; the extension stays null.
		return new IdImpl(null, root);
	}

	/**
	 * Creates the.
	 *
	 * @param extension the extension
	 * @param root the root
	 * @return the id
	 */
	public static Id create(final String extension, final String root) {
		return new IdImpl(extension, root);
	}

	public static Id create(final String extension, final String root, final String assigningAuthorityName) {
		return new IdImpl(extension, root, assigningAuthorityName);
	}

	/**
	 * The Class IdImpl.
	 */
	public static class IdImpl implements Id {

		/** The extension. */
		private String extension;

		/** The root. */
		private String root;

		private String assigningAuthorityName;

		/** The null flavor. */
		private String nullFlavor;

		public IdImpl() {}

		/**
		 * Instantiates a new id impl.
		 *
		 * @param extension the extension
		 * @param root the root
		 */
		IdImpl(final String extension, final String root) {
			this.setExtension(extension);
			this.setRoot(root);
		}

		IdImpl(final String extension, final String root, final String assigningAuthorityName) {
			this.setExtension(extension);
			this.setRoot(root);
			this.setAssigningAuthorityName(assigningAuthorityName);
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Id#getRoot()
		*/
		@Override
		public String getRoot() {
			return root;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Id#getExtension()
		*/
		@Override
		public String getExtension() {
			return extension;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Id#getNullFlavor()
		*/
		@Override
		public String getNullFlavor() {
			return nullFlavor;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Id#setExtension(java.lang.String)
		*/
		@Override
		public void setExtension(final String extension) {
			this.extension = extension;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Id#setRoot(java.lang.String)
		*/
		@Override
		public void setRoot(final String root) {
			this.root = root;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Id#setNullFlavor(java.lang.String)
		*/
		@Override
		public void setNullFlavor(final String nullFlavor) {
			this.nullFlavor = nullFlavor;
		}

		/**
		 * Two ids are equal when both extension and root match, with null matching only null. Null
		 * flavor and assigning authority name are ignored, and hashCode uses the same two fields.
		 */
		@Override
		public boolean equals(final Object o) {
			boolean equal = false;
			if (o != null) {
				if (o instanceof Id) {
					Id referenceId = (Id) o;
					equal = (referenceId.getExtension() == null ? getExtension() == null : referenceId.getExtension().equals(getExtension()))
						&&
						(referenceId.getRoot() == null ? getRoot() == null : referenceId.getRoot().equals(getRoot()));
				}
			}
			return equal;
		}

		@Override
		public int hashCode() {
			return Objects.hash(getExtension(), getRoot());
		}

		@Override
		public String toString() {
			// Prints the root before the extension, e.g. id={1.2.3, 42}.
			return new StringBuffer("id={").append(getRoot()).append(", ").append(getExtension()).append("}").toString();
		}

		@Override
		public String getAssigningAuthorityName() {
			return assigningAuthorityName;
		}

		@Override
		public void setAssigningAuthorityName(String assigningAuthorityName) {
			this.assigningAuthorityName = assigningAuthorityName;
		}
	}
}
