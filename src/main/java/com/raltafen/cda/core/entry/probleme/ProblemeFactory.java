/*
 * Creates the Probleme variants and holds their implementations. ProblemeImpl stores the shared
 * fields, fixes the template ids and resolves text codes through getCodeNomenclature and
 * getCodeValueNomenclature. Each subclass overrides getCodeValueNomenclature to change which
 * nomenclature setCodeValue(String) uses, and overrides getEntryRelationship to pick its own
 * ProblemeMapper method. Cs9 and Cs24 add a list of SimpleObservation; Ips adds severite,
 * commentaire and lienDocExterne.
 */
package com.raltafen.cda.core.entry.probleme;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.value.codeValue.CodeValue;
import com.raltafen.cda.core.entity.value.codeValue.CodeValueFactory;
import com.raltafen.cda.core.entry.simpleObservation.SimpleObservation;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProblemeFactory {
    /**
     * Private so the class serves only as a holder of static factories and nested types.
     */
    private ProblemeFactory() {
        // not intended
    }

    /**
     * Each create method returns a new, empty instance of its variant.
     */
    public static ProblemeCs9 createCs9() {
        return new ProblemeCs9Impl();
    }

    public static ProblemeCs24 createCs24() {
        return new ProblemeCs24Impl();
    }

    public static ProblemeIps createIps() {
        return new ProblemeIpsImpl();
    }

    public static class ProblemeImpl extends EntryAbs implements Probleme {
        /**
         * All four fields start null until set.
         */
        private Boolean observedEventOccurred;
        private Code.Default code;
        private EffectiveTime.Limited effectiveTime;
        private CodeValue codeValue;


        @Override
        public Boolean didObservedEventOccured() {
            return observedEventOccurred;
        }

        @Override
        public void setDidObservedEventOccured(Boolean observedEventOccurred) {
            this.observedEventOccurred = observedEventOccurred;
        }

        @Override
        public Code.Default getCode() {
            return code;
        }

        @Override
        public NomenclatureAns getCodeNomenclature() throws CDAException {
            // Fixed at PROBLEMS_CODES and used by setCode(String); the declared CDAException is
            // never thrown here.
            return NomenclatureAns.PROBLEMS_CODES;
        }

        @Override
        @JsonProperty("code")
        public void setCode(Code.Default code) {
            this.code = code;
        }

        @Override
        public void setCode(String codeText) throws CDAException {
            // Resolves codeText against getCodeNomenclature() through CodeFactory; a CDAException
            // from the lookup propagates before the assignment, so the previous code is kept.
            this.code = CodeFactory.createCodeFromNomenclatureAns(this.getCodeNomenclature(), codeText);
        }

        @Override
        public List<Id> getTemplateIds() {
            // Returns a fresh list of the same three ids on each call, so edits by a caller do not
            // carry over.
            return new ArrayList<>(Arrays.asList(
                    IdFactory.create("2.16.840.1.113883.10.20.1.28"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.5"),
                    IdFactory.create("1.2.250.1.213.1.1.3.37")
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

        /**
         * Not part of Probleme; subclasses override it, so setCodeValue(String) on a Cs9Impl
         * resolves against ANTECEDENTS_CSE9 and on a Cs24Impl against ANTECEDENTS_CSE24.
         */
        public NomenclatureAns getCodeValueNomenclature() {
            return NomenclatureAns.PROBLEMS_CODES;
        }

        @Override
        public CodeValue getCodeValue() {
            return codeValue;
        }

        /**
         * Marked for Jackson so the codeValue property binds to this overload, not to the text
         * one.
         */
        @Override
        @JsonProperty("codeValue")
        public void setCodeValue(CodeValue code) {
            this.codeValue = code;
        }

        @Override
        public void setCodeValue(String codeText) throws CDAException {
            // Goes through setCodeValue(CodeValue) rather than the field, so any override of that
            // setter also applies here.
            this.setCodeValue(CodeValueFactory.createCodeValueFromNomenclature(this.getCodeValueNomenclature(), codeText));
        }

        @Override
        public POCDMT000040EntryRelationship getEntryRelationship(Object narrativePart, RefCounter refCounter) throws VMException {
            // Base conversion; each subclass replaces it with its own ProblemeMapper method.
            return ProblemeMapper.problemeToPocEntryRelationShip(this, narrativePart, refCounter);
        }
    }


    public static class ProblemeCs9Impl extends ProblemeImpl implements ProblemeCs9 {
        /**
         * Starts as an empty list; the setter stores the given list reference itself, which may be
         * null.
         */
        private List<SimpleObservation> causesAccident = new ArrayList<>();


        @Override
        public NomenclatureAns getCodeValueNomenclature() {
            return NomenclatureAns.ANTECEDENTS_CSE9;
        }

        @Override
        public void setCausesAccidentDomestique(List<SimpleObservation> causesAccident) {
            this.causesAccident = causesAccident;
        }

        @Override
        public List<SimpleObservation> getCausesAccidentDomestique() {
            return causesAccident;
        }

        @Override
        public POCDMT000040EntryRelationship getEntryRelationship(Object narrativePart, RefCounter refCounter) throws VMException {
            return ProblemeMapper.problemeCs9ToPocEntryRelationShip(this, narrativePart, refCounter);
        }


    }

    public static class ProblemeCs24Impl extends ProblemeImpl implements ProblemeCs24 {
        /**
         * Same as in ProblemeCs9Impl: empty by default and replaced wholesale by the setter.
         */
        private List<SimpleObservation> causesAccident = new ArrayList<>();


        @Override
        public NomenclatureAns getCodeValueNomenclature() {
            return NomenclatureAns.ANTECEDENTS_CSE24;
        }

        @Override
        public void setCausesAccidentDomestique(List<SimpleObservation> causesAccident) {
            this.causesAccident = causesAccident;
        }

        @Override
        public List<SimpleObservation> getCausesAccidentDomestique() {
            return causesAccident;
        }

        @Override
        public POCDMT000040EntryRelationship getEntryRelationship(Object narrativePart, RefCounter refCounter) throws VMException {
            return ProblemeMapper.problemeCs24ToPocEntryRelationShip(this, narrativePart, refCounter);
        }


    }

    public static class ProblemeIpsImpl extends ProblemeImpl implements ProblemeIps {
        /**
         * These three fields start null and are set only through the setters below.
         */
        private String commentaire;
        private Code severite;
        private String lienDocExterne;

        @Override
        public Code getSeverite() {
            return severite;
        }

        @Override
        public NomenclatureAns getCodeValueNomenclature() { // For the "value" part
            return NomenclatureAns.PROBLEMS_CODES;
        }


        @Override
        public void setSeverites(String severiteText) throws CDAException {
            // Resolves the text against SEVERITE_OBSERVATION; on a CDAException the previous
            // severite is kept.
            this.severite = CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.SEVERITE_OBSERVATION, severiteText);
        }

        @Override
        public void setSeverites(Code severite) {
            this.severite = severite;
        }

        @Override
        public void setCode(String codeText) throws CDAException {
            // Resolves codeText against getCodeValueNomenclature() instead of
            // getCodeNomenclature(); both return PROBLEMS_CODES here, so the result matches the
            // base lookup before setCode stores it.
            this.setCode(CodeFactory.createCodeFromNomenclatureAns(this.getCodeValueNomenclature(), codeText));
        }

        @Override
        public void setCodeValue(String code, String codeSystem, String title, String translation) {
            // Builds the value directly from the four parts with no nomenclature lookup, then
            // stores it through setCodeValue(CodeValue).
            this.setCodeValue(CodeValueFactory.create(code, codeSystem, title, translation));
        }

        @Override
        public void setCommentaire(String commentaire) {
            this.commentaire = commentaire;
        }

        @Override
        public String getCommentaire() {
            return commentaire;
        }

        @Override
        public POCDMT000040EntryRelationship getEntryRelationship(Object narrativePart, RefCounter refCounter) throws VMException {
            return ProblemeMapper.problemeIpsToPocEntryRelationShip(this, narrativePart, refCounter);
        }

        @Override
        public String getLienDocExterne() {
            return this.lienDocExterne;
        }

        @Override
        public void setLienDocExterne(String lienDocExterne) {
            this.lienDocExterne = lienDocExterne;
        }
    }

}
