/*
 * A contact as a value and use pair, deserialized by Jackson into TelecomFactory.TelecomImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.TelecomFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = TelecomFactory.TelecomImpl.class)
public interface Telecom {
    String getValue();
    String getUse();

    void setValue(String value);
    void setUse(String use);

}
