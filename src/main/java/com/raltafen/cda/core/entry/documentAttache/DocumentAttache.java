/*
 * Contract for an entry that attaches a PDF document, holding its date, a type identifier and the
 * PDF text. Jackson builds it as the factory's implementation class, and
 * getTemplateIdsTypeDocument is left out of JSON output.
 */
package com.raltafen.cda.core.entry.documentAttache;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = DocumentAttacheFactory.DocumentAttacheImpl.class)
public interface DocumentAttache extends Entry {

    List<String> getTemplateIds();

    @JsonIgnore
    List<String> getTemplateIdsTypeDocument();

    EffectiveTime.Unique getDateDocument();

    Id getIdTypeDocument();

    String getPdf();

    void setDateDocument(EffectiveTime.Unique dateDocument);

    void setIdTypeDocument(Id idTypeDocument);

    void setPdf(String pdf);
}
