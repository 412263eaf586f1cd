package com.raltafen.cda.core.util;

import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.sante.code2d.exception.Code2DException;
import com.raltafen.sante.code2d.impl.DatamatrixClientImpl;
import com.raltafen.sante.code2d.model.INSData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.text.translate.NumericEntityUnescaper;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xalan.xsltc.trax.TransformerFactoryImpl;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;
import org.xml.sax.SAXException;

public class HtmlTransformer {

    private static final Logger LOGGER = LogManager.getLogger(HtmlTransformer.class);
    /**
     * One shared client serves every datamatrix call.
     */
    private static final DatamatrixClientImpl datamatrixClient = new DatamatrixClientImpl();

    /**
     * Each formater names the classpath resource of the stylesheet it applies.
     */
    public enum Formater {
        ASIP("xsl/cda_asip.xsl"), CLM("xsl/cda_clm.xsl"), PDF("xsl/cda_pdf.xsl");

        private String xslFile = "";

        Formater(String xslFile) { this.xslFile = xslFile; }
    }

    /**
     * Generate the human readable html version of a CDA
     *
     * @param cdaContent    the CDA XML content
     * @param formater      the formater used to transform
     * @return              generated html
     */
    public static String getInternalHtml(String cdaContent, Formater formater) {
        // Every failure ends up in the returned text, so callers never get an exception. A null
        // message gives "Error generating HTML (null)".
        try {
            // Only numeric references are turned back into characters (Xalan writes a character beyond the BMP as
            // two references to its surrogates): the escaped < > & of the document text stay text
            return new NumericEntityUnescaper().translate(new HtmlTransformer(formater).transform(cdaContent));
        } catch (Exception e) {
            return String.format("Error generating HTML (%s)", e.getMessage());
        }
    }

    private Transformer processor;

    /**
     * Constructor that uses a formater for transformation
     *
     * @param formater      the formater to use
     * @throws CDAException exception thrown
     */
    public HtmlTransformer(Formater formater) throws CDAException {
        try {
            // The Xalan XSLTC factory is created directly instead of through the JAXP lookup.
            TransformerFactory factory = new TransformerFactoryImpl();
            // resolve imported xsl files
            factory.setURIResolver(new URIResolver() {
                @Override
                public Source resolve(String href, String base) {
                    // Imported stylesheets are always loaded from the "xsl/" classpath folder,
                    // whatever the base. Nested imports come back through this resolver too.
                    StreamSource source = new StreamSource(getClass().getClassLoader().getResourceAsStream("xsl/" + href));
                    source.setSystemId(new File(href));
                    return source;
                }
            });
            // The stylesheet is compiled once per instance. A Transformer is not thread-safe, so
            // an instance must not be shared between threads.
            processor = factory.newTemplates(new StreamSource(HtmlTransformer.class.getClassLoader().getResourceAsStream(formater.xslFile))).newTransformer();
        } catch (TransformerConfigurationException | TransformerFactoryConfigurationError e) {
            throw new CDAException(e.getMessage(), e);
        }
    }

    /**
     * Transform the CDA into human readable html
     * @param cdaInput          cda document
     * @return                  the transformation result (human readable html)
     * @throws TransformerException    exception thrown
     * @throws CDAException            exception thrown
     */
    public String transform(InputStream cdaInput) throws TransformerException, CDAException {
        return transform(new StreamSource(cdaInput));
    }

    /**
     * Transform the CDA into human readable html
     * @param cdaContent                the CDA document
     * @return                          the transformation result (human readable html)
     * @throws CDAException             exception thrown
     */
    public String transform(String cdaContent) throws CDAException {
        try {
            // The text is handed to the parser as UTF-8 bytes.
            return transform(new StreamSource(new ByteArrayInputStream(cdaContent.getBytes("UTF-8"))));
        } catch (UnsupportedEncodingException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CDAException(e.getMessage(), e);
        }
    }

