/*
 * Runs the full conversion between a Cda of type T and a ClinicalDocument in both directions,
 * always header first and then body. The two public convert methods are final and fix that order,
 * while the protected steps and the converter getters are hooks a subclass can override to change
 * a single stage. The class passed to the constructor is used to create the empty target Cda and
 * to name it in the log.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CdaFactory;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Converter between Cda and ClinicalDocument
 *
 */
public class CdaConverter<T extends Cda>
{
    private static final Logger logger = LogManager.getLogger(CdaConverter.class);

    /**
     * Set once by the constructor. createEmpty hands it to CdaFactory, and the reading convert
     * logs its name.
     */
    private Class<T> tClass = null;

    public CdaConverter(final Class<T> cdaClass)
    {
        this.tClass = cdaClass;
    }

    protected HeaderConverter getHeaderConverter()
    {
        // A new converter is built on every call, so no state is carried between stages or between
        // documents.
        return new HeaderConverter();
    }

    protected BodyConverter getBodyConverter()
    {
        return new BodyConverter();
    }

    public final POCDMT000040ClinicalDocument convert(final T cda) throws AdministrativeInfoException
    {
        logger.info("convert {}", cda.getClass().getName());

        final POCDMT000040ClinicalDocument clinicalDocument = new ObjectFactory().createPOCDMT000040ClinicalDocument();

        // The header is written before the body; BodyConverter then replaces the document's
        // component with a new one.
        convertHeaderCdaToClinicalDocument(cda, clinicalDocument);
        convertCdaBodyToClinicalDocumentComponent(cda, clinicalDocument);

        logger.debug("return the ClinicalDocument");

        return clinicalDocument;
    }

    public final T convert(final POCDMT000040ClinicalDocument clinicalDocument) throws CDAException
    {
        logger.info("convert a ClinicalDocument");

        // An empty T is created first and then filled in place, by the header step and then the
        // body step.
        final T cda = createEmpty();

        convertClinicalDocumentToCdaHeader(clinicalDocument, cda);
        // For a document with a non-XML body, T must be a CdaUnStructured, because the body step
        // casts the Cda to it.
        convertClinicalDocumentComponentToCdaBody(clinicalDocument, cda);

        logger.info("return a {}", tClass.getName());

        return cda;
    }

    protected T createEmpty() throws VMException
    {
        return new CdaFactory<>(tClass).createEmpty();
    }

    protected void convertHeaderCdaToClinicalDocument(final T cda, final POCDMT000040ClinicalDocument clinicalDocument)
            throws AdministrativeInfoException
    {
        logger.info("convert Cda header to ClinicalDocument");
        getHeaderConverter().convertCdaHeaderToClinicalDocument(cda, clinicalDocument);
    }

    protected void convertCdaBodyToClinicalDocumentComponent(final T cda,
            final POCDMT000040ClinicalDocument clinicalDocument)
    {
        logger.info("convert Cda body to ClinicalDocument component");
        getBodyConverter().convertCdaToClinicalDocument(cda, clinicalDocument);
    }


    protected void convertClinicalDocumentToCdaHeader(final POCDMT000040ClinicalDocument clinicalDocument, final T cda)
            throws CDAException
    {
        logger.info("convert ClinicalDocument to Cda header");
        getHeaderConverter().convertClinicalDocumentToCdaHeader(clinicalDocument, cda);
    }

    protected void convertClinicalDocumentComponentToCdaBody(final POCDMT000040ClinicalDocument clinicalDocument,
            final T cda) throws CDAException
    {
        logger.info("convert ClinicalDocument component to Cda Body");
        getBodyConverter().convertClinicalDocumentToCda(clinicalDocument, cda);
    }

}
