/*
 * Unchecked wrapper that keeps a message and the underlying cause.
 */
package com.raltafen.cda.core.exception;

public class UnmarshallJsonRuntimeException extends RuntimeException{

    public UnmarshallJsonRuntimeException(String msg, Throwable t) {
        super(msg, t);
    }

}
