/*
 * Turns a health product into a CDA manufactured product. The product's template ids come first,
 * then a material that holds the name and a coded entry. The coded entry's original text uses a
 * reference drawn from the counter.
 */
package com.raltafen.cda.core.entry.produitDeSante;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.clm.cda.gen.EN;
import com.raltafen.clm.cda.gen.ENImpl;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ManufacturedProduct;
import com.raltafen.clm.cda.gen.POCDMT000040Material;

import org.apache.commons.lang3.StringUtils;

public class ProduitDeSanteMapper {

    private static final ObjectFactory factory = new ObjectFactory();

    public static POCDMT000040ManufacturedProduct produitSanteToPocManufacturedProduct(ProduitDeSante produitDeSante, RefCounter refCounter) {
        POCDMT000040ManufacturedProduct pocDMT000040ManufacturedProduct = factory.createPOCDMT000040ManufacturedProduct();
        pocDMT000040ManufacturedProduct.getTemplateId().addAll(IdConverter.convertToIIList(produitDeSante.getTemplateIds()));
        // computeRef is called exactly once per mapped product, and its result is passed down to
        // the material's code only.
        pocDMT000040ManufacturedProduct.setManufacturedMaterial(computeMaterial(produitDeSante,refCounter.computeRef()));
        return pocDMT000040ManufacturedProduct;
    }

    private static POCDMT000040Material computeMaterial(ProduitDeSante produitDeSante, String ref) {
        POCDMT000040Material pocDMT000040Material = factory.createPOCDMT000040Material();
        pocDMT000040Material.setName(computeNameMaterial(produitDeSante.getName()));
        pocDMT000040Material.setCode(CodeConverter.convertToCeWithOriginalText(produitDeSante.getCode(), ref));
        return pocDMT000040Material;
    }

    private static EN computeNameMaterial(String name) {
        ENImpl returnedEn = new ENImpl();
        // A null, empty or whitespace-only name yields an element with nullFlavor NA and no
        // content; for example, "  " gives NA. Any other name is added unchanged, including
        // surrounding spaces.
        if (StringUtils.isNotBlank(name)) {
            returnedEn.getContent().add(name);
        } else {
            returnedEn.getNullFlavor().add("NA");
        }
        return returnedEn;
    }

}
