package com.raltafen.cda.core.api;

import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.AdministrativeInfoFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.helper.JsonHelper;
import com.raltafen.cda.core.helper.TimeParserAndFormatter;
import com.raltafen.cda.core.marshaller.CdaJsonMarshaller;
import com.raltafen.cda.core.util.HtmlTransformer;
import com.raltafen.cda.core.util.InsDataMatrixBuilder;
import com.raltafen.cda.core.validator.CdaValidator;
import com.raltafen.sante.code2d.model.INSData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.openhtmltopdf.extend.FSSupplier;
import com.openhtmltopdf.outputdevice.helper.BaseRendererBuilder;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.unbescape.html.HtmlEscape;
import org.w3c.dom.Document;

/**
 * This class represents an abstract medical document CDA.
 */
public abstract class AbstractCda implements Cda{

	/** Logger for the class AbstractCda. */
	private static final Logger logger = LogManager.getLogger(AbstractCda.class);
	
	/** Constant Prefix for CDATA sections in XML **/
	private static final String CDATA_PREFIX = "<![CDATA[";

	/** Constant Suffix for CDATA sections in XML **/
	private static final String CDATA_SUFFIX = "]]>";
	
	/** Administrative information */
	private AdministrativeInfo administrativeInfo;

	/**
	 * Suppliers open a fresh classpath stream on each call, so every PDF render gets its own
	 * unread font stream.
	 */
	private FSSupplier<InputStream> verdana;
	private FSSupplier<InputStream> verdanaBold;
	private FSSupplier<InputStream> verdanaItalic;
	private FSSupplier<InputStream> verdanaBoldItalic;
	private FSSupplier<InputStream> verdanaRef;

	/**
	 * Default constructor for the AbstractCda class.
	 * Prepares the suppliers for the font files used in PDF generation.
	 */
	protected AbstractCda() {
		// Suppliers are only created here, so every constructor must reach this call or PDF
		// rendering gets null fonts.
		loadFontFiles();
	}

