/*
 * Stand-in for the maker's nomenclature library (com.raltafen.acrs.cda.nomenclature), which no registry serves:
 * only the members that cda-core calls.
 */
package com.raltafen.acrs.cda.nomenclature;

import java.util.List;

/**
 * A list of codes of one code system, kept in file order.
 */
public interface Nomenclature {

    /**
     * @return the code, or null when the nomenclature does not hold it
     */
    Code getCode(String code);

    String getCodeSystem();

    String getCodeSystemName();

    List<Code> getCodes();
}
