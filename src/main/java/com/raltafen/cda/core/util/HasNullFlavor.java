/*
 * Shares two null flavor codes, NA and UNK, with implementers.
 */
package com.raltafen.cda.core.util;

public interface HasNullFlavor {

    String NULL_FLAVOR_NA = "NA";
    /**
     * Valeur inconnue.
     */
    String NULL_FLAVOR_UNK = "UNK";

}
