/*
 * Maps Telecom entities to CDA TEL elements and back, singly or as lists. Absent data is written
 * as a NASK nullFlavor placeholder, and any TEL carrying a nullFlavor reads back as null.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.factory.TelecomFactory;
import com.raltafen.clm.cda.gen.TEL;

import java.util.ArrayList;
import java.util.List;

public class TelecomConverter extends UtilityConverter {

    public static TEL convert(Telecom telecom) {
        TEL tel = factory.createTEL();
        // Only a null telecom, or one with both value and use null, becomes NASK; a telecom
        // holding only a use is written with a null value.
        if (telecom == null || (telecom.getValue() == null && telecom.getUse() == null)) {
            tel.getNullFlavor().add("NASK");
        } else {
            tel.setValue(telecom.getValue());
            // An empty use string is not written.
            if (telecom.getUse() != null && !telecom.getUse().isEmpty()) {
                tel.getUse().add(telecom.getUse());
            }
        }
        return tel;
    }

    public static Telecom convert(TEL tel) {
        // Any nullFlavor entry yields null rather than an empty Telecom. Of several uses, only the
        // first is kept.
        if (tel == null || !tel.getNullFlavor().isEmpty()) {
            return null;
        }
        Telecom telecom = TelecomFactory.create();
        telecom.setValue(tel.getValue());
        if (!tel.getUse().isEmpty()) {
            telecom.setUse(tel.getUse().get(0));
        }
        return telecom;
    }

    /**
     * @param tels
     * @return a List<Telecom>
     */
    public static List<Telecom> convertToTelecoms(List<TEL> tels) {
        List<Telecom> list = new ArrayList<>();

        if (tels != null && !tels.isEmpty()) {
            for (TEL t : tels) {
                // Null entries are skipped, but a TEL with a nullFlavor passes this check and adds
                // a null Telecom to the list.
                if (t != null) {
                    list.add(convert(t));
                }
            }
        }
        return list;
    }

    /**
     * @param tels
     * @return a List<TEL>
     */
    public static List<TEL> convertToTELs(List<Telecom> tels) {
        List<TEL> list = new ArrayList<>();
        if (tels != null) {
            for (Telecom t : tels) {
                if (t != null) {
                    // convert(Telecom) always returns a TEL, so each non-null entry yields exactly
                    // one; a null list gives an empty result.
                    list.add(convert(t));
                }
            }
        }
        return list;
    }
}