	/**
	 * Constructor for the AbstractCda class that records the administrative information of the document.
	 * @param administrativeInfo the administrative information of the document
	 */
	protected AbstractCda(AdministrativeInfo administrativeInfo) {
		// Chaining to the default constructor keeps font suppliers set before the administrative
		// info is attached.
		this();
		setAdministrativeInfo(administrativeInfo);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final AdministrativeInfo getAdministrativeInfo() {
		return administrativeInfo;
	}

	/**
	* {@inheritDoc}
	*/
   
   	@Override
    public final void setAdministrativeInfo(AdministrativeInfo administrativeInfo) {
		// The cast requires the factory's implementation class; any other AdministrativeInfo fails
		// with ClassCastException, and null fails with NullPointerException.
		this.administrativeInfo = administrativeInfo;
        ((AdministrativeInfoFactory.AdministrativeInfoImpl) this
                .administrativeInfo)
                .setCda(this);
	}

	/**
	 * Makes a fake revision: increments the version, sets the creation date if missing
	 * and adds the given author.
	 */
	@Override
	public void createNewRevision(Author author) throws CDAException {
		logger.info("Compatibility mode : Create a fake new Revision");
		if (administrativeInfo == null) {
			administrativeInfo = AdministrativeInfoFactory.createEmpty();
		}
		// A null version starts at 1; otherwise it grows by one, e.g. 3 becomes 4.
		Long version = administrativeInfo.getVersion();
		administrativeInfo.setVersion(version == null ? 1L : version + 1L);
		// An existing creation date is kept; only a missing one is filled with the current time.
		if (administrativeInfo.getCreationDate() == null) {
			administrativeInfo.setCreationDate(EffectiveTimeFactory.createUnique(TimeParserAndFormatter.getInstance().format(new Date(), EffectiveTime.yyyyMMddHHmmssZ)));
		}
		// The author is appended on every call, so repeated revisions add duplicate authors.
		administrativeInfo.getAuthors().add(author);
	}
	/**
	 * Validates the CDA document using the CDA validator.
	 * @return The validation result
	 * @throws VMException If an error occurs during validation
	 */
	@Override
	public Integer validate() throws VMException, AdministrativeInfoException {
		try {
			// Validation runs on the serialized string, so getAsString failures surface here as
			// CDAException wrapped in VMException, keeping only the message.
			return CdaValidator.validate(getAsString(), null);
		} catch (CDAException e) {
			throw new VMException(e.getMessage());
		}
	}
	
	 
	/**
	 * Generates an HTML representation of the document using the HtmlTransformer.
	 * @param formater The HTML formatting to use
	 * @return The HTML string representation of the document
	 */
	private String getInternalHtml(HtmlTransformer.Formater formater) {
		String result;
		try {
			result = HtmlTransformer.getInternalHtml(this.getAsString(), formater);
		} catch (Exception e) {
			// Rendering failures never throw; callers get an error text in place of HTML, and the
			// datamatrix step still runs on it.
			result = String.format("Error generating HTML (%s)", e.getMessage());
		}
		return result;
	}
	/**
	 * Generates an HTML representation of the document using the HtmlTransformer.
	 * @return The HTML string representation of the document
	 */
	@Override
	@JsonIgnore
	public String getHTML() {
		logger.debug("MedicalDocument.getHTML");
		return getInternalHtml(HtmlTransformer.Formater.ASIP);
	}

	/**
	 * Generates a HTML representation of the document for the CLM.
	 * The document includes ins data for 2D datamatrix
	 * @return The HTML string representation of the document for the CLM
	 */
	@Override
	@JsonIgnore
	public String getHTMLCLM() {
		logger.debug("MedicalDocument.getHTMLCLM");
	
		return getHtmlWithDatamatrix(this.getInternalHtml(HtmlTransformer.Formater.CLM));
		
	}
	
	/**
	 * Generates the HTML representation of the document used for the PDF, with the datamatrix.
	 * @return The HTML string representation of the document
	 */
	@JsonIgnore
	protected String getHtmlPdf() {
		logger.debug("MedicalDocument.getHtmlPdf");
		return getHtmlWithDatamatrix(this.getInternalHtml(HtmlTransformer.Formater.PDF));		
	}
	
	@Override
	@JsonIgnore
	public byte[] getPdfEmbedded() throws CDAException {
		logger.debug("CDA.getPdfEmbedded");
		// Only structured documents carry an embedded PDF; mixed documents qualify because
		// CdaMixed extends CdaStructured.
		if (this instanceof CdaStructured) {
		
			var encodedStringPdf = ((CdaStructured) this).getPdfEmbeddedValue();
			// The stored value is Base64 text; invalid Base64 throws IllegalArgumentException,
			// which is not a CDAException.
			return Base64.getDecoder().decode(encodedStringPdf);
		
		} else {
			throw new CDAException("The document is not structured : cannot have pdf embedded");
		}

	}

	
	/**
	 * Returns the CDA document as a string.
	 * @return a String representation of the document
	 * @throws VMException
	 */	
	@Override
	@JsonIgnore
	abstract public String getAsString() throws VMException, AdministrativeInfoException;
	
	
	/**
	 * Transform the HTML of the document to a PDF using the OpenHTMLTOPdf library
	 * @return  a byte array containing a PDF 
	 * @throws VMException 
	 */
	@Override
	@JsonIgnore
	public byte[] getPdfSection() throws VMException {
		return transfromToPDF(getW3CDocument(getHtmlPdf()));
	}

	/**
	 * Converte the html String in W3C document needed by openhtmltopdf
	 * @param html html string
	 * @return the w3c document
	 */
	private static Document getW3CDocument(String html) {
		// The HTML is parsed leniently, then output syntax is switched to XML because the renderer
		// needs a well-formed W3C DOM.
		org.jsoup.nodes.Document document = Jsoup.parse(html, "UTF-8");
		document.outputSettings().syntax(org.jsoup.nodes.Document.OutputSettings.Syntax.xml);
		return new W3CDom().fromJsoup(document);
	}
	
	
	/**
	 * Transform the HTML to a PDF usign the OpenHTMLTOPdf library
	 * @param w3cDocument the W3C document to be used in the PDF document
	 * @return  a byte array containing a PDF 
	 * @throws VMException 
	 */
	private byte[] transfromToPDF(Document w3cDocument) throws VMException {
		 ByteArrayOutputStream os = new ByteArrayOutputStream();
		 
		 try {
			  PdfRendererBuilder builder = new PdfRendererBuilder();
			  builder.toStream(os);
			  builder.withW3cDocument(w3cDocument, "");
			  // PDF/A requires every font to be embedded, hence the explicit font registrations
			  // below.
			  builder.usePdfAConformance(PdfRendererBuilder.PdfAConformance.PDFA_1_A);
			  builder.useFont(verdana, "Verdana");
			  builder.useFont(verdanaBold, "Verdana Bold");
			  builder.useFont(verdanaItalic, "Verdana Italic");
			  builder.useFont(verdanaBoldItalic, "Verdana Bold Italic");
			  builder.useFont(verdanaRef, "Verdana Ref");
			  // Pages default to A4, 210 by 297 millimetres, unless the HTML sets its own page
			  // size.
			  builder.useDefaultPageSize(210, 297, BaseRendererBuilder.PageSizeUnits.MM);
	          builder.run();
	     } catch (Exception e) {
			 logger.error("Failed to generate pdf ", e);
	    	 // Only the message survives in the VMException; the full stack trace is logged just
	    	 // above.
	    	 throw new VMException(e.getMessage());
	     }

		 return os.toByteArray();
	}

	/**
	 * Transforms an HTML to add a 2D Datamatrix ins code with patient data
	 * @param html the HTML string
	 * @return the HTML string with the 2D Datamatrix
	 */
	private String getHtmlWithDatamatrix(String html) {
		INSData insData = null;
		try {
			// A CDAException yields null INS data and the HTML is still transformed; a null
			// administrative info throws NullPointerException instead.
			insData = InsDataMatrixBuilder.prepareInsData(getAdministrativeInfo().getPatient());
		} catch (CDAException e) {
			logger.error("Failed to generate html with datamatrix", e);
		}
		return HtmlTransformer.transformHtmlWithDatamatrix(html, insData);
	}

	/**
	 * lamda to create a supplier for the font files
	 * @param path to the font file
	 * @return a supplier of the font file stream
	 */
	private static FSSupplier<InputStream> getFontSupplier(String path) {
		// The resource path is relative to the classpath root, e.g. "verdana.ttf" loads
		// fonts/verdana.ttf; a missing file gives a null stream only when rendering.
		return () -> AbstractCda.class.getClassLoader().getResourceAsStream("fonts/" + path); 
	}

	/**
	 * Load all Verdana font files
	 */
	private void loadFontFiles() {
		logger.debug("Loading font files");
		try {
			verdana = getFontSupplier("verdana.ttf");										
			verdanaBold = getFontSupplier("verdana-bold.ttf");											
			verdanaItalic = getFontSupplier("verdana-italic.ttf");											
			verdanaBoldItalic = getFontSupplier("verdana-bold-italic.ttf");										
			verdanaRef = getFontSupplier("verdana-ref.ttf");	
			logger.debug("font files loaded successfully");
		} catch (Exception e) {
			logger.error("Failed to load font for pdf : ", e);
		}
	}
	
	
	@JsonIgnore
	protected CdaJsonMarshaller getCdaMarshaller() {
		return new CdaJsonMarshaller<>(this.getClass());
	}
	
	/**
	 * Transforms the CDA document to a JSON string
	 * @return the JSON string
	 */
	@Override
	@JsonIgnore
	public String getJSON() {
		try {
			String json = new CdaJsonMarshaller<>(this.getClass()).marshall(this);
			// Order matters: CDATA markers are removed first, then &quot; becomes an escaped quote
			// before general HTML unescaping, which would otherwise produce a bare quote that
			// breaks the JSON string.
			return json==null?json:escapeNewLine(JsonHelper.replaceHtmlCodes(HtmlEscape.unescapeHtml(escapeQuote(unCData(json)))));
		} catch (CDAException e) {
			return String.format("Error generating JSON (%s)", e.getMessage());
		}
	}

	/**
	 * Removes the CDATA from a value
	 * @param value Value to remove the CDATA
	 * @return Value with no CDATA
	 */
	protected static String unCData(String value) {
		// Every occurrence of the markers is removed, including any in ordinary text.
		return value.replace(CDATA_PREFIX, "").replace(CDATA_SUFFIX, "");
	}

	/**
	 * Escape new line
	 * @param value
	 * @return
	 */
	protected static String escapeNewLine(String value) {
		// Both break spellings become the two-character sequence backslash n, valid inside a JSON
		// string.
		return value.replace("<br />", "\\n").replace("<br/>", "\\n");
	}

	/**
	 * Escape quot
	 * @param value
	 * @return
	 */
	protected static String escapeQuote(String value) {
		return value.replace("&quot;", "\\\"");
	}



}
