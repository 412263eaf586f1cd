/*
 * Holds an excipient code, a name and the two long values isInfo and notoire as a mutable bean;
 * Jackson reads it as ExcipientFactory.ExcipientImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.ExcipientFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = ExcipientFactory.ExcipientImpl.class)
public interface Excipient  {

    long getCodeExcipient();

    long getIsInfo();

    String getNomExcipient();

    long getNotoire();

    void setCodeExcipient(long codeExcipient);

    void setIsInfo(long isInfo);

    void setNomExcipient(String nomExcipient);

    void setNotoire(long notoire);
}
