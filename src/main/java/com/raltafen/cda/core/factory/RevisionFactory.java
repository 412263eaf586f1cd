package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.oid.OIDs;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Revision;
import com.raltafen.cda.core.entity.Time;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.TimeParserAndFormatter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;
import java.util.UUID;

/**
 * Static factory for Revision objects; RevisionImpl is the only implementation it builds.
 */
public class RevisionFactory
{
  private RevisionFactory()
  {
  }

  /**
   * Starts a new revision chain: a random UUID becomes the set Id and the version number is 1; the
   * revision Id stays null.
   */
  private static RevisionImpl createRevision()
  {
    return new RevisionImpl(
      // SetId
      UUID.randomUUID().toString(),
      // VersionNumber
      1L);
  }

  /**
   * Builds the next revision of an existing one: same set Id, a fresh random Id, version plus one
   * (3 becomes 4). Author and date are not carried over; the date is the creation time.
   */
  private static Revision createNewRevision(final Revision rev)
  {
    return new RevisionImpl(
      // setId
      rev.getSetId(),
      // Id
      IdFactory.create(
        UUID.randomUUID().toString(),
        OIDs.Thesaurus.RALTAFEN),
      // VersionNumber
      rev.getVersionNumber() + 1L);
  }

  public static Revision createRevision(final Revision rev)
  {
    // A null revision starts a new chain at version 1; any other revision is followed by version
    // n+1.
    return (rev == null) ? createRevision() : createNewRevision(rev);
  }

  public static Revision createRevision(
    final Id setId,
    final Id id,
    final Author author,
    final long versionNumber,
    final String date)
    throws CDAException
  {
    return new RevisionImpl(
      setId,
      id,
      author,
      versionNumber,
      date);
  }

  public static Revision createRevision(
    final Id setId, final Id id, final long versionNumber)
  {
    // The two-argument constructor takes the revision Id; the set Id is assigned afterwards.
    Revision rev = new RevisionImpl(id, versionNumber);
    rev.setSetId(setId);
    return rev;
  }

  public static Revision createRevision(final Author author, final String date)
    throws CDAException
  {
    RevisionImpl rev = createRevision();
    rev.setAuthor(author);
    // Overwrites the creation-time date with the parsed value; a parse failure surfaces as
    // CDAException.
    rev.setDate(TimeParserAndFormatter.getInstance().parse(date));
    return rev;
  }

  public static Revision createRevision(
    final Id setId, final Author author, final String date)
    throws CDAException
  {
    // The five-argument constructor takes the set Id first; the revision Id stays null.
    RevisionImpl revision = new RevisionImpl(setId, null, author, 1L, date);
    // The constructor has already parsed the same date; this parses it a second time and sets it
    // again.
    revision.setDate(TimeParserAndFormatter.getInstance().parse(date));
    return revision;
  }

