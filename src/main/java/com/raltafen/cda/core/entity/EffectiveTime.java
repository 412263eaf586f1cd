/*
 * Represents a clinical time in three shapes: a single instant (Unique), an instant with a
 * duration (WithDuration), or a range with low and high bounds (Limited). Each shape can carry a
 * null flavor, and all values are strings. When JSON is read into the base type, the nested
 * deserializer checks which fields are present and hands the whole node to the matching factory
 * class. The subtypes instead name their implementation directly.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

@JsonDeserialize(using = EffectiveTime.EffectiveTimeDeserializer.class)
public interface EffectiveTime {
  /**
   * Date layout strings, from a full timestamp with zone down to the year alone.
   */
  static String yyyyMMddHHmmssZ = "yyyyMMddHHmmssZ";
  static String yyyyMMddHHmmss = "yyyyMMddHHmmss";
  static String yyyyMMddHHmmZ = "yyyyMMddHHmmZ";
  static String yyyyMMddHHmm = "yyyyMMddHHmm";
  static String yyyyMMdd = "yyyyMMdd";
  static String yyyyMM = "yyyyMM";
  static String yyyy = "yyyy";

  /**
   * Lists six of the seven layouts above; yyyyMMddHHmmss, the form without zone, is not among
   * them.
   */
  @Deprecated
  static String[] SUPPORTED_DATE_PATTERNS = new String[] { yyyyMMdd, yyyyMM, yyyy, yyyyMMddHHmm, yyyyMMddHHmmZ,
      yyyyMMddHHmmssZ };

  String getNullFlavor();

  void setNullFlavor(String flavor);

  @JsonDeserialize(as = EffectiveTimeFactory.EffectiveTimeUniqueImpl.class)
  public static interface Unique extends EffectiveTime {
    String getValue();

    void setValue(String value) throws CDAException;
  }

  @JsonDeserialize(as = EffectiveTimeFactory.WithDurationImpl.class)
  public static interface WithDuration extends Unique {
    @Override
    String getValue();

    ValueUnitPair getDuration();

    @Override
    void setValue(String value) throws CDAException;

    void setDuration(ValueUnitPair duration);
  }

  @JsonDeserialize(as = EffectiveTimeFactory.EffectiveTimeLimitedImpl.class)
  public static interface Limited extends EffectiveTime {
    String getLow();

    String getHigh();

    void setLow(String low) throws CDAException;

    void setHigh(String high) throws CDAException;

    String getLowNullFlavor();

    void setLowNullFlavor(String lowNullFlavor);

    String getHighNullFlavor();

    void setHighNullFlavor(String highNullFlavor);

  }

  // Picks the concrete implementation from the fields present in the JSON node
  public static class EffectiveTimeDeserializer extends JsonDeserializer<EffectiveTime> {

    @Override
    public EffectiveTime deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException {
      // The cast needs a parser created by an ObjectMapper; any other codec fails here with a
      // ClassCastException.
      ObjectMapper oc = (ObjectMapper) jp.getCodec();
      ObjectNode node = oc.readTree(jp);
      Class c = null;
      // Order matters: a node holding both duration and value must become WithDurationImpl, so
      // duration is tested first. A node with value and duration goes there, while one with value
      // alone goes to EffectiveTimeUniqueImpl.
      if (node.get("duration") != null) {
        c = EffectiveTimeFactory.WithDurationImpl.class;
      } else if (node.get("value") != null) {
        c = EffectiveTimeFactory.EffectiveTimeUniqueImpl.class;
      } else if (node.get("low") != null || node.get("high") != null) {
        c = EffectiveTimeFactory.EffectiveTimeLimitedImpl.class;
      }
      // A node with none of these fields, such as one holding only nullFlavor, yields null rather
      // than an object, so that flavor is not kept.
      if (c == null) {
        return null;
      }
      return (EffectiveTime) oc.treeToValue(node, c);
    }

  }

}
