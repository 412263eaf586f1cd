/*
 * Holds the LOINC code that the converter copies into every social coverage act.
 */
package com.raltafen.cda.core.entry.couvertureSociale;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.factory.CodeFactory;

public class CouvertureSocialeConstant {

	public static final Code CODE_ENTRY = CodeFactory.createCode("48768-6", "2.16.840.1.113883.6.1" , "LOINC", "Couverture sociale");


}
