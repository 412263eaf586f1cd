/*
 * Stand-in for the maker's nomenclature library (com.raltafen.acrs.cda.nomenclature), which no registry serves:
 * only the members that cda-core calls.
 */
package com.raltafen.acrs.cda.nomenclature;

/**
 * One code of a nomenclature. Its code system and code-system name may be null: callers then take the nomenclature's.
 */
public class Code {

    private final String code;
    private final String displayName;
    private final String codeSystem;
    private final String codeSystemName;

    public Code(String code, String displayName, String codeSystem, String codeSystemName) {
        this.code = code;
        this.displayName = displayName;
        this.codeSystem = codeSystem;
        this.codeSystemName = codeSystemName;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCodeSystem() {
        return codeSystem;
    }

    public String getCodeSystemName() {
        return codeSystemName;
    }
}
