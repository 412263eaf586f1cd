/*
 * Checked base exception for this library; its constructors only pass message and cause on to
 * Exception. Logging happens in subclasses such as VMException and AdministrativeInfoException.
 */
package com.raltafen.cda.core.exception;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CDAException extends Exception {
    private Logger log = LogManager.getLogger(this.getClass().getName());

    public CDAException() {
        super();
    }

    public CDAException(String msg) {
        super(msg);
    }

    public CDAException(Throwable t) {
        super(t);
    }

    public CDAException(String msg, Throwable t) {
        super(msg, t);
    }
}
