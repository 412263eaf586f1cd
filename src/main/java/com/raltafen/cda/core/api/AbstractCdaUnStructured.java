package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.VMException;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Represents the abstract  base class for an unstructured CDA(Clinical Document Architecture)
 */
public abstract class AbstractCdaUnStructured extends AbstractCda implements CdaUnStructured {

	/** Logger for the class AbstractCdaUnStructured. */
	private static final Logger logger = LogManager.getLogger(AbstractCdaUnStructured.class);
	
	/**
	 * Raw non-XML body bytes, stored by reference; null means nothing is appended to the PDF.
	 */
	byte[] nonXlmBody;
	String mediaType;

	
	public AbstractCdaUnStructured() {
		super();
	}
	
	/**
	 * Constructs an AbstractCdaUnStructured with the specified administrative info.
	 *
	 * @param administrativeInfo The administrative info of the CDA document.
	 */
	public AbstractCdaUnStructured(AdministrativeInfo administrativeInfo) {
		// The implicit super() has already loaded fonts before the info is set.
		setAdministrativeInfo(administrativeInfo);
	}
	
	/**
	 * Returns the CDA document as a string.
	 * @return a String representation of the document
	 * @throws VMException
	 */	
	@Override
	abstract public String getAsString() throws VMException, AdministrativeInfoException;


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
	
	
	/**
	 * Transform the HTML to a PDF usign the OpenHTMLTOPdf library
	 * and appends the non XML body when present
	 * @return  a byte array containing a PDF 
	 * @throws VMException 
	 */
	@Override
	@JsonIgnore
	public byte[] getPdfSection() throws VMException {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		
		try {
			// The rendered HTML PDF always comes first; the non-XML body is appended after it.
			var pdf = super.getPdfSection();
			
			IOUtils.copy(new ByteArrayInputStream(pdf), os);
			
			if (getNonXmlBody() != null) {
				os = appendNonXmlBodyAsPdf(os);
			}
			
		} catch(Exception e) {
			logger.error("Failed to append embedded binary document");
			// Any failure, including rendering, is reported with this single message and the cause
			// is dropped.
			throw new VMException("Failed to append embedded binary document");
		}
		
		return os.toByteArray();
	}

	private ByteArrayOutputStream appendNonXmlBodyAsPdf(ByteArrayOutputStream os) throws VMException {
		ByteArrayOutputStream pdfStream = os;
		
		try {
		
			// The media type match ignores case, so "APPLICATION/PDF" is merged too.
			if (getMediaType() != null  && getMediaType().equalsIgnoreCase("application/pdf"))  {
							
				PDFMergerUtility merger = new PDFMergerUtility();
	    
			    merger.addSource(new ByteArrayInputStream(os.toByteArray()));
	    
			    merger.addSource(new ByteArrayInputStream(getNonXmlBody()));
			    
			    ByteArrayOutputStream output = new ByteArrayOutputStream();
				
			    merger.setDestinationStream(output);
			    
			    // Merging is done entirely in memory, so large attachments raise heap use.
			    merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
				
				pdfStream = output;
			
			} else if (getMediaType() != null && getMediaType().startsWith("image")) {
				
				try (PDDocument doc = PDDocument.load(pdfStream.toByteArray())) {
				    // The new page uses PDFBox's default size; the image is drawn from the bottom-left
				    // corner at its pixel size, scaled down to the page when larger, keeping its aspect ratio.
				    PDPage page = new PDPage();
			    
				    doc.addPage(page);
			    
				    PDImageXObject image = PDImageXObject.createFromByteArray(doc, getNonXmlBody(), null);
				    logger.debug("Image : " + image.getWidth() + ", " + image.getHeight());
			    
				    float scale = Math.min(1f, Math.min(page.getMediaBox().getWidth() / image.getWidth(), page.getMediaBox().getHeight() / image.getHeight()));
				    try (PDPageContentStream contentStream = new PDPageContentStream(doc, page)) {
					    contentStream.drawImage(image, 0f, 0f, image.getWidth() * scale, image.getHeight() * scale);
				    }
			    
				    ByteArrayOutputStream baosImage = new ByteArrayOutputStream();
				    doc.save(baosImage);
				    pdfStream = baosImage;
				}
			    
			} else if (getMediaType()!= null ) {
				// other media types are not appended
			}
			
			
			
		} catch(Exception e) {
			logger.error("Failed to add document of type {} to pdf", getMediaType());
			throw new VMException("Failed to convert document to pdf");
		}
		// Unknown or null media types return the input stream unchanged.
		return pdfStream;
	}

}
