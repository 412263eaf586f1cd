/*
 * Models coded values as a code, code system, code system name and display name, or a null flavor,
 * with a nested subtype for each kind of use. Each subtype points Jackson at its own CodeFactory
 * class, so JSON read into a declared subtype yields that class. Default adds a qualifier that
 * pairs a Default name with a Value. Medical adds a link back to its owning Entry and a list of
 * translations.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.CodeFactory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as=CodeFactory.DefaultImpl.class)
public interface Code {
  String getCode();

  String getCodeSystem();

  String getCodeSystemName();

  String getDisplayName();

  void setCode(String code);

  void setCodeSystem(String codeSystem);

  void setCodeSystemName(String codeSystemName);

  void setDisplayName(String displayName);

  String getNullFlavor();

  void setNullFlavor(String nullFlavor);

  /**
   * Ignored by Jackson, so this value is neither written to nor read from JSON.
   */
  @JsonIgnore
  String getDisplayNameForNarrativePart();

  @JsonDeserialize(as=CodeFactory.DefaultImpl.class)
  public static interface Default extends Code {
    Qualifier getQualifier();

    void setQualifier(Qualifier qualifier);
  }

  @JsonDeserialize(as=CodeFactory.QualifierImpl.class)
  public static interface Qualifier {
    Value getValue();

    void setValue(Value value);

    Default getName();

    void setName(Default name);
  }

  @JsonDeserialize(as=CodeFactory.ConfidentialityImpl.class)
  public static interface Confidentiality extends Code {
  }

  @JsonDeserialize(as=CodeFactory.GenderCodeImpl.class)
  public static interface AdministrativeGender extends Code {
  }

  @JsonDeserialize(as=CodeFactory.TelecomCodeImpl.class)
  public static interface Telecom extends Code {
  }

  @JsonDeserialize(as=CodeFactory.MedicalCodeImpl.class)
  public static interface Medical extends Code {
    /**
     * With the getter ignored, Jackson skips the whole parent property: the back-link is not
     * written, and after reading JSON it stays unset until setParent is called.
     */
    @JsonIgnore
    Entry getParent();

    void setParent(Entry parent);

    @Override
    void setCodeSystemName(String codeSystemName);

    List<Translation> getTranslations();

    void addTranslation(Translation translation);
  }

  @JsonDeserialize(as=CodeFactory.ValueCodeImpl.class)
  public static interface Value extends Default {
    public String getText();

    public void setText(String s);
  }

  @JsonDeserialize(as=CodeFactory.NullFlavorCodeImpl.class)
  public static interface NullFlavor extends Medical {
    @Override
    String getNullFlavor();

    @Override
    void setNullFlavor(String nullFlavor);
  }

  @JsonDeserialize(as=CodeFactory.LanguageCodeImpl.class)
  public static interface Language extends Code {
  }

  @JsonDeserialize(as=CodeFactory.EpisodeCodeImpl.class)
  public static interface Episode extends Code {
  }

  /**
   * Jackson reads StatusAct with the same EpisodeCodeImpl class that Episode uses, so both become
   * that one concrete type when read from JSON.
   */
  @JsonDeserialize(as=CodeFactory.EpisodeCodeImpl.class)
  public static interface StatusAct extends Code {
  }

  @JsonDeserialize(as=CodeFactory.TranslationImpl.class)
  public static interface Translation extends Code {
  }
}
