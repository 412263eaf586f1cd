/*
 * Concrete CDA document that produces its XML form on demand. The constructors either leave setup
 * to the abstract parent or hand it the administrative data. getAsString passes the object to a
 * CdaMarshaller and returns the resulting XML string.
 */
package com.raltafen.cda.core.api.impl;

import com.raltafen.cda.core.api.AbstractCda;
import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.marshaller.CdaMarshaller;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CdaImpl extends AbstractCda implements Cda {

    private static Logger logger = LogManager.getLogger(CdaImpl.class.getName());

    public CdaImpl() {
        logger.info("CdaImpl - constructeur");
    }

    public CdaImpl(AdministrativeInfo administrativeInfo) {
        super(administrativeInfo);
        logger.info("CdaImpl - constructeur with administrativaInfo");
    }

    /**
     * Renvoi une chaine de caractère produite suite à la transformation "marshall" (java vers xml) c'est à dire le CDA XML (Objet JAVA -> XML)
     *
     * @return CDA XML
     * @throws VMException
     * @throws AdministrativeInfoException
     */
    @Override
    @JsonIgnore()
    public String getAsString() throws VMException, AdministrativeInfoException {
        logger.debug("CdaImpl.getAsString");
        try {
            // The marshaller is bound to the Cda interface type, not to CdaImpl, and a new one is
            // built on every call.
            CdaMarshaller<Cda> cdaMarshaller = new CdaMarshaller<>(Cda.class);
            String content = cdaMarshaller.marshall(this);
            logger.debug("CdaImpl.getAsString : \r\n" + content);
            return content;
        } catch (CDAException cdaException) {
            // Only the message of the marshalling failure is kept, and callers receive a
            // VMException instead of the CDAException.
            throw new VMException(cdaException.getMessage());
        }
    }
}
