/*
 * Describes an author or contact person: id, name, role code, represented organization, guardian
 * and structure flags, and a priority. Jackson reads it as AuthorFactory.AuthorImpl; addresses and
 * telecoms are appended one at a time, and both time accessors are deprecated.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = AuthorFactory.AuthorImpl.class)
public interface Author {
  @Deprecated
  Time getTime();

  Id getId();

  List<Address> getAddresses();

  List<Telecom> getTelecoms();

  Name getPersonName();

  Organization.Provider getRepresentedOrganization();

  Code getCode();

  boolean isGuardian();

  boolean isStructure();

  Integer getPriority();

  void setId(Id id);

  void addAddress(Address address);

  void setPersonName(Name name);

  void addTelecom(Telecom telecomm);

  void setRepresentedOrganization(Organization.Provider providerOrganization);

  void setCode(Code code);

  void setGuardian(boolean guardian);

  void setStructure(boolean structure);

  void setPriority(Integer priority);

  @Deprecated
  void setTime(Time creationDate);

  /**
   * Unlike setCode(Code), this String overload can throw the checked CDAException, so callers
   * passing a raw code must handle it.
   */
  void setCode(String code) throws CDAException;
}
