/*
 * Jackson contract for a person's name, deserialized as NameFactory.NameImpl, covering prefix,
 * family, given, used and birth given names and a suffix through paired getters and setters.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.NameFactory;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = NameFactory.NameImpl.class)
public interface Name {

    String getName();

    String getPrefix();

    String getFamily();

    String getGiven();

    String getUsedName();

    String getUsedGiven();

    List<String> getBirthGivens();

    String getSuffix();

    @JsonIgnore
    String getPrenomNaissanceForDatamatrix();

    void setPrefix(String prefix);

    void setGiven(String given);

    void setFamily(String family);

    void setUsedName(String usedName);

    void setName(String name);

    void setUsedGiven(String usedGiven);

    void setBirthGivens(List<String> birthGivens);

    void setSuffix(String suffix);
}
