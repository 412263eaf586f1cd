/*
 * Declares the contract shared by the Probleme variants: an occurrence flag, a code, a limited
 * effective time and a coded value. The code and the value can each be set as an object or from
 * text resolved through a nomenclature.
 */
package com.raltafen.cda.core.entry.probleme;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.value.codeValue.CodeValue;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

@JsonDeserialize(as = ProblemeFactory.ProblemeImpl.class)
public interface Probleme extends Entry {
    /**
     * Boxed, so it can be null as well as true or false.
     */
    Boolean didObservedEventOccured();
    void setDidObservedEventOccured(Boolean observedEventOccured);
    Code.Default getCode();

    @JsonIgnore
    NomenclatureAns getCodeNomenclature() throws CDAException;
    void setCode(Code.Default code);
    /**
     * Text overload; it may throw CDAException while resolving codeText.
     */
    void setCode(String codeText) throws CDAException;
    List<Id> getTemplateIds();
    EffectiveTime.Limited getEffectiveTime();
    void setEffectiveTime(EffectiveTime.Limited effectiveTime);
    CodeValue getCodeValue();
    void setCodeValue(CodeValue codeValue);

    void setCodeValue(String codeValueText) throws CDAException;
}
