/*
 * Describes a guardian with a person name, a provider organization and a null flavor, plus
 * addresses and telecoms appended one at a time; Jackson reads it as GuardianFactory.GuardianImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.GuardianFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as=GuardianFactory.GuardianImpl.class)
public interface Guardian {
    List<Address> getAddresses();
    void addAddress(Address address);
    List<Telecom> getTelecoms();
    void addTelecom(Telecom telecom);
    Name getGuardianPerson();
    void setGuardianPerson(Name name);
    Organization.Provider getGuardianOrganization();
    void setGuardianOrganization(Organization.Provider provider);
    String getNullFlavor();
    void setNullFlavor(String nullFlavor);

	

}
