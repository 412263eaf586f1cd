/*
 * Creates habitus entries backed by plain fields and turns them into POCD_MT000040 entries through
 * HabitusModeDeVieMapper, which requires a narrative table. The implementation also fixes the four
 * template identifiers that the mapper writes on the observation.
 */
package com.raltafen.cda.core.entry.habitus;

import com.raltafen.cda.core.element.Sujet;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HabitusModeDeVieFactory {

    public static HabitusModeDeVie create() {
        return new HabitusModeDeVieImpl();
    }

    /**
     * Setters store values as given, without checks. The mapper later dereferences code and value
     * directly, so both must be set before getEntry is called.
     */
    public static class HabitusModeDeVieImpl extends EntryAbs implements HabitusModeDeVie {

        private Code.Default code;
        private EffectiveTime.Unique effectiveTime;
        private Value value;
        private Sujet sujet;

        @Override
        public List<Id> getTemplateIds() {
            // Builds four identifiers through IdFactory into a new list on each call, so a
            // caller's changes do not reach later calls.
            return new ArrayList<>(Arrays.asList(
                    IdFactory.create("2.16.840.1.113883.10.20.1.33"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.13"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.13.4"),
                    IdFactory.create("1.2.250.1.213.1.1.3.52")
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
        public EffectiveTime.Unique getEffectiveTime() {
            return effectiveTime;
        }

        @Override
        public void setEffectiveTime(EffectiveTime.Unique effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        @Override
        public Value getValue() {
            return value;
        }

        @Override
        public void setValue(Value value) {
            this.value = value;
        }

        @Override
        public Sujet getSubject() {
            return sujet;
        }

        /**
         * The subject is kept in the field named sujet. If it stays null, the mapper writes a
         * fixed "Enfant" cell instead of subject data.
         */
        @Override
        public void setSubject(Sujet sujet) {
            this.sujet = sujet;
        }

        @Override
        public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter) throws VMException {
            // Throws VMException when narrativePart is not a table, unlike the attached-document
            // entry, which returns null.
            return HabitusModeDeVieMapper.habitusModeDeVieToPocEntry(this, narrativePart, refCounter);
        }
    }
}
