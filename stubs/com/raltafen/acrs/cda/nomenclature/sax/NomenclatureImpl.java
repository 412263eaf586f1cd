/*
 * Stand-in for the maker's nomenclature library (com.raltafen.acrs.cda.nomenclature), which no registry serves:
 * only the members that cda-core calls.
 */
package com.raltafen.acrs.cda.nomenclature.sax;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.raltafen.acrs.cda.nomenclature.Code;
import com.raltafen.acrs.cda.nomenclature.Nomenclature;

/**
 * A nomenclature held in memory: id is the value-set OID (the code system), description the code-system name.
 */
public class NomenclatureImpl implements Nomenclature {

    private final String id;
    private final String description;
    private final Map<String, Code> codes = new LinkedHashMap<>();

    public NomenclatureImpl(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public void addNewCode(String code, String displayName, String codeSystem, String codeSystemName) {
        codes.putIfAbsent(code, new Code(code, displayName, codeSystem, codeSystemName));
    }

    @Override
    public Code getCode(String code) {
        return codes.get(code);
    }

    @Override
    public String getCodeSystem() {
        return id;
    }

    @Override
    public String getCodeSystemName() {
        return description;
    }

    @Override
    public List<Code> getCodes() {
        return new ArrayList<>(codes.values());
    }
}
