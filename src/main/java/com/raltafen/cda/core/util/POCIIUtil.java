package com.raltafen.cda.core.util;

import com.raltafen.clm.cda.gen.II;

import java.util.List;

public class POCIIUtil {

    /**
     * Check if list of II contains a II with root corresponding to the template
     * @param listII        list II
     * @param templateCode  code of the template
     * @return true if list contains the template
     */
    public static boolean listIIContainTemplateId(List<II> listII, String templateCode){
        // Every II needs a non-null root. An empty list gives false.
        return listII.stream()
                .anyMatch(ii-> ii.getRoot().equals(templateCode));

    }
}