    /**
     * Applique la transformation à la source
     *
     * @param source    la source stream à partir de laquelle effectuer la transformation
     * @return  la valeur de résultat de la transformation
     */
    public String transform(StreamSource source) throws CDAException {
        try {
            // The result is buffered in memory and decoded as UTF-8 below, so the stylesheets must
            // write UTF-8.
            ByteArrayOutputStream resultFile = new ByteArrayOutputStream();
            StreamResult streamResult = new StreamResult(resultFile);
            // the document is read without its external entities and external DTD
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            // XSLT matches the namespaced CDA elements only when the parse is namespace aware.
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // Wrapping the source in a SAXSource makes the transformer read through the reader
            // configured above instead of its own parser.
            processor.transform(new SAXSource(parserFactory.newSAXParser().getXMLReader(), SAXSource.sourceToInputSource(source)), streamResult);
            return new String(resultFile.toByteArray(), StandardCharsets.UTF_8);
        } catch (TransformerException | ParserConfigurationException | SAXException e) {
            LOGGER.error(e.getMessage(), e);
            throw new CDAException(e.getMessage(), e);
        }
    }

    /**
     * Generate html with datamatrix content.
     * Use the parameter INSData to generate the datamatrix image in html.
     *
     * @param html      The html generated in HtmlTransformer
     * @param insData   The INS data of the patient
     * @return          The html containing the datamatrix.
     */
    public static String transformHtmlWithDatamatrix(String html, INSData insData) {
        // Note: HTML entities (starting with `&`) are replaced by their equivalent starting with `**`,
        // so that Jsoup does not convert them.

        String htmlParsedPreservingEntities = html.replaceAll("&([^;]+?);", "**$1;");

        // Output keeps the layout as parsed and uses extended entity escaping.
        Document document = Jsoup.parse(htmlParsedPreservingEntities);
        document.outputSettings().prettyPrint(false).escapeMode(Entities.EscapeMode.extended);

        Element datamatrix = document.getElementById("insDatamatrixImg");
        // The input is returned untouched, including its entities.
        if (datamatrix == null) {
            // No datamatrix placeholder in the html
            return html;
        }
        // Without INS data, the image is replaced by the "unavailable" block.
        if (insData == null) {
            handleInsCode2dError(document, datamatrix);
            // Reverses the entity masking. Example: "**eacute;" becomes "&eacute;". A masked name
            // holding whitespace is not restored.
            return document.outerHtml().replaceAll("\\*\\*([^;\\s]+?);", "&$1;");
        }
        try {
            // The datamatrix is requested at 600 by 600.
            byte[] imgBytes = datamatrixClient.createDatamatrix(insData, 600, 600);
            // With a null or empty image the placeholder stays as it is, and no unavailable block
            // is shown.
            if (imgBytes != null && imgBytes.length > 0) {
                String cdaDataMatrixDecode = datamatrixClient.decodeByteArray(imgBytes);
                // The string returned by decodeByteArray becomes the data URI payload after the
                // base64 prefix.
                datamatrix.attr("src", "data:image/jpeg;base64, " + cdaDataMatrixDecode);
            }

        } catch (Code2DException e1) {
            LOGGER.error("Failed to generate html with datamatrix", e1);
            handleInsCode2dError(document, datamatrix);
        }
        return document.outerHtml().replaceAll("\\*\\*([^;\\s]+?);", "&$1;");

    }

    /**
     * Swaps the image element for a div with id "insDatamatrixImgAbsent" and a fixed message, so
     * the stylesheet can style it.
     */
    private static void handleInsCode2dError(Document document, Element datamatrix) {
        Element matriculeInsAbsent = document.createElement("div");
        matriculeInsAbsent.attr("id", "insDatamatrixImgAbsent");
        matriculeInsAbsent.text("Datamatrix INS indisponible");
        datamatrix.replaceWith(matriculeInsAbsent);
    }
}
