/*
 * An authenticating participant whose getEffectiveTime override returns a single
 * EffectiveTime.Unique and which adds a matching setter; Jackson reads it as
 * AuthorFactory.AuthenticatorImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.AuthorFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as = AuthorFactory.AuthenticatorImpl.class)
public interface Authenticator extends Participant{

	@Override
	public EffectiveTime.Unique getEffectiveTime();
	public void setEffectiveTime(EffectiveTime.Unique effectiveTime);

}
