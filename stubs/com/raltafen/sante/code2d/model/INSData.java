/*
 * Stand-in for the maker's 2D-code library (com.raltafen.sante.code2d), which no registry serves: only the members that
 * cda-core calls.
 */
package com.raltafen.sante.code2d.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The patient data that the INS DataMatrix carries; dateNaissance is dd-MM-yyyy.
 */
@Getter
@Setter
public class INSData {

    private INS ins;
    private String nomNaissance;
    private String prenomsNaissance;
    private String dateNaissance;
    private String sexe;
    private String lieuNaissance;
}
