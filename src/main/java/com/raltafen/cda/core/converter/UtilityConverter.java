package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.LoincCode;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.CS;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.EN;
import com.raltafen.clm.cda.gen.ON;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.ST;
import com.raltafen.clm.cda.gen.StrucDocContent;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.StrucDocParagraph;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;

import java.io.Serializable;
import java.util.List;

/**
 * The utility class for converters.
 */
public class UtilityConverter {

    /** Null flavor NASK **/
    public static final String NULL_FLAVOR_NASK = "NASK";
    /**
     * NA and UNK are passed by callers as nullFlavour values for createCodeNullFlavor; only NASK
     * is documented here.
     */
    public static final String NULL_FLAVOR_NA = "NA";
    public static final String NULL_FLAVOR_UNK = "UNK";
    /**
     * Shared by every converter in the package, including ValueConverter, so all generated
     * elements come from one factory instance.
     */
    protected static ObjectFactory factory = new ObjectFactory();


    /**
     * Converts a string into an ST element.
     *
     * @param string string to transform into ST
     * @return the ST element
     */
    public static ST convertToST(String string) {
        if (string == null) {
            return null;
        }
        ST st = factory.createST();
        st.setContent(string);
        return st;
    }

	/**
	 * Returns null only when both code and displayName are null; a CD with just a display name, or
	 * just a code, is still built.
	 */
	public static CD createCodeCD(String code, String codeSystem,
			String codeSystemName, String displayName) {
		if (code == null && displayName == null) {
			return null;
		}

		CD codeGen = factory.createCD();
		codeGen.setCode(code);
		codeGen.setCodeSystem(codeSystem);
		codeGen.setCodeSystemName(codeSystemName);
		codeGen.setDisplayName(displayName);
		return codeGen;
	}

    /**
     * Maps the LOINC code name onto the CD display name; a null LoincCode yields null rather than
     * an empty CD.
     */
    public static CD convertLoincCodeCD(LoincCode loincCode) {
        if (loincCode == null) {
            return null;
        }
        return createCodeCD(loincCode.getCode(), loincCode.getCodeSystem(), loincCode.getCodeSystemName(), loincCode.getCodeName());
    }

    /**
     * Unlike createCodeCD, never returns null: all-null arguments still produce an empty CE
     * element.
     */
    public static CE createCode(String code, String codeSystem, String codeSystemName, String codeName) {
        CE ce = factory.createCE();
        ce.setCode(code);
        ce.setCodeSystem(codeSystem);
        ce.setCodeSystemName(codeSystemName);
        ce.setDisplayName(codeName);
        return ce;
    }

	public static CE createCodeNullFlavor(String nullFlavour) {
		CE code = factory.createCE();
		// The null flavour is added to the element's list rather than set, so each call yields a
		// CE holding exactly one flavour.
		code.getNullFlavor().add(nullFlavour);
		return code;
	}

    /**
     * Same mapping as convertLoincCodeCD, but returns a CE built by createCode.
     */
    public static CE convertLoincCode(LoincCode loincCode) {
        if (loincCode == null) {
            return null;
        }
        return createCode(loincCode.getCode(), loincCode.getCodeSystem(), loincCode.getCodeSystemName(), loincCode.getCodeName());
    }


    /**
     * Creates an ED element from a given string.
     *
     * @param string string to transform into ED
     * @return the ED element
     */
    public static ED createED(String string) {
        if (string == null) {
            return null;
        }
        ED ed = factory.createED();
        ed.setContent(string);
        return ed;
    }


    /**
     * Creates an ED element from a given string (with habitus format).
     *
     * @param string string to transform into ED
     * @return the ED element
     */
    public static ED createEDFromHabitus(String string) {
        if (string == null) {
            return null;
        }
        ED ed = factory.createED();
        // The value is concatenated into the markup as is; quotes or angle brackets in it are not
        // escaped. For example "abc" becomes <reference value="abc"/>.
        ed.setContent("<reference value=\"" + string + "\"/>");
        return ed;
    }


    /**
     * Creates an EN element for a given string value.
     *
     * @param value value to transform into EN
     * @return the EN object
     */
    public static EN createEN(String value) {
        // An empty string is treated like null here, so no empty EN is ever created; convertToST
        // and createED still wrap an empty string.
        if (value == null || value.isEmpty()) {
            return null;
        }
        EN en = factory.createEN();
        en.getContent().add(value);
        return en;
    }


    /**
     * Converts EN tag to string.
     *
     * @param en element to convert to string.
     * @return the related string
     */
    public static String convertEN(EN en) {
        // Only String parts of the mixed content are kept, joined with no separator; nested
        // elements are dropped. An EN with no string parts gives "".
        if (en == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Serializable obj : en.getContent()) {
            if (obj instanceof String) {
                sb.append((String) obj);
            }
        }
        return sb.toString();
    }


    /**
     * Creates an ON element for a given string value.
     *
     * @param value value to transform into ON
     * @return the ON object
     */
    public static ON createON(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        ON on = factory.createON();
        on.getContent().add(value);
        return on;
    }


