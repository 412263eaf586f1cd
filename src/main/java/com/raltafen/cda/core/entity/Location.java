/*
 * Pairs a Name with an Address as a mutable bean; Jackson reads it as
 * LocationFactory.LocationImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.LocationFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = LocationFactory.LocationImpl.class)
public interface Location {

    Name getName();
    Address getAddress();
    void setName(Name name);
    void setAddress(Address address);

}
