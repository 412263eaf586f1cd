package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Time;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.TimeParserAndFormatter;

/**
 * Factory of Time objects/<br>
 */
public class TimeFactory
{
  /**
   * Constructor
   */
  private TimeFactory()
  {
  }

  /**
   * Constructs a Time object.
   *
   * @return the newly constructed Time object.
   */
  static Time createUnique()
  {
    // Package private; the value is still unset until a valid value is given.
    return new TimeUniqueImpl();
  }

  /**
   * Constructs a Time object with a value.
   *
   * @param value the value.
   * @return the newly constructed Time object.
   * @throws CDAException
   */
  public static Time createUnique(final String value)
    throws CDAException
  {
    return new TimeUniqueImpl(value);
  }

  /**
   * Constructs a Birth Time object.
   *
   * @return the newly constructed Birth Time object.
   */
  static Time.Birth createBirth()
  {
    // The same implementation serves both Time and Time.Birth.
    return new TimeUniqueImpl();
  }

  /**
   * Constructs a Birth Time object with a value.
   *
   * @param value the value.
   * @return the newly constructed Birth Time object.
   * @throws CDAException
   */
  public static Time.Birth createBirth(final String value)
    throws CDAException
  {
    return new TimeUniqueImpl(value);
  }


  /**
   * Class Time Implementation
   */
  public static class TimeUniqueImpl
    implements Time, Time.Birth
  {
    /** Time value. */
    private String value;

    /**
     * Constructor of the TimeUniqueImpl class.
     */
    public TimeUniqueImpl()
    {
    }

    /**
     * Constructor of the TimeUniqueImpl class with a value.
     *
     * @param value the time value
     * @throws CDAException
     */
    TimeUniqueImpl(final String value)
      throws CDAException
    {
      setValue(value);
    }

    @Override
    public String getValue()
    {
      return value;
    }

    /**
     * Sets the value, kept only if its format is valid.
     */
    @Override
    public void setValue(final String value)
      throws CDAException
    {
      // A value with an invalid format is silently dropped and leaves the previous value, which is
      // null for a new object, in place, rather than throwing.
      if (TimeParserAndFormatter.getInstance().checkFormat(value))
        this.value = value;
    }

  }

}
