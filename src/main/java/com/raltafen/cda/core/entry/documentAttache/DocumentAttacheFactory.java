/*
 * Creates the attached-document entry and gives it plain field storage and fixed template
 * identifiers. Its conversion to a POCD_MT000040 entry is handed to DocumentAttacheMapper along
 * with the narrative part and the reference counter.
 */
package com.raltafen.cda.core.entry.documentAttache;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds attached-document entries; create() is the only factory entry point.
 */
public class DocumentAttacheFactory {

    public static DocumentAttache create() {
        return new DocumentAttacheImpl();
    }

    /**
     * Plain mutable holder whose setters do no validation, so null values pass straight through to
     * the mapper.
     */
    public static class DocumentAttacheImpl extends EntryAbs implements DocumentAttache {

        private EffectiveTime.Unique dateDocument;
        private Id idTypeDocument;
        private String pdf;

        @Override
        public EffectiveTime.Unique getDateDocument() {
            return dateDocument;
        }

        @Override
        public void setDateDocument(EffectiveTime.Unique dateDocument) {
            this.dateDocument = dateDocument;
        }

        @Override
        public Id getIdTypeDocument() {
            return idTypeDocument;
        }

        @Override
        public void setIdTypeDocument(Id idTypeDocument) {
            this.idTypeDocument = idTypeDocument;
        }

        @Override
        public String getPdf() {
            return pdf;
        }

        @Override
        public void setPdf(String pdf) {
            this.pdf = pdf;
        }

        /**
         * Delegates to the mapper, which returns null instead of throwing when narrativePart is
         * not a multimedia render node.
         */
        @Override
        public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter) throws VMException {
            return DocumentAttacheMapper.documentAttacheToPocEntry(this, narrativePart, refCounter);
        }

        //1.2.250.1.213.1.1.3.18
        @Override
        public List<String> getTemplateIds() {
            // A new mutable list is built on each call, so a caller may add to it without changing
            // what later calls return.
            return new ArrayList<>(Collections.singletonList("1.2.250.1.213.1.1.3.18"));
        }

        @Override
        public List<String> getTemplateIdsTypeDocument() {
            // Template identifiers for the nested type observation, again a fresh list per call.
            // The mapper copies each one into that observation's templateId list, separately from
            // the organizer's own identifiers.
            return new ArrayList<>(Arrays.asList(
                    "1.3.6.1.4.1.19376.1.5.3.1.4.13",
                    "1.2.250.1.213.1.1.3.48",
                    "1.2.250.1.213.1.1.3.48.18"
            ));
        }
    }
}
