/*
 * Converts the document body between the Cda model and the generated ClinicalDocument, handling
 * only the non-XML body. Unstructured content is Base64-encoded into the body text together with
 * its media type, and decoded back when reading. CdaConverter calls the two public methods after
 * its header step. The class also offers a helper that wraps a non-empty Section as a component,
 * and a check for a structured body.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.api.CdaUnStructured;
import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.BinaryDataEncoding;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;
import com.raltafen.clm.cda.gen.POCDMT000040Component3;
import com.raltafen.clm.cda.gen.POCDMT000040NonXMLBody;

import org.apache.commons.codec.binary.Base64;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BodyConverter
{
    static final Logger logger = LogManager.getLogger(BodyConverter.class);

    public void convertCdaToClinicalDocument(final Cda cda, final POCDMT000040ClinicalDocument clinicalDocument)
    {
        // A new component is set on every call, replacing any existing one, so a Cda that is not
        // CdaUnStructured ends up with an empty component.
        clinicalDocument.setComponent(new ObjectFactory().createPOCDMT000040Component2());
        if (cda instanceof CdaUnStructured)
        {
            clinicalDocument.getComponent().setNonXMLBody(convertNonXMLBody((CdaUnStructured) cda));
        }
    }

    public void convertClinicalDocumentToCda(final POCDMT000040ClinicalDocument clinicalDocument, final Cda cda)
            throws CDAException
    {
        // The component must be non-null here. When a non-XML body is present, the Cda must be a
        // CdaUnStructured, or the cast throws ClassCastException.
        if (null != clinicalDocument.getComponent().getNonXMLBody())
        {
            convertNonXMLBody((CdaUnStructured) cda, clinicalDocument.getComponent().getNonXMLBody());
        }
    }


    private POCDMT000040NonXMLBody convertNonXMLBody(final CdaUnStructured cdaUnStructured)
    {
        final ObjectFactory objectFactory = new ObjectFactory();
        final POCDMT000040NonXMLBody nonXMLBody = objectFactory.createPOCDMT000040NonXMLBody();
        nonXMLBody.setText(objectFactory.createED());
        // The raw bytes are stored as a Base64 string, and the representation is marked B64 to
        // match that encoding.
        nonXMLBody.getText().setContent(Base64.encodeBase64String(cdaUnStructured.getNonXmlBody()));
        nonXMLBody.getText().setRepresentation(BinaryDataEncoding.B_64);
        nonXMLBody.getText().setMediaType(cdaUnStructured.getMediaType());
        return nonXMLBody;
    }

    private void convertNonXMLBody(final CdaUnStructured cdaUnStructured, final POCDMT000040NonXMLBody nonXMLBody)
    {
        // Decodes the Base64 text back to bytes and copies the media type; the representation
        // attribute is not read.
        cdaUnStructured.setNonXmlBody(Base64.decodeBase64(nonXMLBody.getText().getContent()));
        cdaUnStructured.setMediaType(nonXMLBody.getText().getMediaType());
    }

    public static POCDMT000040Component3 createSection(final Section section) throws VMException
    {
        // A null or empty section produces no component, so callers get null instead of an empty
        // wrapper.
        if (section == null || section.isEmpty())
        {
            return null;
        }

        return ComponentConverter.createComponent3(section);
    }

    protected boolean hasStructuredBody(final POCDMT000040ClinicalDocument clinicalDocument)
    {
        // Returns false, with a debug log, when either the component or its structured body is
        // absent.
        if (clinicalDocument.getComponent() == null)
        {
            logger.debug("no component, skip convert");
            return false;
        }
        else if (clinicalDocument.getComponent().getStructuredBody() == null)
        {
            logger.debug("no structured body, skip convert");
            return false;
        }

        return true;
    }
}
