/*
 * Creates code values that hold free text instead of a code, and renders them as a CD that points
 * to narrative text by reference.
 */
package com.raltafen.cda.core.entity.value.uncodedCodeValue;

import com.raltafen.cda.core.entity.value.codeValue.CodeValueFactory;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.TEL;

public class UncodedCodeValueFactory {
	
	private static final ObjectFactory factory = new ObjectFactory();

	public static UncodedCodeValue create(String displayName) {
		UncodedCodeValueImpl value = new UncodedCodeValueImpl();
		value.setText(displayName);
		return value;
	}
	
	public static class UncodedCodeValueImpl extends CodeValueFactory.CodeValueImpl implements UncodedCodeValue {

		public UncodedCodeValueImpl() {
			
		}
		
		@Override
		public String getNarrativePart() {
			return getText();
		}
		
		@Override
		public CD toObjectAnyWithRef(String idValue) {
			CD cd = factory.createCD();
			ED originalText = factory.createED();
			TEL ref = factory.createTEL();
			ref.setValue(idValue);
			originalText.setReference(ref);
			cd.setOriginalText(originalText);
			return cd;
		}
	}
}
