/*
 * Reports an unrecognised code value, prefixed with DEFAULT_MESSAGE; as a VMException it is logged
 * when constructed.
 */
package com.raltafen.cda.core.exception;

public class UnknownCodeException extends VMException {
    public final static String DEFAULT_MESSAGE = "Unknown code : ";
    public UnknownCodeException(String value) {
        super(DEFAULT_MESSAGE + value);
    }
}
