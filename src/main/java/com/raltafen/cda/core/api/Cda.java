package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;

/**
 * API for all CDA objet.
 */
public interface Cda {

	/**
	 * Get the administrative info of this CDA object.
	 * @return CDA object administrative info
	 * @see AdministrativeInfo
	 */
	public AdministrativeInfo getAdministrativeInfo();

	/**
     * Sets administrative information for the CDA document.
     *
     * @param administrativeInfo The object that encapsulates administrative details related to the CDA document.
     */
    public void setAdministrativeInfo(AdministrativeInfo administrativeInfo);
	
	/**
	 * Creates a new revision for the CDA.
	 *
	 * @param author The author making the new revision.
	 * @throws CDAException If an error occurs while creating the new revision.
	 */
	public void createNewRevision(Author author) throws CDAException;
	/**
	 * Validates the CDA document using the CDA validator.
	 * @return The validation result
	 * @throws VMException If an error occurs during validation
	 */
	public Integer validate() throws VMException, AdministrativeInfoException;

	
	/**
	 * Returns the CDA document as a string.
	 * @return a String representation of the document
	 * @throws VMException
	 */
	public String getAsString() throws VMException, AdministrativeInfoException;
	
	/**
	 * Generates an HTML representation of the document using the HtmlTransformer.
	 * @return The HTML string representation of the document
	 */
	public String getHTML();

	/**
	 * Generates a HTML representation of the document for the CLM.
	 * The document includes ins data for 2D datamatrix
	 * @return The HTML string representation of the document for the CLM
	 */
	public String  getHTMLCLM();


	/**
	 * Transforms an CDA document to a JSON
	 * @return JSON representation with all mapped data
	 */
	public String getJSON();
	
	/**
	 * Transform the HTML to a PDF usign the OpenHTMLTOPdf library
	 * add datamatrix
	 * @return  a byte array containing a PDF 
	 * @throws VMException 
	 */
	public byte[] getPdfSection() throws VMException;


	/**
	 * Transform the embedded b64 pdf to a byte array
	 * @return  a byte array containing a PDF 
	 * @throws CDAException 
	 */
	public byte[] getPdfEmbedded() throws CDAException;
}
