/*
 * One entry of a section, with id, comment, index and revision, which turns itself into a
 * generated POCDMT000040 entry or entry relationship.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.fasterxml.jackson.annotation.JsonIgnore;

public interface Entry {

  Id getId();

  void setId(Id id);

  String getComment();

  /**
   * Ignored by Jackson, so the link to the owning section is not written to JSON.
   */
  @JsonIgnore
  Section getSection();

  int getIndex();

  void setComment(String comment);

  Revision getRevision();

  /**
   * Both converters take an untyped context and a shared RefCounter, and either can throw
   * VMException.
   */
  public POCDMT000040Entry getEntry(Object context, RefCounter counter) throws VMException;

  POCDMT000040EntryRelationship getEntryRelationship(Object context, RefCounter counter) throws VMException;

  static Entry of(POCDMT000040Entry entryOrg) throws VMException {
    throw new VMException("NOt implemented");
  }

}
