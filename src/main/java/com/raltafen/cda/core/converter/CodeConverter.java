/*
 * Converts coded values between the entity Code hierarchy and the generated CD, CE, CR and CV
 * types. On reading, the requested class picks the Code subtype, and translations are converted
 * recursively. On writing, the result holds either a null flavor or the code's four fields,
 * followed by medical translations and, for default codes, a qualifier. Two variants attach an
 * original text as a TEL reference, and the habitus variant takes the original text from an
 * observation's text reference. Generated objects come from the inherited factory.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.CR;
import com.raltafen.clm.cda.gen.CV;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.TEL;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CodeConverter extends UtilityConverter
{
    private static final Logger logger = LogManager.getLogger(CodeConverter.class.getName());

    public static Code convert(final com.raltafen.acrs.cda.nomenclature.Code nomenclatureCode)
    {
        // Copies the code, code system, code system name and display name of the nomenclature code
        // into an entity code.
        return CodeFactory.createCode(nomenclatureCode.getCode(), nomenclatureCode.getCodeSystem(),
                                      nomenclatureCode.getCodeSystemName(), nomenclatureCode.getDisplayName());
    }

    public static Code convert(final CD cd) throws VMException
    {
        return convert(cd, Code.class);
    }

    public static Code.Medical convertMedical(final CD cd) throws VMException
    {
        return convert(cd, Code.Medical.class);
    }

    public static Code.Value convertValue(final CD cd) throws VMException
    {
        return convert(cd, Code.Value.class);
    }

    public static Code.NullFlavor convertNullFlavor(final CD cd) throws VMException
    {
        return convert(cd, Code.NullFlavor.class);
    }

    /**
     * Dispatches on exact class equality, so a subclass of a listed type is not matched and, like
     * any unlisted class, yields null. A null CD also yields null.
     */
    public static <T extends Code> T convert(final CD cd, final Class<T> clazz) throws VMException
    {
        if (cd == null)
        {
            return null;
        }

        if (clazz == Code.Confidentiality.class)
        {
            return clazz.cast(CodeFactory.createConfidentialityCode(cd.getCode(), cd.getCodeSystem(),
                                                                    cd.getCodeSystemName(), cd.getDisplayName())
            );
        }
        if (clazz == Code.class || clazz == Code.Default.class)
        {
            // For generic and default requests, a CD carrying any null flavor becomes a NullFlavor
            // code built from the first flavor, and its other fields are ignored. Example: a CD
            // with flavors [X, Y] and code 123 gives a NullFlavor code X.
            if (CollectionUtils.isNotEmpty(cd.getNullFlavor()))
            {
                return clazz.cast(CodeFactory.createNullFlavorCode(cd.getNullFlavor().get(0)));
            }
            return clazz.cast(CodeFactory.createCode(cd.getCode(), cd.getCodeSystem(), cd.getCodeSystemName(),
                                                     cd.getDisplayName())
            );
        }
        if (clazz == Code.Translation.class)
        {
            return clazz.cast(CodeFactory.createTranslation(cd.getCode(), cd.getCodeSystem(), cd.getCodeSystemName(),
                                                            cd.getDisplayName())
            );
        }
        if (clazz == Code.AdministrativeGender.class)
        {
            return clazz.cast(CodeFactory.createAdministrativeCodeGender(cd.getCode(), cd.getCodeSystem(),
                                                                         cd.getCodeSystemName(), cd.getDisplayName())
            );
        }
        if (clazz == Code.NullFlavor.class)
        {
            // The NullFlavor code takes the CD's first null flavor, else its display name.
            return createNullFlavor(cd, clazz);
        }
        if (clazz == Code.Medical.class)
        {
            return createMedical(cd, clazz);
        }
        if (clazz == Code.Value.class)
        {
            final Code.Value code = CodeFactory.createValueCode(cd.getCode(), cd.getCodeSystem(), cd.getCodeSystemName(),
                                                          cd.getDisplayName());
            // Original text content is copied into the value code's text only when the CD has an
            // original text.
            if (cd.getOriginalText() != null)
            {
                code.setText(cd.getOriginalText().getContent());
            }
            return clazz.cast(code);
        }

        // any other class
        return null;
    }

    private static <T extends Code> T createMedical(final CD cd, final Class<T> clazz) throws VMException
    {
        final Code.Medical code = CodeFactory.createMedicalCode(cd.getCode(), cd.getCodeSystem(), cd.getCodeSystemName(),
                                                                cd.getDisplayName());
        // Each translation is converted through the Translation branch, which does not read
        // translations of its own, so nesting stops at one level.
        for (final CD translation : cd.getTranslation())
        {
            code.addTranslation(convert(translation, Code.Translation.class));
        }
        return clazz.cast(code);
    }

    private static <T extends Code> T createNullFlavor(final CD cd, final Class<T> clazz) throws VMException
    {
        final Code.NullFlavor code = CodeFactory.createNullFlavorCode(
                CollectionUtils.isNotEmpty(cd.getNullFlavor()) ? cd.getNullFlavor().get(0) : cd.getDisplayName());
        for (final CD translation : cd.getTranslation())
        {
            code.addTranslation(convert(translation, Code.Translation.class));
        }
        return clazz.cast(code);
    }

    public static CD convertToCD(final Code code)
    {
        if (code == null)
        {
            return null;
        }

        // A non-blank null flavor overrides every other field: the CD then holds only that flavor
        // and gets no translations or qualifier. This check is on the value, whereas convertToCE
        // checks the NullFlavor type.
        if (StringUtils.isNotBlank(code.getNullFlavor()))
        {
            return createCodeCDNullFlavor(code.getNullFlavor());
        }

        logger.debug("CodeConverter.convertToCD : {}", code);

        final CD retour = createCodeCD(code.getCode(), code.getCodeSystem(), code.getCodeSystemName(),
                                       code.getDisplayName());
        // When createCodeCD returns null, the method returns null and nothing else is added.
        if (retour != null)
        {
            if (code instanceof Code.Medical)
            {
                convertToCDMedical((Code.Medical) code, retour);
            }

            if (code instanceof Code.Default)
            {
                // A default code contributes at most one qualifier, written as a CR.
                convertToCDDefault((Code.Default) code, retour);
            }
        }

        return retour;
    }

    /**
     * convert a code to a cd and add the text as original text
     *
     * @param code Code object to convert
     * @param text as original text
     *
     * @return {@link CD}
     *      the converted CD
     */
    public static CD convertToCDWithOriginalText(final Code code, final String text)
    {
        final CD retour = convertToCD(code);
        if (retour != null)
        {
            // The text is stored as the value of a TEL reference in the original text, not as
            // inline content. Nothing is added when the code converts to null.
            final ED originalText = factory.createED();
            final TEL tel = factory.createTEL();
            tel.setValue(text);
            originalText.setReference(tel);
            retour.setOriginalText(originalText);
        }
        return retour;
    }

    private static void convertToCDDefault(final Code.Default code, final CD cd)
    {
        final Code.Qualifier qualifier = code.getQualifier();
        if (qualifier != null)
        {
            cd.getQualifier().add(convertToCR(qualifier));
        }
    }

    private static void convertToCDMedical(final Code.Medical code, final CD cd)
    {
        final List<Code.Translation> translations = code.getTranslations();
        if (translations != null && !translations.isEmpty())
        {
            for (final Code.Translation translation : translations)
            {
                // Each translation goes through convertToCD, so a translation with a null flavor
                // becomes a CD holding only that flavor.
                cd.getTranslation().add(convertToCD(translation));
            }
        }
    }

    public static CR convertToCR(final Code.Qualifier qualifier)
    {
        final CR cr = factory.createCR();
        // qualifier must be non-null. Its value and name are converted separately, and a null name
        // leaves the CR name null.
        cr.setValue(convertToCD(qualifier.getValue()));
        cr.setName(convertToCV(qualifier.getName()));
        return cr;
    }

    private static CV convertToCV(final Code.Default code)
    {
        if (code == null)
        {
            return null;
        }
        final CV cv = factory.createCV();
        cv.setCode(code.getCode());
        cv.setCodeSystem(code.getCodeSystem());
        cv.setCodeSystemName(code.getCodeSystemName());
        cv.setDisplayName(code.getDisplayName());
        return cv;
    }

    public static CD createCodeCDNullFlavor(final String nullFlavor)
    {
        final CD cdRetour = factory.createCD();
        // The resulting CD holds only the given flavor.
        cdRetour.getNullFlavor().add(nullFlavor);
        return cdRetour;
    }

    public static CE convertToCE(final Code code)
    {
        if (code == null)
        {
            logger.debug("CodeConverter.convertToCE : this is not a code !!!!!");
            return null;
        }

        final CE ce;
        // Chosen by type: a NullFlavor code writes its null flavor, and any other code writes its
        // four fields even if its null flavor value is set.
        if (code instanceof Code.NullFlavor)
        {
            ce = createCodeNullFlavor(code.getNullFlavor());
        }
        else
        {
            ce = createCode(code.getCode(), code.getCodeSystem(), code.getCodeSystemName(),
                    code.getDisplayName());
        }

        if (code instanceof Code.Medical)
        {
            final List<Code.Translation> translations = ((Code.Medical) code).getTranslations();
            // Translations are appended in list order; a null or empty list adds none.
            if (translations != null && !translations.isEmpty())
            {
                for (final Code.Translation translation : translations)
                {
                    final CD cdTranslation = convertToCD(translation);
                    ce.getTranslation().add(cdTranslation);
                }
            }
        }
        return ce;
    }

    public static CE convertToCEHabitus(final Code code, final POCDMT000040Observation observation)
    {
        if (code == null)
        {
            logger.debug("CodeConverter.convertToCE : this is not a code !!!!!");
            return null;
        }

        final CE ce;
        if (code instanceof Code.NullFlavor)
        {
            ce = createCodeNullFlavor(code.getNullFlavor());
        }
        else
        {
            ce = createCode(code.getCode(), code.getCodeSystem(), code.getCodeSystemName(),
                    code.getDisplayName());
        }

        // The original text comes from the observation's text reference, so the observation must
        // carry text with a reference.
        ce.setOriginalText(createEDFromHabitus(observation.getText().getReference().getValue()));

        if (code instanceof Code.Medical)
        {
            final List<Code.Translation> translations = ((Code.Medical) code).getTranslations();
            if (translations != null && !translations.isEmpty())
            {
                for (final Code.Translation translation : translations)
                {
                    final CD cdTranslation = convertToCD(translation);
                    ce.getTranslation().add(cdTranslation);
                }
            }
        }
        return ce;
    }

    /**
     * convert code to ce and add the text as original text
     *
     * @param code Code object to convert
     * @param text to add as original text
     *
     * @return {@link CE}
     *      the converted CE
     */
    public static CE convertToCeWithOriginalText(final Code code, final String text)
    {
        // Same as convertToCDWithOriginalText but on a CE, so medical translations are included
        // while default qualifiers are not.
        final CE retour = convertToCE(code);
        if (retour != null)
        {
            final ED originalText = factory.createED();
            final TEL tel = factory.createTEL();
            tel.setValue(text);
            originalText.setReference(tel);
            retour.setOriginalText(originalText);
        }
        return retour;
    }

}
