/*
 * Stand-in for the maker's nomenclature library (com.raltafen.acrs.cda.nomenclature), which no registry serves:
 * only the members that cda-core calls.
 */
package com.raltafen.acrs.cda.nomenclature;

public class NomenclatureException extends Exception {

    public NomenclatureException(String message) {
        super(message);
    }
}
