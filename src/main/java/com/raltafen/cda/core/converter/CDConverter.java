/*
 * Builds CD values from entity codes for narrative use. The original text is the display name of
 * the first translation when a medical code has translations, and otherwise the code's own display
 * name. The first method attaches that text as an ED built by EDConverter from the given node,
 * reference, flags and counter. The procedure variant returns the CD from
 * CodeConverter.convertToCD.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.StrucDocItem;

public class CDConverter
{

    // code standard xml avc text internal avec reference
    public static CD prepareCDWithNarrativePart(final Code code, final StrucDocItem node, final String reference,
            final boolean inserted, final boolean truncated, final RefCounter refCounter)
    {
        final CD cd = CodeConverter.convertToCD(code);
        // When the code converts to a null CD, null is returned and no original text is built.
        if (cd != null)
        {
            // Gestion de l'originalText
            String textOriginal = code.getDisplayName();

            // NullFlavor codes are excluded and keep the display name. Example: a medical code
            // with display name A whose first translation has display name B gets original text B;
            // with no translations it gets A.
            if (code instanceof Code.Medical && !(code instanceof Code.NullFlavor))
            {
                final Code.Medical codeMedical = (Code.Medical) code;
                // Gestion du OriginalText
                if (!codeMedical.getTranslations().isEmpty())
                {
                    textOriginal = codeMedical.getTranslations().get(0).getDisplayName();
                }
            }

            final ED eDOriginalText = EDConverter.createED(textOriginal, node, reference, inserted, false, truncated,
                    refCounter);
            cd.setOriginalText(eDOriginalText);
        }
        return cd;
    }

    public static CD prepareCDWithNarrativePartForProcedure(final Code code)
    {
        final CD cd = CodeConverter.convertToCD(code);
        if (cd != null)
        {
            // Gestion de l'originalText
            String textOriginal = code.getDisplayName();

            if (code instanceof Code.Medical && !(code instanceof Code.NullFlavor))
            {
                final Code.Medical codeMedical = (Code.Medical) code;
                // Gestion du OriginalText
                if (!codeMedical.getTranslations().isEmpty())
                {
                    final Code.Translation codeTranslation = codeMedical.getTranslations().get(0);
                    textOriginal = codeTranslation.getDisplayName();

                }
            }

        }
        return cd;
    }

}
