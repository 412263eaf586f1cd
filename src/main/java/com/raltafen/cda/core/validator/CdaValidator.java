package com.raltafen.cda.core.validator;

import com.raltafen.cda.core.exception.CDAException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class validates a CDA document using Schematron and XSD validation.
 */
public class CdaValidator {

    /**
     * Only static validation is offered; the constructor blocks instantiation.
     */
    private CdaValidator() {

    }

    /**
     * The logger instance for this class.
     */
    private static final Logger LOGGER = LogManager.getLogger(CdaValidator.class);

    /**
     * Validates a CDA document using Schematron and XSD validation.
     *
     * @param xml     The XML content of the CDA document to validate.
     * @param xslPath The path to the XSLT transformation to use for Schematron validation.
     * @return The total number of errors found during validation.
     * @throws CDAException If an error occurs during validation.
     */
    public static Integer validate(String xml, final String xslPath) throws CDAException {
        // Schematron validation
        final int nbErrIh = SchematronValidator.validate(xml, "schematron/profils/IHE.xsl");
        // Each profile is run and logged separately so counts can be traced to a stylesheet.
        LOGGER.info("Schematron (schematron/profils/IHE.xsl) : " + nbErrIh + " erreur(s)");

        // Every validation reparses the same XML string; a transformation failure throws and skips
        // the later ones.
        final int nbErrCisContent = SchematronValidator.validate(xml, "schematron/profils/CI-SIS_ModelesDeContenusCDA.xsl");
        LOGGER.info("Schematron (schematron/profils/CI-SIS_ModelesDeContenusCDA.xsl) : " + nbErrCisContent + " erreur(s)");

        final int nbErrXdsSd = SchematronValidator.validate(xml, "schematron/profils/IHE_XDS-SD.xsl");
        LOGGER.info("Schematron (schematron/profils/IHE_XDS_SD.xsl) : " + nbErrXdsSd + " erreur(s)");

        // Stays zero when no extra stylesheet is given, so the sum is unaffected.
        int nbErrDV = 0;
        // isNotBlank already rejects null; blank paths skip the extra Schematron pass.
        if (null != xslPath && StringUtils.isNotBlank(xslPath)) {
            nbErrDV = SchematronValidator.validate(xml, xslPath);
            LOGGER.info("Schematron " + xslPath + " : " + nbErrDV + " erreur(s)");
        }

        final int nbErrAns = SchematronValidator.validate(xml, "schematron/profils/CI-SIS_Modeles_ANS.xsl");
        LOGGER
                .info("Schematron (schematron/profils/CI-SIS_Modeles_ANS.xsl) : " + nbErrAns + " erreur(s)");

        // Xsd validation
        final int nbErrXsd = CdaXsdValidator.validate(xml);

        LOGGER.info("Validation Cda/Xsd : " + nbErrXsd + " erreur(s)");
        // Total error count across all Schematron passes and the XSD check, e.g. 2+0+1+0+3+1 gives
        // 7.
        return nbErrIh + nbErrCisContent + nbErrXdsSd + nbErrDV + nbErrAns + nbErrXsd;
    }
}
