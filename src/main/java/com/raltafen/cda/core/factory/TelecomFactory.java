package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Telecom;

/**
 * Factory of Telecom objects.
 */
public class TelecomFactory
{
  /**
   * URI scheme prefixes for telecom values; the factory does not apply them itself.
   */
  public static final String TEL_PREFIX = "tel:";
  public static final String FAX_PREFIX = "fax:";
  public static final String EMAIL_PREFIX = "mailto:";

  private TelecomFactory()
  {
  }

  public static Telecom create()
  {
    return new TelecomImpl();
  }


  /**
   * The value and use are stored as given, without validation or adding a prefix.
   */
  public static Telecom create(final String value, final String use)
  {
    return new TelecomImpl(value, use);
  }

  /**
   * Class Telecom Implementation
   */
  public static class TelecomImpl
    implements Telecom
  {
    /**
     * Telecom value
     */
    private String value;

    private String use;

    public TelecomImpl()
    {
    }

    /**
     * Constructor with telecom value and use.
     *
     * @param value telecom value
     * @param use use of the telecom address
     */
    TelecomImpl(final String value, final String use)
    {
      // Goes through the setters, so subclasses that override them also see constructor input.
      setValue(value);
      setUse(use);
    }


    /**
     * Returns telecom value
     *
     * @return telecom value
     */
    @Override
    public String getValue()
    {
      return value;
    }

    /**
     * Sets telecom value
     *
     * @param value value to set
     */
    @Override
    public void setValue(final String value)
    {
      this.value = value;
    }

    /**
     * Returns use of telecom address (use="H", "HP", "WP", "PUBLIC",...)
     *
     * @return use
     */
    @Override
    public String getUse()
    {
      return use;
    }

    /**
     * Sets the use of a telecom address (use="H", "HP", "WP", "PUBLIC",...)
     *
     * @param use the use to set
     */
    @Override
    public void setUse(final String use)
    {
      this.use = use;
    }
  }
}
