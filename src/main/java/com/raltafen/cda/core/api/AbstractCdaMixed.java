package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.exception.VMException;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Represents the abstract  base class for a CDA(Clinical Document Architecture)
 */
public abstract class AbstractCdaMixed extends AbstractCdaStructured implements CdaMixed {
	
	/**
	 * Raw non-XML body bytes, stored by reference without copying.
	 */
	byte[] nonXlmBody;
	String mediaType;
	
	public AbstractCdaMixed() {
		super();
	}
	
	/**
	 * Constructs an AbstractCdaMixed with the specified administrative info.
	 *
	 * @param administrativeInfo The administrative info of the CDA document.
	 */
	public AbstractCdaMixed(AdministrativeInfo administrativeInfo) {
		// This constructor does not chain explicitly, but the implicit super() still loads fonts
		// before the info is set.
		setAdministrativeInfo(administrativeInfo);
	}
	
	/**
	 * Returns the CDA document as a string.
	 * @return a String representation of the document
	 * @throws VMException
	 */	
	@Override
	@JsonIgnore
	abstract public String getAsString() throws VMException;

	
	@Override
	public void setNonXmlBody(byte[] nonXlmBody) {
		this.nonXlmBody = nonXlmBody;
		
	}

	@Override
	public byte[] getNonXmlBody() {
		return this.nonXlmBody;
	}

	@Override
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
		
	}

	@Override
	public String getMediaType() {
		return this.mediaType;
	}

	
}
