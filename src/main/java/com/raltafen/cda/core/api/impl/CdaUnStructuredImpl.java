/*
 * Unstructured CDA document that produces its own XML. The constructors optionally hand
 * administrative data to the abstract unstructured parent. getAsString marshals the object through
 * a CdaMarshaller and either returns the XML text or raises a VMException.
 */
package com.raltafen.cda.core.api.impl;

import com.raltafen.cda.core.api.AbstractCdaUnStructured;
import com.raltafen.cda.core.api.CdaUnStructured;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.marshaller.CdaMarshaller;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CdaUnStructuredImpl extends AbstractCdaUnStructured implements CdaUnStructured {

    private static Logger logger = LogManager.getLogger(CdaUnStructuredImpl.class.getName());

    public CdaUnStructuredImpl() {
        logger.info("CdaUnStructuredImpl - constructeur");
    }

    public CdaUnStructuredImpl(AdministrativeInfo administrativeInfo) {
        super(administrativeInfo);
        logger.info("CdaUnStructuredImpl - constructeur with administrativaInfo");
    }

    @Override
    @JsonIgnore()
    public String getAsString() throws VMException, AdministrativeInfoException {
        logger.debug("CdaUnStructuredImpl.getAsString");
        try {
            // The marshaller is bound to the CdaUnStructured interface type, and a new one is
            // created on each call, so nothing is cached between calls.
            CdaMarshaller<CdaUnStructured> cdaMarshaller = new CdaMarshaller<>(CdaUnStructured.class);
            String content = cdaMarshaller.marshall(this);
            logger.debug("CdaUnStructuredImpl.getAsString : \r\n" + content);
            return content;
        } catch (CDAException cdaException) {
            // Marshalling failures surface as a VMException that carries only the original
            // message.
            throw new VMException(cdaException.getMessage());
        }
    }
}
