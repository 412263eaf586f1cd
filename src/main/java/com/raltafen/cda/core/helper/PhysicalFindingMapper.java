/*
 * Exposes the codes, units and display names used for physical findings, taking several display
 * names from the physical findings nomenclature while the class is initialised. The nomenclature
 * is fetched once through CodesLoader and kept in a static field that the constant initialisers
 * below read through the getter.
 */
package com.raltafen.cda.core.helper;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.exception.CDAException;

public class PhysicalFindingMapper {

    /**
     * Declared before the constants so its null initialiser runs first; the constants then fill it
     * on their first call to the getter.
     */
    private static Nomenclature physicalFindingsNomenclature = null;

    public static Nomenclature getPhysicalFindingsNomenclature() {
        if (physicalFindingsNomenclature == null) {
            try {
                physicalFindingsNomenclature = CodesLoader.getInstance().load(NomenclatureAns.PHYSICAL_FINDINGS_CODES);
            } catch (CDAException e) {
                // Thrown from the constant initialisers, this becomes ExceptionInInitializerError
                // on first use of the class, and later uses fail with NoClassDefFoundError.
                throw new RuntimeException(e);
            }
        }
        return physicalFindingsNomenclature;
    }

    /**
     * String literals like this are compile-time constants, so reading them does not trigger the
     * nomenclature load; the display-name fields do.
     */
    public static final String BODY_HEIGHT_CODE = "8302-2";

    /**
     * Null when the nomenclature has no entry for the code, instead of a NullPointerException.
     */
    public static final String BODY_HEIGHT_DISPLAY_NAME = getPhysicalFindingsNomenclature().getCode(BODY_HEIGHT_CODE) != null ? getPhysicalFindingsNomenclature()
            .getCode(BODY_HEIGHT_CODE).getDisplayName() : null;

    public static final String BODY_HEIGHT_UNIT = "m";

    public static final String BODY_WEIGHT_CODE = "3141-9";

    public static final String BODY_WEIGHT_DISPLAY_NAME = getPhysicalFindingsNomenclature().getCode(BODY_WEIGHT_CODE) != null ? getPhysicalFindingsNomenclature()
            .getCode(BODY_WEIGHT_CODE).getDisplayName() : null;

    public static final String BODY_WEIGHT_UNIT = "kg";

    public static final String BLOOD_PRESSURE_CODE = "18684-1";

    public static final String BLOOD_PRESSURE_DISPLAY_NAME = getPhysicalFindingsNomenclature().getCode(BLOOD_PRESSURE_CODE) != null ? getPhysicalFindingsNomenclature()
            .getCode(BLOOD_PRESSURE_CODE).getDisplayName() : null;

    public static final String INTRAVASCULAR_SYSTOLIC_CODE = "8480-6";

    /**
     * Fixed literal, not looked up in the nomenclature.
     */
    public static final String INTRAVASCULAR_SYSTOLIC_DISPLAY_NAME = "INTRAVASCULAR SYSTOLIC";

    public static final String INTRAVASCULAR_SYSTOLIC_UNIT = "mm[Hg]";

    public static final String INTRAVASCULAR_DIASTOLIC_CODE = "8462-4";

    public static final String INTRAVASCULAR_DIASTOLIC_DISPLAY_NAME = "INTRAVASCULAR DIASTOLIC";

    public static final String INTRAVASCULAR_DIASTOLIC_UNIT = "mm[Hg]";

    public static final String ABO_RH_CODE = "882-1";

    public static final String ABO_RH_DISPLAY_NAME = getPhysicalFindingsNomenclature().getCode(ABO_RH_CODE) != null ? getPhysicalFindingsNomenclature()
            .getCode(ABO_RH_CODE).getDisplayName() : null;

    public static final String BLOOD_GROUP_A_DESCRIPTION = "A";

    public static final String BLOOD_GROUP_A_CODE = "F-D1111";

    public static final String BLOOD_GROUP_B_DESCRIPTION = "B";

    public static final String BLOOD_GROUP_B_CODE = "F-D1201";

    public static final String BLOOD_GROUP_O_DESCRIPTION = "O";

    public static final String BLOOD_GROUP_O_CODE = "F-D1250";

    public static final String BLOOD_GROUP_AB_DESCRIPTION = "AB";

    public static final String BLOOD_GROUP_AB_CODE = "F-D1281";
}
