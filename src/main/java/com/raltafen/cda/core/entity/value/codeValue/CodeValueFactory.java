/*
 * Creates code values, either directly or validated against a loaded nomenclature, and converts
 * them to and from generated CD elements, including the original-text reference.
 */
package com.raltafen.cda.core.entity.value.codeValue;

import com.raltafen.acrs.cda.nomenclature.Code;
import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.TEL;

public class CodeValueFactory {

	public static CodeValue create(String code, String codeSystem, String codeSystemName, String displayName) {
		return new CodeValueImpl(code, codeSystem, codeSystemName, displayName);
	}

	/**
	 * The nomenclature is loaded before the null check, so loading still happens, and can fail,
	 * even when codeString is null.
	 */
	public static CodeValue createCodeValueFromNomenclature(NomenclatureAns systemToLoad, String codeString)throws CDAException {
		Nomenclature nomenclature = CodesLoader.getInstance().load(systemToLoad);
		if (codeString == null) {
			throw new CDAException("Code cannot be null");
		}
		if (nomenclature.getCode(codeString) == null) {
			throw new CDAException("Code (" + codeString + ") not found in " + nomenclature.getCodeSystem());
		}
		Code c = nomenclature.getCode(codeString);
		// The code's own system and system name take priority, with the nomenclature's values as
		// fallback when they are null; the display name has no fallback.
		return create(codeString,
				c.getCodeSystem() == null ? nomenclature.getCodeSystem() : c.getCodeSystem(),
				c.getCodeSystemName() == null ? nomenclature.getCodeSystemName() : c.getCodeSystemName(),
				c.getDisplayName());
	}

	public static class CodeValueImpl extends CodeFactory.CodeAbs implements CodeValue {
        /**
         * One static ObjectFactory is shared by all instances for building CD, ED and TEL
         * elements.
         */
        private static final ObjectFactory factory = new ObjectFactory();
		private String text;

		public CodeValueImpl() {
		}

		CodeValueImpl(String code, String codeSystem, String codeSystemName) {
			super(code, codeSystem, codeSystemName);
		}

		CodeValueImpl(String code, String codeSystem, String codeSystemName, String displayName) {
			super(code, codeSystem, codeSystemName, displayName);
		}

		@Override
		public String getText() {
			return text;
		}

		@Override
		public void setText(String text) {
			this.text = text;
		}

		/**
		 * Copies only the four code fields; the text field is not put into the CD.
		 */
		public CD computeCD() {
			CD cd = factory.createCD();
			cd.setCode(this.getCode());
			cd.setCodeSystem(this.getCodeSystem());
			cd.setDisplayName(this.getDisplayName());
			cd.setCodeSystemName(this.getCodeSystemName());
			return cd;
		}

		@Override
		public CD toObjectAny() {
			return computeCD();
		}

		@Override
		public CD toObjectAnyWithRef(String reference) {
			// The original-text reference comes from the argument, not from the stored text, so a
			// caller rebuilding a parsed CD must pass getText() back in.
			CD cd = computeCD();
			ED originalText = factory.createED();
			TEL textReference = factory.createTEL();
			textReference.setValue(reference);
			originalText.setReference(textReference);
			cd.setOriginalText(originalText);
			return cd;
		}

		@Override
		public String getNarrativePart() {
			// The narrative is the display name alone and is null when no display name is set.
			return this.getDisplayName();
		}
	}

	/**
	 * Moves the CD's original-text reference value into text; without a reference, text stays
	 * null.
	 */
	public static com.raltafen.cda.core.entity.value.Value of(CD cd) {
		CodeValue value = CodeValueFactory.create(cd.getCode(), cd.getCodeSystem(), cd.getCodeSystemName(), cd.getDisplayName());
		if (cd.getOriginalText() != null && cd.getOriginalText().getReference() != null) {
			value.setText(cd.getOriginalText().getReference().getValue());
		}
		return value;
	}
}
