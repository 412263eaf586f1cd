/*
 * Public String constants used as class codes, each value being the same text as its field name;
 * the class has no behaviour.
 */
package com.raltafen.cda.core.util;

public class ClassCode {

    public static final String ACT = "ACT";
    public static final String OBS = "OBS";
    public static final String PROC = "PROC";
    public static final String SBADM = "SBADM";
    public static final String CLUSTER = "CLUSTER";
    public static final String MMAT = "MMAT";
    public static final String MANU = "MANU";
    public static final String DOCSECT = "DOCSECT";
    public static final String BATTERY = "BATTERY";
    public static final String ASSIGNED = "ASSIGNED";
    public static final String INDIV= "INDIV";
}
