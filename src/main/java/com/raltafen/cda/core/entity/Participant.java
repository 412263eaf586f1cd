/*
 * Participant contract, read by Jackson as AuthorFactory.ParticipantImpl, that extends Author with
 * a template id, a function code, an effective time and a type code.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.AuthorFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = AuthorFactory.ParticipantImpl.class)
public interface Participant extends Author {

    Id getTemplateId();

    @JsonDeserialize(as = Code.Default.class)
    Code getFunctionCode();

    void setFunctionCode(Code functionCode);

    void setTemplateId(Id templateId);

    EffectiveTime getEffectiveTime();

    void setEffectiveTime(EffectiveTime effectiveTime);

    void setTypeCode(String typeCode);

    String getTypeCode();
}
