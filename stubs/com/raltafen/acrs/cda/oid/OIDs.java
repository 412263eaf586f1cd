/*
 * Stand-in for the maker's OID registry (com.raltafen.acrs.cda.oid), which no registry serves: only the members that
 * cda-core calls, with the display names of the code systems that its code and value sets use.
 */
package com.raltafen.acrs.cda.oid;

import java.util.Map;

public final class OIDs {

    public static final class Thesaurus {

        public static final String LOINC = "2.16.840.1.113883.6.1";

        /**
         * Root of the set ids and revision ids that cda-core generates. This stand-in takes an OID of the example arc.
         */
        public static final String RALTAFEN = "2.999.1";

        private Thesaurus() {
        }
    }

    private static final Map<String, String> DISPLAY_NAMES = Map.ofEntries(
            Map.entry(Thesaurus.LOINC, "LOINC"),
            Map.entry("2.16.840.1.113883.6.96", "SNOMED CT"),
            Map.entry("2.16.840.1.113883.6.3", "CIM-10"),
            Map.entry("2.16.840.1.113883.6.73", "ATC"),
            Map.entry("2.16.840.1.113883.5.1", "AdministrativeGender"),
            Map.entry("2.16.840.1.113883.5.4", "ActCode"),
            Map.entry("2.16.840.1.113883.5.14", "ActStatus"),
            Map.entry("2.16.840.1.113883.5.25", "Confidentiality"),
            Map.entry("2.16.840.1.113883.5.88", "ParticipationFunction"),
            Map.entry("2.16.840.1.113883.5.111", "RoleCode"),
            Map.entry("2.16.840.1.113883.5.1008", "NullFlavor"),
            Map.entry("1.2.250.1.213.2.5", "CCAM"),
            Map.entry("1.2.250.1.213.1.1.4.5", "TRE_R38-SpecialiteOrdinale"),
            Map.entry("1.2.250.1.213.1.1.4.2.282", "TRE_R85-RolePriseCharge"));

    private OIDs() {
    }

    /**
     * @return the display name of a code system, or null for an OID it does not know
     */
    public static String getDisplayName(String oid) {
        return oid == null ? null : DISPLAY_NAMES.get(oid);
    }
}
