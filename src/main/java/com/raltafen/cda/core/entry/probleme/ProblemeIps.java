/*
 * Extends Probleme with a severite code, a free-text commentaire and a lienDocExterne string; the
 * value can also be built from four plain strings.
 */
package com.raltafen.cda.core.entry.probleme;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.exception.CDAException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = ProblemeFactory.ProblemeIpsImpl.class)
public interface ProblemeIps extends Probleme {
    Code getSeverite();

    /**
     * The text overload may throw CDAException during the lookup.
     */
    void setSeverites(String severiteText) throws CDAException;
    void setSeverites(Code severite);

    void setCodeValue(String code, String codeSystem, String title, String translation);

    void setCommentaire(String commentaire);

    String getLienDocExterne();
    void setLienDocExterne(String lienDocExterne);
    String getCommentaire();
}
