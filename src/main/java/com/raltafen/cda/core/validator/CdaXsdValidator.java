package com.raltafen.cda.core.validator;

import com.raltafen.cda.core.exception.CDAException;

import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Validates a CDA document against the HL7 CDA R2 schema found on the classpath.
 */
public class CdaXsdValidator {

    private static final Logger LOGGER = LogManager.getLogger(CdaXsdValidator.class);

    /** Classpath location of the CDA schema; its includes are resolved relative to it. */
    private static final String CDA_XSD = "schemas/hl7cdar2/CDA.xsd";

    /**
     * Built on first use, then shared by every call. A Schema can be used by several threads but a
     * Validator cannot, so each call makes its own Validator.
     */
    private static Schema schema;

    private CdaXsdValidator() {
    }

    /**
     * Validates a CDA document against the CDA schema.
     *
     * @param xml the XML content of the CDA document
     * @return the number of schema errors (fatal ones included)
     * @throws CDAException if the schema cannot be loaded or the document cannot be read
     */
    public static int validate(String xml) throws CDAException {
        // A one-element array, because the anonymous handler can only reach an effectively final
        // local yet must still increment the count.
        final int[] nbErr = {0};
        Validator validator = getSchema().newValidator();
        validator.setErrorHandler(new ErrorHandler() {
            // Warnings are logged and never counted.
            @Override
            public void warning(SAXParseException exception) {
                LOGGER.warn("XSD : {}", exception.getMessage());
            }

            @Override
            public void error(SAXParseException exception) {
                LOGGER.error("XSD ligne {} : {}", exception.getLineNumber(), exception.getMessage());
                nbErr[0]++;
            }

            @Override
            public void fatalError(SAXParseException exception) {
                LOGGER.error("XSD ligne {} : {}", exception.getLineNumber(), exception.getMessage());
                nbErr[0]++;
            }
        });
        try {
            // an external entity or DTD of the document is not read: it is a fatal error
            validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            validator.validate(new StreamSource(new StringReader(xml)));
        } catch (SAXParseException e) {
            // a document that is not well formed stops the validation; its error is already counted
        } catch (SAXException | IOException e) {
            // Any other SAX or read failure is raised rather than added to the count.
            throw new CDAException("XSD validation failed : " + e.getMessage(), e);
        }
        return nbErr[0];
    }

    /**
     * Synchronized so that simultaneous first calls build the schema once. A load failure leaves
     * the field null, and the next call tries again.
     */
    private static synchronized Schema getSchema() throws CDAException {
        if (schema == null) {
            // A class loader path, so the location takes no leading slash.
            URL url = CdaXsdValidator.class.getClassLoader().getResource(CDA_XSD);
            if (url == null) {
                throw new CDAException("CDA schema not found on the classpath : " + CDA_XSD);
            }
            try {
                schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(url);
            } catch (SAXException e) {
                throw new CDAException("CDA schema cannot be loaded : " + e.getMessage(), e);
            }
        }
        return schema;
    }
}
