/*
 * Describes the header data of a clinical document as one mutable bean that Jackson reads as
 * AdministrativeInfoFactory.AdministrativeInfoImpl: ids, version, type, creation date,
 * confidentiality, patient, custodian and the people involved. Single-valued fields have get and
 * set pairs, and multi-valued ones grow through add methods. Doctors, recipients, authenticators
 * and informants have no setter here, so callers can only append to or read them.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.AdministrativeInfoFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = AdministrativeInfoFactory.AdministrativeInfoImpl.class)
public interface AdministrativeInfo {
  Id getId();

  void setId(Id id);

  void setSetId(Id id);

  Id getSetId();

  List<Id> getTemplateIds();

  void setTemplateIds(List<Id> templateIds);

  Long getVersion();

  void setVersion(Long version);

  /**
   * Takes a primitive long beside setVersion(Long), so a plain number needs no boxing; only
   * setVersion can be handed null.
   */
  void setSimpleVersion(long version);

  List<Id> getRelatedDocuments();

  void setRelatedDocuments(List<Id> ids);

  void addRelatedDocuments(Id id);

  Code getTypeCode();

  EffectiveTime.Unique getCreationDate();

  Code.Confidentiality getConfidentialityCode();

  Patient getPatient();

  List<Author> getAuthors();

  Organization.Custodian getCustodian();

  String getLanguageCode();

  String getTitle();

  void setAuthors(List<Author> authors);

  void addAuthor(Author author);

  void setConfidentialityCode(Code.Confidentiality confidentialityCode);

  void setCreationDate(EffectiveTime.Unique time);

  void setCustodian(Organization.Custodian organization);

  void setPatient(Patient patient);

  void setTypeCode(Code typeCode);

  void setLanguageCode(String languageCode);

  void setTitle(String title);

  List<Participant> getDoctors();

  void addDoctor(Participant doctor);

  @Deprecated
  List<Author> getContacts();

  List<Informant> getInformants();

  @Deprecated
  void setContacts(List<Author> contacts);

  @Deprecated
  void addContact(Author contact);

  /**
   * Encounter, and Demand further down, each offer both a single-valued accessor pair and a list
   * with an add method; the interface does not say how the two views relate, so read the
   * implementation before mixing them.
   */
  void setEncounter(Encounter encounter);

  Encounter getEncounter();

  void addEncounter(Encounter encounter);

  List<Encounter> getEncounters();

  Id getOrder();

  void setOrder(Id order);

  List<Author> getRecipients();

  void addRecipient(Author recipient);

  Authenticator getLegalAuthenticator();

  void setLegalAuthenticator(Authenticator legalAuthenticator);

  List<Authenticator> getAuthenticators();

  void addAuthenticator(Authenticator authenticator);

  List<Demand> getDemands();

  void addDemand(Demand demand);

  Demand getDemand();

  void setDemand(Demand demand);

}
