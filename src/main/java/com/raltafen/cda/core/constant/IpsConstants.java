/*
 * Holds string constants for building IPS content in CDA. They cover a ready-made templateId
 * element, HL7 nullFlavor codes, code system OIDs with their names, and code and French display
 * pairs for absent or unknown data.
 */
package com.raltafen.cda.core.constant;

public class IpsConstants {

    /**
     * This is a complete XML element written as literal text, so it must be inserted verbatim
     * rather than used as a bare identifier or OID.
     */
    public static final String IPS_CODE = "<templateId root=\"1.2.250.1.213.1.1.1.51\" extension=\"2024.01\"/>";

    /**
     * The constructor is protected, so the class can be subclassed but cannot be instantiated from
     * outside its package or its subclasses.
     */
    protected IpsConstants() {

    }

    public static final String NULL_FLAVOR_UNK = "UNK";

    public static final String NULL_FLAVOR_NA = "NA";

    public static final String OID_HL7_ACT_CODE = "2.16.840.1.113883.5.4";
    public static final String CODE_SYSTEM_HL7_ACT_CODE = "HL7_ActCode";

    public static final String OID_TA_ASIP = "1.2.250.1.213.1.1.4.322";
    public static final String CODE_SYSTEM_NAME_TA_ASIP = "TA_ASIP";

    public static final String OID_CIP = "1.2.250.1.213.2.3.2";

    public static final String OID_ABSENT_UNKNOWN_UV_IPS = "2.16.840.1.113883.5.1150.1";
    public static final String CODE_SYSTEM_ABSENT_UNKNOWN = "AbsentAndUnknownDataUvIps";

    /**
     * The medication codes have no DISPLAY_ counterpart, unlike the procedure, problem and device
     * codes below.
     */
    public static final String NO_KNOWN_MEDICATIONS = "no-known-medications";
    public static final String NO_MEDICATION_INFO = "no-medication-info";

    public static final String CODE_NO_KNOWN_PROCEDURES = "no-known-procedures";
    public static final String DISPLAY_NO_KNOWN_PROCEDURES = "Pas d'acte ou intervention connu";
    public static final String CODE_NO_PROCEDURE_INFO = "no-procedure-info";
    public static final String DISPLAY_NO_PROCEDURE_INFO = "Pas d'information sur les actes et interventions";

    public static final String CODE_NO_KNOWN_PROBLEMS = "no-known-problems";
    public static final String DISPLAY_NO_KNOWN_PROBLEMS = "Pas de problème connu";
    public static final String CODE_NO_PROBLEM_INFO = "no-problem-info";
    public static final String DISPLAY_NO_PROBLEM_INFO = "Pas d'information sur les problèmes";

    public static final String CODE_NO_KNOWN_DEVICES = "no-known-devices";
    public static final String DISPLAY_NO_KNOWN_DEVICES = "Pas de dispositif médical connu";
    public static final String CODE_NO_DEVICES_INFO = "no-device-info";
    public static final String DISPLAY_NO_DEVICES_INFO = "Pas d'information sur les dispositifs médicaux";
}
