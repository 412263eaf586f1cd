package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.exception.NotImplementedException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Base class for entries. The section link is set by the structured section when the entry is
 * added (index from 1) and cleared when it is removed (index -1); it is left out of JSON.
 */
public abstract class EntryAbs implements Entry {

    private Id id;

    private String comment;

    private Section section;

    /**
     * -1 means the entry is in no section; indexes given by the section start at 1.
     */
    private int index = -1;

    private Revision revision;

    public EntryAbs() {
    }

    @Override
    public Id getId() {
        return id;
    }

    @Override
    public void setId(Id id) {
        this.id = id;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    @JsonIgnore
    public Section getSection() {
        return section;
    }

    /**
     * Subclasses that hold other entries override this to pass the section on.
     */
    @JsonIgnore
    public void setSection(Section section) {
        this.section = section;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public Revision getRevision() {
        return revision;
    }

    /**
     * Throws NotImplementedException unless a subclass builds its own element: SectionConverter
     * then falls back to EntryConverter.
     */
    @Override
    public POCDMT000040Entry getEntry(Object context, RefCounter counter) throws VMException {
        throw new NotImplementedException();
    }

    @Override
    public POCDMT000040EntryRelationship getEntryRelationship(Object context, RefCounter counter) throws VMException {
        // Same rule as getEntry, for an entry written inside an entryRelationship.
        throw new NotImplementedException();
    }
}
