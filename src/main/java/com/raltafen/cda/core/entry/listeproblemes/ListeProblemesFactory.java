/*
 * Creates the model of a problem list entry and turns it into a CDA entry. create() returns an
 * implementation with an empty problem list that only grows through addProblem. The status is
 * given as a string and turned into a Code.StatusAct when it is set. getEntry passes the object to
 * ListeProblemesMapper, which may fill in the high bound of this object's effective time.
 */
package com.raltafen.cda.core.entry.listeproblemes;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.probleme.Probleme;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fonction de factorisation de {@link ListeProblemes}.
 */
public class ListeProblemesFactory {
    /**
     * Constructeur privé.
     */
    private ListeProblemesFactory() {
    }

    /**
     * @return Une {@link ListeProblemesImpl}.
     */
    public static ListeProblemes create() {
        return new ListeProblemesImpl();
    }

    /**
     * Implémentation de {@link ListeProblemes}
     */
    public static class ListeProblemesImpl extends EntryAbs implements ListeProblemes {

        /**
         * Les effectiveTime de la {@code ListeProblemes}
         */
        private EffectiveTime.Limited effectiveTime;

        /**
         * le statut de la liste de problèmes
         */
        private Code.StatusAct statusCode;

        /**
         * Les problèmes
         */
        private final List<Probleme> problemes;

        /**
         * Contructeur par défaut initialisant la liste contenue.
         */
        private ListeProblemesImpl() {
            // The list is final and has no setter, so getProblemes() always returns this same live
            // list and addProblem is the only method here that appends to it.
            this.problemes = new ArrayList<>();
        }

        @Override
        public List<Id> getTemplateIds() {
            // Built anew on each call like the allergy list's ids; only the third and fourth ids
            // differ from that list.
            return new ArrayList<>(Arrays.asList(
                    IdFactory.create("2.16.840.1.113883.10.20.1.27"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.5.1"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.5.2"),
                    IdFactory.create("1.2.250.1.213.1.1.3.39")
            ));
        }

        @Override
        public EffectiveTime.Limited getEffectiveTime() {
            return effectiveTime;
        }

        @Override
        public void setEffectiveTime(EffectiveTime.Limited effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        @Override
        public Code.StatusAct getStatusCode() {
            return this.statusCode;
        }

        @Override
        public void setStatusCode(String statusCode) throws CDAException {
            // The string is parsed before the assignment, so if createStatusAct throws
            // CDAException the previous status is kept.
            this.statusCode = CodeFactory.createStatusAct(statusCode);
        }

        @Override
        public List<Probleme> getProblemes() {
            return this.problemes;
        }

        @Override
        public void addProblem(Probleme probleme) {
            this.problemes.add(probleme);
        }

        @Override
        public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter) throws VMException {
            // The mapper may write a high null flavor into this object's effective time, so after
            // the call getEffectiveTime() can differ from what was set.
            return ListeProblemesMapper.listeProblemesToPocEntry(this, narrativePart, refCounter);
        }
    }
}
