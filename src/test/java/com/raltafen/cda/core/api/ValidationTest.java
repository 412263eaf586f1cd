/*
 * Checks the error counts from the XSD check, from each Schematron profile run as an XSL
 * stylesheet under PROFILES, and from the totals that cda.validate and CdaValidator report.
 * unstructured builds a document that passes every check; each test then breaks chosen fields and
 * checks which profile counts each broken rule. The counts add up: the per-profile numbers of one
 * document give the total that cda.validate returns.
 */
package com.raltafen.cda.core.api;

import static com.raltafen.cda.core.api.TestDocs.INS;
import static com.raltafen.cda.core.api.TestDocs.INS_ROOT;
import static com.raltafen.cda.core.api.TestDocs.doc;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raltafen.cda.core.api.impl.CdaImpl;
import com.raltafen.cda.core.api.impl.CdaUnStructuredImpl;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.validator.CdaValidator;
import com.raltafen.cda.core.validator.CdaXsdValidator;
import com.raltafen.cda.core.validator.SchematronValidator;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidationTest {

    private static final String PROFILES = "schematron/profils/";

    /**
     * The body is only the four bytes that open a PDF; they are enough for a complete document to
     * report no error.
     */
    private static CdaUnStructured unstructured(String ins) throws CDAException {
        CdaUnStructured cda = doc(CdaUnStructuredImpl.class, ins, INS_ROOT);
        cda.setMediaType("application/pdf");
        cda.setNonXmlBody(new byte[] {'%', 'P', 'D', 'F'});
        return cda;
    }

    @Test
    void aCompleteDocumentHasNoError() throws Exception {
        assertEquals(0, unstructured(INS).validate());
    }

    @Test
    void eachProfileCountsItsBrokenRules() throws Exception {
        // The 14-character identifier breaks the INS length rule, and the fields cleared below
        // break one rule each.
        CdaUnStructured cda = unstructured("27707632208292");
        cda.getAdministrativeInfo().setTitle(null);
        cda.setMediaType(null);
        Patient patient = cda.getAdministrativeInfo().getPatient();
        patient.setBirthTime(null);
        patient.setGender(CodeFactory.createAdministrativeCodeGender("X", "2.16.840.1.113883.5.1", null, null));
        String xml = cda.getAsString();

        assertEquals(1, SchematronValidator.validate(xml, PROFILES + "IHE.xsl"), "title");
        assertEquals(2, SchematronValidator.validate(xml, PROFILES + "CI-SIS_ModelesDeContenusCDA.xsl"), "birthTime, gender");
        assertEquals(1, SchematronValidator.validate(xml, PROFILES + "IHE_XDS-SD.xsl"), "mediaType");
        assertEquals(1, SchematronValidator.validate(xml, PROFILES + "CI-SIS_Modeles_ANS.xsl"), "INS length");
        // The XSD reports nothing, so all five errors come from the Schematron profiles.
        assertEquals(0, CdaXsdValidator.validate(xml));
        // The total is 1 + 2 + 1 + 1 from the four profiles plus 0 from the XSD, which gives 5.
        assertEquals(5, cda.validate());
        // IHE.xsl passed as the extra stylesheet runs on top of the same checks, so the title
        // error is counted a second time: 5 + 1 = 6.
        assertEquals(6, CdaValidator.validate(xml, PROFILES + "IHE.xsl"), "the extra stylesheet runs too");
    }

    @Test
    void externalEntitiesOfTheDocumentAreNotRead(@TempDir Path dir) throws Exception {
        Path title = Files.writeString(dir.resolve("title.xml"), "<title>Synthese medicale</title>");
        Path cda = Files.writeString(dir.resolve("cda.xml"), unstructured(INS).getAsString()
                .replace("<title>Synthese medicale</title>", "&title;")
                .replaceFirst("\\?>", "?><!DOCTYPE ClinicalDocument [<!ENTITY title SYSTEM \"" + title.toUri() + "\">]>"));
        // The title rule still fails, which shows that the Schematron run left the entity
        // unexpanded.
        assertEquals(1, SchematronValidator.validate(new StreamSource(cda.toFile()), PROFILES + "IHE.xsl"), "title");
        // The XSD run counts the entity itself as its one error.
        assertEquals(1, CdaXsdValidator.validate(Files.readString(cda)), "the entity");
    }

    @Test
    void xsdErrorsAndFailures() throws Exception {
        // a document without body writes an empty component
        String xml = doc(CdaImpl.class, INS, INS_ROOT).getAsString();
        // The empty component is the one schema error.
        assertEquals(1, CdaXsdValidator.validate(xml));
        // With no extra stylesheet, CdaValidator finds the same single error, so the profiles add
        // nothing for this document.
        assertEquals(1, CdaValidator.validate(xml, null));

        // A document that is not well formed gives one counted error here, not an exception.
        assertEquals(1, CdaXsdValidator.validate("<ClinicalDocument"));
        // CdaValidator throws on the same input, and also when the extra stylesheet does not
        // exist.
        assertThrows(CDAException.class, () -> CdaValidator.validate("<ClinicalDocument", null));
        assertThrows(CDAException.class, () -> CdaValidator.validate(xml, PROFILES + "absent.xsl"));
    }
}
