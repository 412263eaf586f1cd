package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.entity.SectionAbs;
import com.raltafen.cda.core.exception.VMException;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Factory of sections.<br>
 */
public class SectionFactory
{
  /** Instance of the singleton. */
  private static SectionFactory m_instance;

  /**
   * Constructor of the factory.
   */
  protected SectionFactory()
  {
  }

  /**
   * Returns the instance of the factory.
   *
   * @return Instance of the factory.
   */
  public static SectionFactory getInstance()
  {
    // Lazy creation with no synchronization; two threads arriving together may each build their
    // own instance.
    if (m_instance == null)
      m_instance = new SectionFactory();

    return m_instance;
  }

  /**
   * Text Section Class Implementation
   */
  public static class TextImpl
    extends SectionAbs
    implements Section.Text
  {
    private String text;

    public TextImpl()
    {
    }

    /**
     * Constructs a text section with an identifier (Id).
     *
     * @param id Identifier of the section
     * @throws VMException
     */
    public TextImpl(final String id)
      throws VMException
    {
      super(id);
    }

    /**
     * Check if this section is structured or not.
     *
     * @return false, a text section is not structured
     */
    @Override
    public boolean isStructured()
    {
      return false;
    }

    @Override
    public String getText()
    {
      return text;
    }

    @JsonIgnore
    @Override
    public void setEscapedHTMLText(String escapedText)
    {
      // Turns HTML 3 entities back into characters, for example &amp; becomes &; null stays null.
      text = escapedText != null ? StringEscapeUtils.unescapeHtml3(escapedText) : null;
    }

    @Override
    public void setText(String text)
    {
      this.text = text;
    }


    @JsonIgnore
    @Override
    public List<Entry> getEntries()
    {
      // A text section carries no entries, so this always returns an empty, immutable list.
      return Collections.emptyList();
    }
  }


  /**
   * Structured Section Class Implementation
   */
  public static abstract class StructuredSectionImpl<E extends Entry>
    extends SectionAbs
    implements Section.Structured<E>
  {
    private Logger log = LogManager.getLogger(getClass());
    private List<E> entries = new ArrayList<E>();

    public StructuredSectionImpl()
    {
    }

    /**
     * Constructs a structured section with an identifier (Id).
     *
     * @param id Identifier of the section
     * @throws VMException
     */
    protected StructuredSectionImpl(final String id)
      throws VMException
    {
      super(id);
    }


    @Override
    public List<E> getEntries()
    {
      // The view is read only, so entries change only through addEntry and removeEntry, which keep
      // the back-links on the entries in step.
      return Collections.unmodifiableList(entries);
    }


    public void setEntries(List<E> entries)
    {
      // Stores the given list itself, without copying it, and the back-links of its entries are
      // left as they are.
      this.entries = entries;
    }


    @Override
    public void addEntry(final E entry)
      throws VMException
    {
      // A null entry fails here with NullPointerException.
      log.trace("Section.addEntry({})", entry.getId());
      // Ids must be unique within a section; an entry whose Id is already present is rejected with
      // AlreadyBoundException. The check only covers this section's list, not other sections.
      if (getEntry(entry.getId()) != null)
        throw new AlreadyBoundException(entry.getId());
      entries.add(entry);
      // The index is one based: after adding, it equals the list size, so the first entry gets 1.
      // Indexes are not renumbered when entries are removed.
      if (entry instanceof EntryAbs)
      {
        ((EntryAbs) entry).setSection(this);
        ((EntryAbs) entry).setIndex(entries.size());
      }
      log.trace("Section : Entry({}) added successfully", entry.getId());
    }

    /**
     * Check if this section is structured or not.
     *
     * @return true, a structured section is structured
     */
    @Override
    public boolean isStructured()
    {
      return true;
    }


    @Override
    public E getEntry(final Id id)
    {
      // Returns null for a null Id or when nothing matches; the first match wins.
      if (id == null)
        return null;

      for (Entry entry : entries)
      {
        if (id.equals(entry.getId()))
          return (E) entry;
      }

      return null;
    }


    @Override
    public void removeEntry(final E entry)
    {
      // Quietly does nothing for a null entry or an unknown Id.
      if (entry == null)
        return;

      log.debug("removeEntry(" + entry.getId() + ")");
      entries.remove(entry);
      if (entry instanceof EntryAbs)
      {
        ((EntryAbs) entry).setSection(null);
        ((EntryAbs) entry).setIndex(-1);
      }
    }


    @Override
    public void removeEntry(final Id id)
    {
      removeEntry(getEntry(id));
    }


    @Override
    public void clear()
    {
      // Clears the back-links as removeEntry does, then replaces the list.
      for (E entry : entries)
        if (entry instanceof EntryAbs)
        {
          ((EntryAbs) entry).setSection(null);
          ((EntryAbs) entry).setIndex(-1);
        }
      entries = new ArrayList<E>();
    }

    @Override
    @JsonIgnore
    public List<E> getTypedEntries()
    {
      // Returns the internal list, which can be changed directly, bypassing the duplicate check
      // and the back-links.
      return this.entries;
    }

  }


  /**
   * Exception raised when an already used entry is added to a section.
   */
  public static class AlreadyBoundException
    extends VMException
  {
    public static final String DEFAULT_MESSAGE =
      "This entry is already bound to another section, id :";

    /**
     * Constructs an AlreadyBoundException with the id of the entry.
     *
     * @param id
     */
    public AlreadyBoundException(final Id id)
    {
      // The Id is appended straight after the colon, with no space.
      super(DEFAULT_MESSAGE + id);
    }
  }

}
