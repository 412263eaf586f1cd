package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.PrincipeActif;

/**
 * The Class PrincipeActifFactory.
 *
 */
public class PrincipeActifFactory {

	/**
	 * Instantiates a new principeActif factory.
	 */
	private PrincipeActifFactory() {
	}

	/**
	 * Creates an empty principeActif..
	 *
	 * @return the principeActif
	 */
	public static PrincipeActif create() {
		// All text fields start null and both numeric fields start at zero.
		return new PrincipeActifImpl();
	}

	/**
	 * The Class PrincipeActifImpl.
	 */
	public static class PrincipeActifImpl implements PrincipeActif {

		/**
		 * The active ingredient code.
		 */		
		private String codePA;
		
		/**
		 * The info flag.
		 */		
		private long isInfo;
		
		/**
		 * The active ingredient name.
		 */				
		private String nomPA;
		
		/**
		 * The active ingredient unit.
		 */		
		private String unitePA;
		
		/**
		 * The active ingredient quantity.
		 */			
		private double qtePA;

		
		/**
		 * Instantiates a new PrincipeActif implementation class
		 */
		public PrincipeActifImpl() {
			//Default constructor
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getCodePA() {
			return codePA;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public long getIsInfo() {
			// The long field defaults to 0 when never set.
			return isInfo;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getNomPA() {
			return nomPA;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getUnitePA() {
			return unitePA;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public double getQtePA() {
			// Defaults to 0.0 when never set, the same value as an explicit zero quantity.
			return qtePA;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setCodePA(String codePA) {
			this.codePA = codePA;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setIsInfo(long isInfo) {
			this.isInfo = isInfo;			
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setNomPA(String nomPA) {
			this.nomPA = nomPA;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setUnitePA(String unitePA) {
			this.unitePA = unitePA;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setQtePA(double qtePA) {
			this.qtePA = qtePA;
		}

	}
}
