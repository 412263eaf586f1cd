/*
 * Contract for a document section: a title, a LOINC code, an id, entries, optional HTML content
 * and conversion to the generated POCDMT000040Section. Text sections carry free text, and
 * Conclusion is a Text section with nothing added. Structured sections manage typed entries by id.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.api.CdaStructured;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Section;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;

/**
 * Warning: computable fields must be annotated with @JsonIgnore
 */
public interface Section {

    /**
     * Same code as LoincCode.CONCLUSION.
     */
    String LOINC_46612_8_CONCLUSION = "46612-8";

    @JsonIgnore
    CdaStructured getCdaStructured();

    @JsonIgnore
    String getName();

    String getTitle();

    Code getCode();

    Id getId();

    void setId(Id id);

    @JsonIgnore
    boolean isEmpty();

    @JsonIgnore
    boolean isNotEmpty();

    @JsonIgnore
    void setHtmlContent(String content);

    @JsonIgnore
    String getHtmlContent();

    @JsonIgnore
    com.raltafen.cda.core.section.CdaSections getCdaSection();

    @JsonIgnore
    POCDMT000040Section getSection() throws VMException;

    void completeHeadNarrativePart(Object o);

    List<? extends Entry> getEntries();

    @JsonIgnore
    boolean isStructured();

    interface Conclusion extends Text {

    }

    interface Text extends Section {

        String getText();

        void setText(String text);

        void setEscapedHTMLText(String escapedHTMLText);
    }

    /**
     * getTypedEntries returns the entries as E, while getEntries exposes them only as some Entry
     * subtype.
     */
    interface Structured<E extends Entry> extends Section {

        E getEntry(Id id);

        void addEntry(E entry) throws VMException;

        void removeEntry(E entry);

        void removeEntry(Id identifier);

        void clear();

        List<E> getTypedEntries();
    }
}
