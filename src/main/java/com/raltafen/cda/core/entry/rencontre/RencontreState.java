/*
 * Lists the three encounter states, each carrying the mood code string that the CS9 mapper turns
 * into the encounter's mood.
 */
package com.raltafen.cda.core.entry.rencontre;

public enum RencontreState {

    REALISE("EVN"),
    PLANIFIEE("PRMS"),
    PREVUE_MAIS_NON_CONFIRMEE("ARQ");

    public final String moodCode;

    public String moodCode() {
        return this.moodCode;
    }

    private RencontreState(String moodCode) {
        this.moodCode = moodCode;
    }

}
