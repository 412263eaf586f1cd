/*
 * Describes a kind of section by its label, LOINC code, section and entry template ids and flags;
 * only textRequired can be changed.
 */
package com.raltafen.cda.core.entity;

public interface CdaSections {

	public String label();
	public LoincCode code();
	public String[] templates();
	public String[] entryTemplates();
	public Boolean isTextRequired();
	public void setTextRequired(Boolean textRequired);
	public Boolean isUseTable();
	
}
