/*
 * Stand-in for the maker's 2D-code library (com.raltafen.sante.code2d), which no registry serves: only the members that
 * cda-core calls.
 */
package com.raltafen.sante.code2d.exception;

public class Code2DException extends Exception {

    public Code2DException(String message, Throwable cause) {
        super(message, cause);
    }
}
