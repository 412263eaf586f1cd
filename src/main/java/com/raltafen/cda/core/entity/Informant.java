package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.InformantFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Jackson reads every Informant as InformantImpl.
 */
@JsonDeserialize(as = InformantFactory.InformantImpl.class)
public interface Informant {

    boolean isProfessional();

    /**
     * The setter is named setIsProfessional while the getter is isProfessional; the implementation
     * names its JSON property "professional" so that both meet.
     */
    void setIsProfessional(boolean isProfessional);

    RelatedEntity getRelatedEntity();

    void setRelatedEntity(RelatedEntity relatedEntity);
}
