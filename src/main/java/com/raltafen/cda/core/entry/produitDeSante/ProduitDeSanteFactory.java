/*
 * Creates health products as a mutable bean that stores code, name and description exactly as set,
 * with no validation. Conversion to the CDA manufactured product is handed to
 * ProduitDeSanteMapper, which reads the template ids and getters back from the same object.
 */
package com.raltafen.cda.core.entry.produitDeSante;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ManufacturedProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProduitDeSanteFactory {

    public static ProduitDeSante create() {
        return new ProduitDeSanteImpl();
    }

    public static class ProduitDeSanteImpl implements ProduitDeSante {
        private Code.Medical code;
        private String name, descriptionLibre;

        @Override
        public List<Id> getTemplateIds() {
            // Builds a new modifiable list of the three fixed template ids on every call, so a
            // caller that adds to or clears the returned list does not affect later calls or the
            // mapper.
            return new ArrayList<>(Arrays.asList(IdFactory.create("2.16.840.1.113883.10.20.1.53"),//product-entry
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.7.2"), // product-entry
                    IdFactory.create("1.2.250.1.213.1.1.3.43"))); // product-entry
        }

        @Override
        public Code.Medical getCode() {
            return code;
        }

        @Override
        public void setCode(Code.Medical code) {
            this.code = code;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getDescriptionLibre() {
            return descriptionLibre;
        }

        @Override
        public void setDescriptionLibre(String descriptionLibre) {
            this.descriptionLibre = descriptionLibre;
        }

        @Override
        public POCDMT000040ManufacturedProduct getManufacturedProduct(RefCounter refCounter) {
            // Passes this object itself to the mapper, which takes one reference from refCounter
            // for the code's original text.
            return ProduitDeSanteMapper.produitSanteToPocManufacturedProduct(this, refCounter);
        }
    }

}
