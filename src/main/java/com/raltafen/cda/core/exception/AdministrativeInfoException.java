/*
 * Checked exception that logs its message and stack trace at error level from every constructor,
 * so each instance is logged once when built, whether or not it is ever thrown; CDAException's
 * constructors add no logging of their own.
 */
package com.raltafen.cda.core.exception;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AdministrativeInfoException extends CDAException{


    private Logger log = LogManager.getLogger(this.getClass().getName());

    public AdministrativeInfoException() {
        super();
        log.error(this.getMessage(), this);
    }
    public AdministrativeInfoException(String msg) {
        super(msg);
        log.error(this.getMessage(), this);
    }
    public AdministrativeInfoException(String msg, Throwable t) {
        super(msg ,t);
        log.error(this.getMessage(), this);
    }
    public AdministrativeInfoException(Throwable t) {
        super(t);
        log.error(this.getMessage(), this);
    }
}
