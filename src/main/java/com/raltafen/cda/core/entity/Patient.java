/*
 * Patient contract, read by Jackson as PatientImpl, holding ids, a name, gender, birth time and
 * place, telecoms, addresses, guardians, a provider organization and a language code. Typed
 * members such as Code.AdministrativeGender and Time.Birth keep each value in its specific
 * subtype.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.PatientFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = PatientFactory.PatientImpl.class)
public interface Patient {

    List<Id> getIds();

    Name getName();

    Code.AdministrativeGender getGender();

    Time.Birth getBirthTime();

    List<Telecom> getTelecoms();

    List<Address> getAddresses();

    Organization.Provider getProvider();

    Code.Language getLanguageCode();

    Address getBirthAddress();

    String getBirthPlace();

    List<Guardian> getGuardians();

    /**
     * The list members have no setters here; addresses, telecoms and guardians are added one entry
     * at a time through add methods.
     */
    void addAddress(Address address);

    void setBirthTime(Time.Birth birthTime);

    void setGender(Code.AdministrativeGender gender);

    void setName(Name name);

    void setProvider(Organization.Provider provider);

    void addTelecom(Telecom telecom);

    void setLanguageCode(Code.Language languageCode);

    void setBirthAddress(Address birthAddress);

    void setBirthPlace(String birthPlace);

    void addGuardian(Guardian guardian);

    /**
     * Use getIds instead
     */
    @Deprecated
    Id getId();

    /**
     * Use getIds to complete the list instead
     */
    @Deprecated
    void setId(Id newId);
}
