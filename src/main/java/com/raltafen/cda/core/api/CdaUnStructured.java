/*
 * Adds a raw non-XML body and its media type to CDA.
 */
package com.raltafen.cda.core.api;

public interface CdaUnStructured extends Cda{

	public void setNonXmlBody(byte[] nonXmlBody);
	
	public byte[] getNonXmlBody();
	
	public void setMediaType(String mediaType);
	
	public String getMediaType();
	
}
