package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttache;
import com.raltafen.cda.core.exception.CDAException;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Represents the abstract  base class for a CDA(Clinical Document Architecture)
 */
public abstract class AbstractCdaStructured extends AbstractCda implements CdaStructured{
	
	/**
	 * Default constructor for the AbstractCdaStructured class.
	 */
	protected AbstractCdaStructured() {
		// Delegates font supplier setup to AbstractCda.
		super();
	}

	/**
	 * Constructs an AbstractCdaStructured with the specified administrative info.
	 *
	 * @param administrativeInfo The administrative info of the CDA document.
	 */
	protected AbstractCdaStructured(AdministrativeInfo administrativeInfo) {
		// The implicit super() runs first, so font suppliers exist before the info is attached.
		setAdministrativeInfo(administrativeInfo);
	}
	
	/**
	 * Retrieves the embedded PDF value of the first entry of the PDF section.
	 * @return The Base64 encoded PDF if the section exists.
	 */
	@Override
	@JsonIgnore
	public String  getPdfEmbeddedValue() throws CDAException {
		var pdfSection = getPdfStructuredSection();
	    if (pdfSection != null) {
	        // Only the first entry is read; an empty entry list throws NoSuchElementException, and
	        // a non-DocumentAttache entry throws ClassCastException.
	        var entry = (DocumentAttache) pdfSection.getEntries().getFirst();
	        return entry.getPdf();
	
		} else {
			throw new CDAException("No embedded pdf section found");
		}
	}

	
	/**
	 * Retrieves the structured section containing the embedded PDF.
	 * Throws by default; subclasses supporting an embedded PDF override it.
	 * @return A Section.Structured object containing DocumentAttache entries if applicable.
	 */

	@JsonIgnore
	public Section.Structured<DocumentAttache> getPdfStructuredSection() throws CDAException {
		// Subclasses without an embedded PDF section inherit this throw, so getPdfEmbeddedValue
		// fails for them with this message.
		throw new CDAException("This method is not implemented for this type of CDA");

	}
	
	
	
}
