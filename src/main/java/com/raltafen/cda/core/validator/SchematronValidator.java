package com.raltafen.cda.core.validator;

import com.raltafen.cda.core.exception.CDAException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.TransformerFactoryImpl;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.transform.JDOMResult;
import org.xml.sax.SAXException;

/**
 * This class provides methods for validating XML documents against schematron files using XSLT transformations.
 */
public class SchematronValidator {

    /**
     * The logger instance used for logging messages.
     */
    private static final Logger LOGGER = LogManager.getLogger(SchematronValidator.class);

    /**
     * SVRL namespace used to find failed-assert and text elements in the transformation output.
     */
    public static final String DSDL_SVRL = "http://purl.oclc.org/dsdl/svrl";

    /**
     * Only static methods are offered, so no instance is created.
     */
    private SchematronValidator() {
    }

    /**
     * Validates an XML document against a schematron file using an XSLT transformation.
     *
     * @param xml     the XML document to validate
     * @param xslPath the path to the XSLT file used for the transformation
     * @return the number of error messages generated during the validation process
     * @throws CDAException if an error occurs during the transformation process
     */
    public static int validate(String xml, String xslPath) throws CDAException {
        // Wraps the string so the stream based overload can reuse the transformation logic.
        final StringReader stringReader = new StringReader(xml);
        final int nbErr = validate(new StreamSource(stringReader), xslPath);
        // close reader
        try {
            // Closed only after validation returns normally; when it throws, the reader is left
            // for garbage collection.
            stringReader.close();
        } catch (Exception e) {
            LOGGER.warn(e.getMessage(), e);
        }
        return nbErr;
    }

    /**
     * Validates an XML document against a schematron file using an XSLT transformation.
     *
     * @param xml     the XML document to validate
     * @param xslPath the path to the XSLT file used for the transformation
     * @return the number of error messages generated during the validation process
     * @throws CDAException if an error occurs during the transformation process
     */
    public static int validate(StreamSource xml, String xslPath) throws CDAException {
        try {
            // Saxon is built directly rather than picked by factory lookup, so the compiled
            // Schematron XSLT runs on that engine.
            final TransformerFactory transformerFactory = new TransformerFactoryImpl();
            // Imports inside the stylesheet are loaded from the classpath, not relative to a file
            // location.
            transformerFactory.setURIResolver(new URIResolver() {

                @Override
                public Source resolve(String href, String base) throws TransformerException {
                    // This branch does nothing; every href falls through to the classpath lookup
                    // below.
                    if (href.startsWith("../jeuxDeValeurs/")) { // NOSONAR
                    }
                    // Resolve included resources from the classpath
                    return new StreamSource(getClass().getClassLoader()
                            .getResourceAsStream(href.replace("../../", "schematron/")));
                }

            });
            // The stylesheet is read from the classpath; a fresh factory and transformer are built
            // on every call.
            final Transformer transformer;
            try (InputStream xsl = SchematronValidator.class.getClassLoader().getResourceAsStream(xslPath)) {
                transformer = transformerFactory.newTransformer(new StreamSource(xsl));
            }
            // Output is captured as a JDOM document so failed-assert children can be read
            // directly.
            final JDOMResult result = new JDOMResult();
            // The document is read without its external entities and external DTD.
            final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            transformer.transform(new SAXSource(parserFactory.newSAXParser().getXMLReader(), SAXSource.sourceToInputSource(xml)), result);
            // Only direct children of the root are counted, so failed asserts nested deeper are
            // not included.
            final List<Element> errors = result.getDocument().getRootElement()
                    .getChildren("failed-assert", Namespace.getNamespace("svrl", DSDL_SVRL));
            // Logs the count only when asserts failed and debug logging is on.
            if (LOGGER.isDebugEnabled() && errors != null && !errors.isEmpty()) {
                LOGGER.debug("Validation schematron : " + errors.size() + " erreurs trouvées");
            }
            logErrors(errors);
            // Count of failed asserts is the error total for this stylesheet.
            return (errors == null ? 0 : errors.size());
        } catch (TransformerException | TransformerFactoryConfigurationError | ParserConfigurationException | SAXException
                | IOException e) {
            // Transformation, factory, parser and stream errors are all wrapped in the single
            // checked exception of the API.
            throw new CDAException(e);
        }
    }

    /**
     * Logs the errors in a list of Element objects.
     *
     * @param errors the list of Element objects containing the errors.
     */
    public static void logErrors(List<Element> errors) {

        // Null or empty lists log nothing.
        if (null != errors && !errors.isEmpty()) {
            for (final Element err : errors) {
                // Each failure may log up to two warnings, its message text and its location,
                // whichever are present.
                if (null != err.getChild("text", Namespace.getNamespace("svrl", DSDL_SVRL))) {
                    warnMesage(err.getChild("text", Namespace.getNamespace("svrl", DSDL_SVRL)).getText());
                }
                if (null != err.getAttribute("location")) {
                    warnMesage(err.getAttribute("location").getValue());
                }
            }
        }
    }

    /**
     * Logs a warning message if it is not empty or null.
     *
     * @param message The message to be logged.
     */
    private static void warnMesage(String message) {
        // Blank texts and locations are skipped so no empty warnings are logged.
        if (StringUtils.isNotBlank(message)) {
            LOGGER.warn(message);
        }
    }

}
