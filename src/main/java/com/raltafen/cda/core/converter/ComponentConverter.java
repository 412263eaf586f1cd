package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Component3;
import com.raltafen.clm.cda.gen.POCDMT000040Component5;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Convertisseur de Section en POCDMT000040Component3 et POCDMT000040Component5.
 */
public class ComponentConverter {

    //Constant
    private static final Logger logger = LogManager.getLogger(ComponentConverter.class);

    /**
     * Convertir une section en POCDMTComponent3
     * @param section
     * @return POCDMTComponent3
     * @throws VMException
     */
    public static POCDMT000040Component3 createComponent3(Section section) throws VMException {
        // Null section is not checked here, so a null argument fails on the getSection call below.
        logger.debug("creating a POCDMTComponent3");
        POCDMT000040Component3 component3 = new ObjectFactory().createPOCDMT000040Component3();
        // The wrapper only carries the section already held by the entity, and each call builds a
        // new ObjectFactory.
        component3.setSection(section.getSection());
        return component3;
    }

    /**
     * Convertir une section en POCDMTComponent5
     * @param section
     * @return POCDMTComponent5
     * @throws VMException
     */
    public static POCDMT000040Component5 createComponent5(Section section) throws VMException {
        logger.debug("creating a POCDMTComponent5");
        POCDMT000040Component5 component5 = new ObjectFactory().createPOCDMT000040Component5();
        // Same as the Component3 case: no copy is made, the section object is shared with the
        // entity.
        component5.setSection(section.getSection());
        return component5;
    }
}
