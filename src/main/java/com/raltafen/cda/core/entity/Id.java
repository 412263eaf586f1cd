/*
 * An identifier made of root, extension and assigning authority name, plus a null flavor, each a
 * settable string; Jackson reads it as IdFactory.IdImpl.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.factory.IdFactory;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

@JsonDeserialize(as=IdFactory.IdImpl.class)
public interface Id {
	public String getRoot();

	public String getExtension();

	public String getAssigningAuthorityName();

	public String getNullFlavor();

	public void setRoot(String value);
	public void setExtension(String value);
	public void setAssigningAuthorityName(String value);
	public void setNullFlavor(String value);

}
