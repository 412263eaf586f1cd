package com.raltafen.cda.core.marshaller;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.converter.CdaConverter;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;

import java.io.StringWriter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jaxb.core.marshaller.CharacterEscapeHandler;
import org.glassfish.jaxb.core.marshaller.MinimumEscapeHandler;

/**
 * Writes a Cda as CDA XML: CdaConverter builds the ClinicalDocument, JAXB writes it.
 * <p/>
 * Text content is written as is, since converters put markup into it (for example
 * UtilityConverter.createEDFromHabitus) and escape their own text (TextUtil); attribute values
 * are still escaped.
 */
public class CdaMarshaller<T extends Cda> {
    private static final Logger logger = LogManager.getLogger(CdaMarshaller.class);

    /** JAXB RI property that sets the escaping of the written characters. */
    private static final String CHARACTER_ESCAPE_HANDLER = "org.glassfish.jaxb.characterEscapeHandler";

    /** Writes text as is; attribute values get the usual minimum escaping. */
    private static final CharacterEscapeHandler TEXT_AS_IS = (ch, start, length, isAttVal, out) -> {
        // Only attribute values are escaped; a stray & or < in text reaches the output unchanged
        // and makes the XML not well-formed.
        if (isAttVal) {
            MinimumEscapeHandler.theInstance.escape(ch, start, length, true, out);
        } else {
            out.write(ch, start, length);
        }
    };

    /**
     * Built once by getContext under its lock. A JAXBContext can be shared across threads, but a
     * Marshaller cannot, so write creates one per call.
     */
    private static JAXBContext context;

    private final Class<T> tClass;

    public CdaMarshaller(Class<T> tClass) {
        this.tClass = tClass;
    }

    public String marshall(T cda) throws CDAException {
        // Conversion runs fully before marshalling, so conversion errors come from CdaConverter,
        // not JAXB.
        return write(new CdaConverter<>(tClass).convert(cda));
    }

    private static String write(POCDMT000040ClinicalDocument clinicalDocument) throws CDAException {
        try {
            Marshaller marshaller = getContext().createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            marshaller.setProperty(CHARACTER_ESCAPE_HANDLER, TEXT_AS_IS);
            StringWriter writer = new StringWriter();
            // Wrapped in its root element by the ObjectFactory, so the marshaller has an element
            // name to write.
            marshaller.marshal(new ObjectFactory().createClinicalDocument(clinicalDocument), writer);
            return writer.toString();
        } catch (JAXBException e) {
            logger.error("CDA marshalling failed", e);
            throw new CDAException("CDA marshalling failed : " + e, e);
        }
    }

    private static synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(ObjectFactory.class);
        }
        return context;
    }
}
