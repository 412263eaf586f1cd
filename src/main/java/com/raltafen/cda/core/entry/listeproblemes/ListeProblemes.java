package com.raltafen.cda.core.entry.listeproblemes;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entry.probleme.Probleme;
import com.raltafen.cda.core.exception.CDAException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

/**
 * Model of the liste de problèmes entry.
 */
@JsonDeserialize(as = ListeProblemesFactory.ListeProblemesImpl.class)
public interface ListeProblemes extends Entry {

    /**
     * Getter for the templateIds property.
     *
     * @return The template ids of the entry act.
     */
    @JsonIgnore
    List<Id> getTemplateIds();

    /**
     * Getter of the {@code effectiveTime} property
     *
     * @return {@code effectiveTime}
     */
    EffectiveTime.Limited getEffectiveTime();

    /**
     * Setter of the {@code effectiveTime} property
     *
     * @param effectiveTime {@code effectiveTime} property
     */
    void setEffectiveTime(EffectiveTime.Limited effectiveTime);

    /**
     * @return statusCode de la {@code ListeProblemes}
     */
    Code.StatusAct getStatusCode();

    /**
     * Setter de {@code statusCode}
     *
     * @param statusCode Ensemble des statuts possibles pour un {@code Act}
     * @throws CDAException Création du code de statut en échec
     */
    void setStatusCode(String statusCode) throws CDAException;

    /**
     * @return {@code Entry} de type {@link Probleme}
     */
    List<Probleme> getProblemes();

    /**
     * Fonction d'ajout d'un {@link Probleme}
     *
     * @param probleme à ajouter dans la liste des problèmes
     */
    void addProblem(Probleme probleme);
}
