/*
 * Structured CDA document that marshals itself to XML on demand and refuses to supply a
 * PDF-encapsulated section. Construction optionally passes administrative data to the abstract
 * structured parent. getAsString runs a CdaMarshaller over the whole object and reports failures
 * as VMException.
 */
package com.raltafen.cda.core.api.impl;

import com.raltafen.cda.core.api.AbstractCdaStructured;
import com.raltafen.cda.core.api.CdaStructured;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.marshaller.CdaMarshaller;
import com.raltafen.cda.core.section.CdaSection;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CdaStructuredImpl extends AbstractCdaStructured implements CdaStructured {

    private static Logger logger = LogManager.getLogger(CdaStructuredImpl.class.getName());

    public CdaStructuredImpl() {
        logger.info("CdaStructuredImpl - constructeur");
    }

    public CdaStructuredImpl(AdministrativeInfo administrativeInfo) {
        super(administrativeInfo);
        logger.info("CdaStructuredImpl - constructeur with administrativaInfo");
    }

    /**
     * Structured documents have no encapsulated PDF section here, so every call ends in a
     * CDAException.
     */
    @Override
    @JsonIgnore()
    public CdaSection.PdfEncapsuleSection getPdfStructuredSection() throws CDAException {
        throw new CDAException("This method is not implemented for this type of CDA");
    }

    @Override
    @JsonIgnore()
    public String getAsString() throws VMException, AdministrativeInfoException {
        logger.debug("CdaStructuredImpl.getAsString");
        try {
            // Unlike the other two CDA variants, the marshaller is bound to this concrete class
            // rather than to its interface, and it is rebuilt on each call.
            CdaMarshaller<CdaStructuredImpl> cdaMarshaller = new CdaMarshaller<>(CdaStructuredImpl.class);
            String content = cdaMarshaller.marshall(this);
            // The parameterized message formats the XML only when debug logging is enabled.
            logger.debug("CdaStructuredImpl.getAsString : \r\n {}", content);
            return content;
        } catch (CDAException cdaException) {
            // Only the message of the marshalling error is carried into the VMException.
            throw new VMException(cdaException.getMessage());
        }
    }
}
