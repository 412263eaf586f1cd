/*
 * Describes a postal address as a mutable bean, which Jackson builds as AddressFactory.AddressImpl
 * whenever it reads an Address from JSON. Street lines are kept as a list that grows one line at a
 * time through addStreetAddressLine, while every other part is a single string with its own
 * setter.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.AddressFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = AddressFactory.AddressImpl.class)
public interface Address {
  List<String> getStreetAddressLines();

  String getPostalCode();

  String getCity();

  String getCountry();

  String getUse();

  String getCounty();

  String getHouseNumber();

  void setHouseNumber(String houseNumber);

  String getStreetName();

  void setStreetName(String streetName);

  void addStreetAddressLine(String line);

  void setCity(String city);

  void setCountry(String country);

  void setPostalCode(String postalCode);

  void setUse(String use);

  void setCounty(String county);
}
