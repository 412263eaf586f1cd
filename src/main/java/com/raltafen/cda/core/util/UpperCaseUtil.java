package com.raltafen.cda.core.util;

import org.apache.commons.lang3.StringUtils;

/**
 * Static helpers only; the private constructor keeps anyone from creating an instance.
 */
public class UpperCaseUtil {

    private UpperCaseUtil() {
    }

    /**
     * Upper-cases the first letter and leaves the rest as is, for example "allergie" becomes
     * "Allergie"; null stays null.
     */
    public static String capitalizeFirstLetter(String value) {
        return StringUtils.capitalize(value);
    }
}