  /**
   * Revision Class Implementation
   */
  public static class RevisionImpl
    implements Revision
  {
    /**
     * Date of the document revision
     */
    private Date date;
    /**
     * Set Identifiant of the document
     */
    private Id setId;
    /**
     * Single Identifiant of the document revision.
     */
    private Id id;
    /**
     * Version number of the revision.
     */
    private Long versionNumber;
    /**
     * Revision author.
     */
    private Author author;

    public RevisionImpl()
    {
    }

    /**
     * setSetId(String) fills setId with the given extension under the Raltafen root.
     */
    public RevisionImpl(final String setId, final Long versionNumber)
    {
      super();
      setSetId(setId);
      this.versionNumber = versionNumber;
      // Defaults the date to construction time; the same holds for the other Id-based constructors
      // without a date string.
      this.date = new Date();
    }

    public RevisionImpl(final Id id, final Long versionNumber)
    {
      super();
      this.id = id;
      this.versionNumber = versionNumber;
      this.date = new Date();
    }

    public RevisionImpl(final Id setId, final Id id, final Long versionNumber)
    {
      super();
      this.setId = setId;
      this.id = id;
      this.versionNumber = versionNumber;
      this.date = new Date();
    }

    public RevisionImpl(
      final Id setId,
      final Id id,
      final Author author,
      final Long versionNumber,
      final String date)
      throws CDAException
    {
      super();
      this.setId = setId;
      this.id = id;
      this.versionNumber = versionNumber;
      this.author = author;
      // Throws CDAException if the date string cannot be parsed, so the object is never returned
      // half built.
      this.date = TimeParserAndFormatter.getInstance().parse(date);
    }

    public RevisionImpl(
      final Id id, final Author author, final Long versionNumber,
      final String date)
      throws CDAException
    {
      super();
      this.id = id;
      this.versionNumber = versionNumber;
      this.author = author;
      this.date = TimeParserAndFormatter.getInstance().parse(date);
    }

    public Date getDate()
    {
      return date;
    }

    @Override
    public void setDate(Date date)
    {
      this.date = date;
    }


    /**
     * Returns the Set Identifier of the document.
     *
     * @return the Set Identifier
     */
    @Override
    public Id getSetId()
    {
      return setId;
    }

    /**
     * Sets the Set Identifier of the document.
     *
     * @param setId Set Identifier to set (document Id)
     */
    @Override
    public void setSetId(final Id setId)
    {
      this.setId = setId;
    }

    /**
     * Returns the Id of the revision, unique for this revision.
     *
     * @return the id of this revision
     */
    @Override
    public Id getId()
    {
      return id;
    }

    /**
     * Sets the Id of the revision.
     *
     * @param id Id to set (document Id)
     */
    @Override
    public void setId(final Id id)
    {
      this.id = id;
    }


    /**
     * Hidden from JSON so that the Id-typed setSetId is the one used for deserialization. It
     * writes the set Id, leaving the revision Id unchanged.
     */
    @JsonIgnore
    public void setSetId(final String setId)
    {
      this.setId = IdFactory.create(setId, OIDs.Thesaurus.RALTAFEN);
    }

    /**
     * Returns the version number.
     *
     * @return the version number
     */
    @Override
    public Long getVersionNumber()
    {
      return versionNumber;
    }

    /**
     * Sets the version number.
     *
     * @param versionNumber version number to set
     */
    public void setVersionNumber(final Long versionNumber)
    {
      this.versionNumber = versionNumber;
    }

    /**
     * Returns the time the author established the act/change
     *
     * @return the date represented as EffectiveTime
     */
    @Override
    @JsonIgnore
    public EffectiveTime.Unique getEffectiveTime()
    {
      // The date is formatted as yyyyMMddHHmmssZ, for example 20240131143000+0100. CDAException is
      // wrapped so the getter need not declare it.
      try
      {
        return EffectiveTimeFactory.createUnique(
          TimeParserAndFormatter
            .getInstance()
            .format(date, "yyyyMMddHHmmssZ"));
      }
      catch (CDAException e)
      {
        throw new RuntimeException(e);
      }
    }

    /**
     * Returns the time the author established the act/change
     *
     * @return the date represented as Time
     */
    @JsonIgnore
    public Time getTime()
    {
      // Same format and wrapping as getEffectiveTime, but the result is built as a Time instead of
      // an EffectiveTime.
      try
      {
        return TimeFactory.createUnique(
          TimeParserAndFormatter
            .getInstance()
            .format(date, "yyyyMMddHHmmssZ"));
      }
      catch (CDAException e)
      {
        throw new RuntimeException(e);
      }
    }

    /**
     * Returns the author
     *
     * @return the author
     */
    @Override
    public Author getAuthor()
    {
      // Si l'auteur n'est pas defini, un auteur par defaut est cree
      if (this.author == null)
        this.author = AuthorFactory.create();

      // The first read with no author stores a default author, so later reads return that same
      // instance.
      return this.author;
    }

    /**
     * Sets the author
     *
     * @param author the author to set
     */
    @Override
    public void setAuthor(final Author author)
    {
      this.author = author;
    }
  }

}
