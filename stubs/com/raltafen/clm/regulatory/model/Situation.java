/*
 * Stand-in for the maker's regulatory model (com.raltafen.clm.regulatory.model), which no registry serves: the data of a
 * health professional's CPS card that AuthorFactory.create(CPSCard, String) reads.
 */
package com.raltafen.clm.regulatory.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Situation {

    private String identifiant;
    private String raisonSociale;
}
