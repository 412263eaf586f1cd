/*
 * A demand with id, code and performing participant, whose time is an EffectiveTime.Limited with
 * low and high bounds rather than one instant; Jackson reads it as DemandFactory.DemandImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.DemandFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = DemandFactory.DemandImpl.class)
public interface Demand {
  Id getId();
  Code getCode();
  EffectiveTime.Limited getEffectiveTime();
  Participant getPerformer();
  void setId(Id id);
  void setCode(Code code);
  void setEffectiveTime(EffectiveTime.Limited effectiveTime);
  void setPerformer(Participant performer);
}
