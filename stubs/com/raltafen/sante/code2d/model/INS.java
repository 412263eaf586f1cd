/*
 * Stand-in for the maker's 2D-code library (com.raltafen.sante.code2d), which no registry serves: only the members that
 * cda-core calls.
 */
package com.raltafen.sante.code2d.model;

import lombok.Getter;
import lombok.Setter;

/**
 * A patient's INS: the identifier's OID, its number and its two-digit key.
 */
@Getter
@Setter
public class INS {

    private String oid;
    private String numIdentifiant;
    private String cle;
}
