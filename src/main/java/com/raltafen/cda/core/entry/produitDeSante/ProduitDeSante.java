/*
 * Declares a health product with a medical code, a name and a free-text description, plus its
 * template ids and the CDA manufactured-product element built from them; Jackson skips the two
 * annotated getters.
 */
package com.raltafen.cda.core.entry.produitDeSante;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.clm.cda.gen.POCDMT000040ManufacturedProduct;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

public interface ProduitDeSante {
    @JsonIgnore
    List<Id> getTemplateIds();
    Code.Medical getCode();
    void setCode(Code.Medical code);
    String getName();
    void setName(String libelle);
    String getDescriptionLibre();
    void setDescriptionLibre(String descriptionLibre);
    @JsonIgnore
    POCDMT000040ManufacturedProduct getManufacturedProduct(RefCounter refCounter);
}
