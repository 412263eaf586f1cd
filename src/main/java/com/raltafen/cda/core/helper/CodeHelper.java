/*
 * Fills in the display name and code system of a partly filled Code by asking a per-kind factory
 * for a complete one and copying its fields back. Each public method picks a factory, or a lambda
 * around one, and hands it to the generic populate, which decides whether to act and logs any
 * lookup failure. Section codes are read from the section codes file through CodesLoader's cache
 * rather than from CodeFactory.
 */
package com.raltafen.cda.core.helper;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeHelper {

    public static final Logger LOG = LogManager.getLogger(CodeHelper.class);

    private static final String GENDER_CODESYSTEM  = "2.16.840.1.113883.5.1";
    protected static final String SECTION_CODES_FILENAME = "sectionCodes.xml";

    /**
     * Takes the raw code value and returns a complete Code, or throws CDAException when the value
     * can't be resolved; the lambdas below adapt factory calls to this shape.
     */
    @FunctionalInterface public interface CodeForge {
        Code create(String code) throws CDAException;
    }

    public static void populate(Code code, CodeForge forge) {
        // Acts only when a code value is present and the display name is blank, so a code that
        // already has a display name keeps its code system as given, even an empty one.
        if(code != null && StringUtils.isNotBlank(code.getCode()) && StringUtils.isBlank(code.getDisplayName())) {
            try {
                // The lookup runs before any setter, so when it throws, the code is left exactly
                // as it came in.
                Code forgedCode = forge.create(code.getCode());
                code.setCode(forgedCode.getCode());
                code.setDisplayName(forgedCode.getDisplayName());
                code.setCodeSystem(forgedCode.getCodeSystem());
                code.setCodeSystemName(forgedCode.getCodeSystemName());
            } catch (CDAException e) {
                LOG.error("CodeHelper failed to populate code {}", code.getCode());
            }
        }
    }

    public static void populate(Code.Confidentiality confidentiality) {
        populate(confidentiality, CodeFactory::createConfidentialityCode);
    }

    public static void populateProblem(Code code) {
        populate(code, CodeFactory::createProblemCode);
    }

    public static void populateTypecode(Code code) {
        populate(code, value -> {
            Code c = CodeFactory.createTypeCode(value);
            // Type codes keep the code system from the factory but have their code system name
            // cleared.
            c.setCodeSystemName(null);
            return c;
        });
    }

    public static void populateFunctionCode(Code code) {
        populate(code, CodeFactory::createFunctionCode);
    }
    
    public static void populateHealthcareFacilityCode(Code code) {
        populate(code, CodeFactory::createHealthcareFacilityCode);
    }

    public static void populatePracticeSettingCode(Code code) {
        populate(code, CodeFactory::createPracticeSettingCode);
    }

    public static void populateAuthorSpecialiteCode(Code code) {
        populate(code, CodeFactory::createAuthorSpecialiteCode);
    }

    public static void populateSectionCode(Code code) {
        populate(code, value -> {
            Nomenclature sectionCodes = CodesLoader.getInstance().load(SECTION_CODES_FILENAME);
            Code converted = CodeConverter.convert(sectionCodes.getCode(value));
            // A section entry without its own code system takes the one of the whole section codes
            // nomenclature.
            if (StringUtils.isBlank(converted.getCodeSystem())) {
                converted.setCodeSystem(sectionCodes.getCodeSystem());
                converted.setCodeSystemName(sectionCodes.getCodeSystemName());
            }
            return converted;
        });
    }

    public static void populate(Code.AdministrativeGender gender) {
        // Gender codes are always created against the fixed GENDER_CODESYSTEM, not one taken from
        // the incoming code.
        populate(gender, code -> CodeFactory.createAdministrativeCodeGender(code,GENDER_CODESYSTEM));
    }
}
