/*
 * Adds lookup of the Base64-encoded embedded PDF to the CDA contract.
 */
package com.raltafen.cda.core.api;

import com.raltafen.cda.core.exception.CDAException;

public interface CdaStructured extends Cda {

	public String
	getPdfEmbeddedValue() throws CDAException;

}
