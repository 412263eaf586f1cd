/*
 * Unchecked exception whose message is always the fixed text below.
 */
package com.raltafen.cda.core.exception;

public class NotImplementedException extends RuntimeException{
    public NotImplementedException() {
        super("Not implemented yet");
    }
}
