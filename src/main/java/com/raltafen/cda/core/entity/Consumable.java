/*
 * Bundles a medical code, a name, a Composition and a lot number as a mutable bean; it has no
 * Jackson deserialization hint.
 */
package com.raltafen.cda.core.entity;

public interface Consumable {
	public  Code.Medical getCode();
	public String getName();
	public Composition getComposition();
    String getLotNumber();
	public void setCode(Code.Medical code);
	public void setName(String name);
	public void setComposition(Composition composition);
    void setLotNumber(String lotNumber);
}
