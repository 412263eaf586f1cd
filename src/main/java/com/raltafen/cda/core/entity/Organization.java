/*
 * Organization contract with an id, a name, addresses added one at a time and an industry class
 * code. Provider adds a list of telecoms and Custodian a single telecom, and each is bound to its
 * own factory implementation for Jackson.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.OrganizationFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

public interface Organization {

    Id getId();

    String getName();

    List<Address> getAddresses();

    void setId(Id id);

    void addAddress(Address address);

    void setName(String name);

    Code getStandardIndustryClassCode();

    void setStandardIndustryClassCode(Code value);

    @JsonDeserialize(as = OrganizationFactory.ProviderImpl.class)
    interface Provider extends Organization {
        List<Telecom> getTelecoms();
        void addTelecom(Telecom telecom);
    }

    @JsonDeserialize(as = OrganizationFactory.CustodianImpl.class)
    interface Custodian extends Organization {
        Telecom getTelecom();
        void setTelecom(Telecom telecom);
    }
}
