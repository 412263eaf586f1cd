/*
 * Checked exception that logs its message and stack trace at error level from every constructor,
 * under a logger named after the runtime class, so subclasses such as UnknownCodeException log
 * under their own names.
 */
package com.raltafen.cda.core.exception;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VMException extends CDAException {
    private Logger log = LogManager.getLogger(this.getClass().getName());


    public VMException() {
        super();
        log.error(this.getMessage(), this);
    }
    public VMException(String msg) {
        super(msg);
        log.error(this.getMessage(), this);
    }
    public VMException(String msg, Throwable t) {
        super(msg ,t);
        log.error(this.getMessage(), this);
    }
    public VMException(Throwable t) {
        super(t);
        log.error(this.getMessage(), this);
    }

}
