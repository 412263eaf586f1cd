/*
 * Creates the model of an allergy and hypersensitivity list entry and turns it into a CDA entry.
 * create() returns an empty implementation that holds a code, a limited effective time and a list
 * of allergy entries. The allergy list can be filled through getAllergies() or replaced whole
 * through setAllergies. getEntry hands the object to ListeAllergiesHypersensibilitesMapper,
 * passing on the narrative part and the reference counter unchanged.
 */
package com.raltafen.cda.core.entry.listeallergieshypersensibilites;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.allergiehypersensibilite.AllergieHypersensibilite;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fonction de factorisation de {@link ListeAllergiesHypersensibilites}.
 */
public class ListeAllergiesHypersensibilitesFactory {

    /**
     * Constructeur privé.
     */
    private ListeAllergiesHypersensibilitesFactory() {
    }

    /**
     * @return Une {@link ListeAllergiesHypersensibilitesImpl}.
     */
    public static ListeAllergiesHypersensibilites create() {
        return new ListeAllergiesHypersensibilitesImpl();
    }

    /**
     * Implémentation de {@link ListeAllergiesHypersensibilites}
     */
    public static class ListeAllergiesHypersensibilitesImpl extends EntryAbs implements ListeAllergiesHypersensibilites {
        private Code.Default code;
        private EffectiveTime.Limited effectiveTime;
        /**
         * Starts as an empty list so that callers, and the mapper's conversion from an act, can
         * add to getAllergies() at once without first calling the setter.
         */
        private List<AllergieHypersensibilite> allergies = new ArrayList<>();

        @Override
        public List<Id> getTemplateIds() {
            // A new mutable list is built on each call, so a caller that edits the returned list
            // does not change what later calls return; the four ids and their order are fixed.
            return new ArrayList<>(Arrays.asList(
                    IdFactory.create("2.16.840.1.113883.10.20.1.27"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.5.1"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.5.3"),
                    IdFactory.create("1.2.250.1.213.1.1.3.40")
            ));
        }

        @Override
        public Code.Default getCode() {
            return code;
        }

        @Override
        public void setCode(Code.Default code) {
            this.code = code;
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
        public List<AllergieHypersensibilite> getAllergies() {
            return allergies;
        }

        @Override
        public void setAllergies(List<AllergieHypersensibilite> allergies) {
            // Keeps the caller's list itself rather than a copy, so later changes the caller makes
            // to that list show up in this entry.
            this.allergies = allergies;
        }

        @Override
        public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter) throws VMException {
            // The mapper wraps the act in an entry and, for each allergy in list order, adds its
            // entry relationship and then advances refCounter.
            return ListeAllergiesHypersensibilitesMapper.listeAllergiesHypersensibilitesToPocEntry(this, narrativePart,
                    refCounter);
        }
    }
}