    /**
     * Creates a CS element for a given string value.
     *
     * @param value value to transform into CS
     * @return the CS object
     */
    public static CS createCS(String value) {
        // No null check: a null value yields a CS with no code.
        CS cs = factory.createCS();
        cs.setCode(value);
        return cs;
    }

	public static CS createCodeCS(String code, String codeSystem,
			String codeSystemName, String codeName) {
		CS cs = factory.createCS();
		cs.setCode(code);
		cs.setCodeSystem(codeSystem);
		cs.setCodeSystemName(codeSystemName);
		cs.setDisplayName(codeName);
		return cs;
	}


    /**
     * Converts a code to a CS element.
     * If the code is null, returns null.
     *
     * @param code code to convert into CS
     * @return the CS element
     */
    public static CS convertToCS(final Code code) {
		// Code display name is copied into the CS display name.
		return code == null ? null : createCodeCS(code.getCode(), code.getCodeSystem(),
				code.getCodeSystemName(), code.getDisplayName());
    }


    /**
     * Prepares the <b>StrucDocContent</b> object.
     *
     * @param typeBlock The ID to set on the StrucDocContent, if any
     * @param content   The text content of the StrucDocContent
     * @return the StrucDocContent object
     */
    public static StrucDocContent prepareStrucDocContent(String typeBlock, String content) {
        StrucDocContent strucDocContent = factory.createStrucDocContent();
        // A null typeBlock leaves the ID unset; content is added even when null.
        if (typeBlock != null) {
            strucDocContent.setID(typeBlock);
        }
        strucDocContent.getContent().add(content);
        return strucDocContent;
    }


    /**
     * Prepares the <b>StrucDocParagraph</b> object.
     *
     * @param typeBlock The ID to set on the StrucDocParagraph, if any
     * @param content   The text content of the StrucDocParagraph
     * @return the StrucDocParagraph object
     */
    public static StrucDocParagraph prepareStrucDocParagraph(String typeBlock, String content) {
        StrucDocParagraph strucDocParagraph = factory.createStrucDocParagraph();
        if (typeBlock != null) {
            strucDocParagraph.setID(typeBlock);
        }
        strucDocParagraph.getContent().add(content);
        return strucDocParagraph;
    }


    /**
     * Creates and populates a StrucDocItem object
     *
     * @param li               The StrucDocItem object to populate
     * @param label            The label of the item, if needed
     * @param elementId        The ID of the content element added to the StrucDocItem
     * @param strucDocItemText The text of the content element added to the StrucDocItem
     * @return the populated StrucDocItem object
     */
    public static StrucDocItem populateStrucDocItem(StrucDocItem li, String label, String elementId, String strucDocItemText) {
        // When li is null a new item is created, so callers can either append to an existing item
        // or start a fresh one.
        if (li == null) {
            li = factory.createStrucDocItem();
        }
        // The label goes in before the content element, so it renders ahead of the text.
        if (label != null) {
            li.getContent().add(label);
        }
        // The content is wrapped in its JAXB element so it serializes as a nested content tag
        // rather than plain text.
        li.getContent().add(factory.createStrucDocContentContent(prepareStrucDocContent(elementId, strucDocItemText)));
        return li;
    }


    /**
     * Creates and populates a StrucDocTd object
     *
     * @param td          The StrucDocTd object to populate
     * @param elementType The tagID to add to the StrucDocTd object
     * @param elementText the text to add to the StrucDocTd object
     * @return the populated StrucDocTd object
     */
    public static StrucDocTd populateStrucDocTd(StrucDocTd td, String elementType, String elementText) {
        if (td == null) {
            td = factory.createStrucDocTd();
        }
        // Unlike populateStrucDocTr, the ID is set even when elementType is null, overwriting any
        // existing ID with null.
        td.setID(elementType);
        td.getContent().add(elementText);
        return td;
    }


    /**
     * Creates and populates a StrucDocTd object with a content element carrying the given ID.
     *
     * @param td          The StrucDocTd object to populate
     * @param elementType The ID of the content element added to the StrucDocTd object
     * @param elementText the text of the content element
     * @return the populated StrucDocTd object
     */
    public static StrucDocTd populateStrucDocTdWithContentId(StrucDocTd td, String elementType, String elementText) {
        if (td == null) {
            td = factory.createStrucDocTd();
        }
        // Here the ID goes on the inner content element, not on the td, so a reference can point
        // at the text itself.
        td.getContent().add(factory.createStrucDocContentContent(prepareStrucDocContent(elementType, elementText)));
        return td;
    }


    /**
     * Create and populate a StrucDocTr object
     *
     * @param tr          StrucDocTr to populate
     * @param elementType The tagID to add to the StrucDocTr object
     * @return the populated StrucDocTr object
     */
    public static StrucDocTr populateStrucDocTr(StrucDocTr tr, String elementType) {
        if (tr == null) {
            tr = factory.createStrucDocTr();
        }
        // A null elementType keeps any ID already on the tr.
        if (elementType != null) {
            tr.setID(elementType);
        }
        return tr;
    }

}
