package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Excipient;

/**
 * Factory creation is package-private, so excipients are only built from inside this package.
 */
public class ExcipientFactory {

	private ExcipientFactory() {
		super();
	}

	static Excipient create() {
		return new ExcipientImpl();
	}

	/**
	 * The Class ExcipientImpl.
	 */
	public static class ExcipientImpl implements Excipient {

		/** The is info. */
		private long isInfo;

		/** The code excipient. */
		private long codeExcipient;

		/** The notoire. */
		private long notoire;

		/** The nom excipient. */
		private String nomExcipient;

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Excipient#getIsInfo()
		*/
		@Override
		public long getIsInfo() {
			return isInfo;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Excipient#setIsInfo(long)
		*/
		@Override
		public void setIsInfo(final long isInfo) {
			this.isInfo = isInfo;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Excipient#getCodeExcipient()
		*/
		@Override
		public long getCodeExcipient() {
			return codeExcipient;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Excipient#getNomExcipient()
		*/
		@Override
		public String getNomExcipient() {
			return nomExcipient;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Excipient#getNotoire()
		*/
		@Override
		public long getNotoire() {
			return notoire;
		}

		/*
		* (non-Javadoc)
		* 
		* @see
		* com.raltafen.cda.core.entity.Excipient#setCodeExcipient(long)
		*/
		@Override
		public void setCodeExcipient(final long codeExcipient) {
			this.codeExcipient = codeExcipient;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Excipient#setNomExcipient(java.lang.
		* String)
		*/
		@Override
		public void setNomExcipient(final String nomExcipient) {
			this.nomExcipient = nomExcipient;
		}

		/*
		* (non-Javadoc)
		* 
		* @see com.raltafen.cda.core.entity.Excipient#setNotoire(long)
		*/
		@Override
		public void setNotoire(final long notoire) {
			this.notoire = notoire;
		}

	}
}
