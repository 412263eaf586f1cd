/*
 * Checks how nomenclatures are looked up. CodesLoader loads each NomenclatureAns file into a
 * Nomenclature, and CodeFactory and CodeHelper build or fill Code objects from those entries by
 * code value. The tests cover several cases: known codes give their code system and display name,
 * unknown codes and files fail with CDAException or VMException, and populate helpers leave an
 * existing display name alone. They also cover validity-date filtering, loading from a legacy path
 * with caching, and status act creation. CodesLoader is a shared instance, so the test that
 * changes its resource path resets it in a finally block, keeping later tests on the default path.
 */
package com.raltafen.cda.core.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entry.listeproblemes.ListeProblemes;
import com.raltafen.cda.core.entry.listeproblemes.ListeProblemesFactory;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;

import java.util.List;

import org.junit.jupiter.api.Test;

class NomenclatureTest {

    /**
     * Goes through the shared CodesLoader instance; the caching test below shows that repeated
     * loads of one file return the same Nomenclature object.
     */
    private static Nomenclature load(NomenclatureAns nomenclatureAns) throws CDAException {
        return CodesLoader.getInstance().load(nomenclatureAns);
    }

    private static void assertCode(Code code, String value, String codeSystem, String displayName) {
        // Joins the three fields into one string on each side, so a mismatch in any field shows
        // all three in one failure message, e.g. "SYNTH 1.2.250.1.213.1.1.4.12 Synthèse".
        assertEquals(value + " " + codeSystem + " " + displayName,
                code.getCode() + " " + code.getCodeSystem() + " " + code.getDisplayName());
    }

    @Test
    void knownCodesGiveTheirDisplayNameAndCodeSystem() throws CDAException {
        // Loads every enum value first, so a missing or unreadable nomenclature file fails here,
        // with its file name as the message, before any code lookup.
        for (NomenclatureAns nomenclatureAns : NomenclatureAns.values()) {
            assertNotNull(load(nomenclatureAns), nomenclatureAns.filename);
        }
        assertCode(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.CONFIDENTIALITY_CODES, "N"),
                "N", "2.16.840.1.113883.5.25", "Normal");
        // The plain factory lookup also sets codeSystemName; not every path does this, as
        // populateTypecode below leaves it null.
        assertEquals("Confidentiality",
                CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.CONFIDENTIALITY_CODES, "N").getCodeSystemName());
        assertCode(CodeFactory.createCodeValueFromNomenclatureAns(NomenclatureAns.ACT_STATUS_CODES, "active"),
                "active", "2.16.840.1.113883.5.14", "Actif (en cours ou à venir)");
        assertCode(CodeFactory.createProblemCode("282291009"), "282291009", "2.16.840.1.113883.6.96",
                "interprétation diagnostique");
        assertCode(CodeFactory.createTypeCode("SYNTH"), "SYNTH", "1.2.250.1.213.1.1.4.12", "Synthèse");
        Code confidentiality = CodeFactory.createConfidentialityCode("N");
        // createConfidentialityCode returns the Code.Confidentiality subtype rather than a plain
        // Code.
        assertInstanceOf(Code.Confidentiality.class, confidentiality);
        assertEquals("Confidentiality", confidentiality.getCodeSystemName());
        assertCode(CodeFactory.createFunctionCode("PCP"), "PCP", "2.16.840.1.113883.5.88", "Médecin traitant");
        assertCode(CodeFactory.createHealthcareFacilityCode("SA01"), "SA01", "1.2.250.1.71.4.2.4",
                "Etablissement public de santé");
        assertCode(CodeFactory.createPracticeSettingCode("ETABLISSEMENT"), "ETABLISSEMENT", "1.2.250.1.213.1.1.4.9",
                "Etablissement de santé");
        assertCode(CodeFactory.createEncounterCode("IMP"), "IMP", "2.16.840.1.113883.5.4",
                "Hospitalisation (établissement, y compris HAD)");
        assertCode(CodeFactory.createAuthorSpecialiteCode("G15_10/SM26"), "G15_10/SM26", "1.2.250.1.213.1.1.4.5",
                "Médecin - Qualifié en Médecine Générale (SM)");
        // Civility codes are compared as an exact ordered list, so adding or reordering an entry
        // in that nomenclature breaks this assertion.
        assertEquals(List.of("M", "MME"), CodeFactory.getCivilitesCodes());
        assertTrue(CodeFactory.getCivilitesTitres().stream().anyMatch(c -> "DR".equals(c.getCode())
                && "Docteur".equals(c.getDisplayName())));
        // the first nomenclature holding the code gives it
        assertCode(CodeFactory.createCodeDefaultFromMultipleNomenclature(
                        List.of(load(NomenclatureAns.CIVILITE_CODES), load(NomenclatureAns.CIVILITE_EXERCICE_CODES)), "DR"),
                "DR", "1.2.250.1.213.1.6.1.11", "Docteur");
        // a medical code takes the code system of the nomenclature
        Code.Medical medical = CodeFactory.createMedicalCode(load(NomenclatureAns.ABO_GROUP_CODES), "F-D1111");
        assertCode(medical, "F-D1111", "1.2.250.1.213.2.12", "groupe sanguin A");
        assertEquals("SNOMED 3.5", medical.getCodeSystemName());
    }

    @Test
    void unknownCodesAndFilesFail() throws CDAException {
        // An unknown code in the problem nomenclature throws CDAException instead of returning
        // null.
        assertThrows(CDAException.class, () -> CodeFactory.createProblemCode("000000"));
        assertThrows(CDAException.class, () -> CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.CONFIDENTIALITY_CODES, "X"));
        // With CIVILITE_CODES alone, DR is not found and VMException is thrown; in the first test
        // DR resolved only because CIVILITE_EXERCICE_CODES was also in the list.
        assertThrows(VMException.class, () -> CodeFactory.createCodeDefaultFromMultipleNomenclature(
                List.of(load(NomenclatureAns.CIVILITE_CODES)), "DR"));
        Nomenclature abo = load(NomenclatureAns.ABO_GROUP_CODES);
        // The two-argument createMedicalCode throws VMException for a missing code, while the
        // three-argument form with false returns null instead.
        assertThrows(VMException.class, () -> CodeFactory.createMedicalCode(abo, "X"));
        assertNull(CodeFactory.createMedicalCode(abo, "X", false));
        // A file name that matches no resource fails with VMException, not CDAException.
        assertThrows(VMException.class, () -> CodesLoader.getInstance().load("absent-nomenclature.xml"));
    }

    @Test
    void populateFillsOnlyCodesWithoutDisplayName() {
        // Each block starts from a bare code holding only its value, so the populate call itself
        // must supply code system and display name.
        Code section = CodeFactory.createCode();
        section.setCode("11450-4");
        CodeHelper.populateSectionCode(section);
        assertCode(section, "11450-4", "2.16.840.1.113883.6.1", "Problèmes actifs");
        assertEquals("LOINC", section.getCodeSystemName());

        Code type = CodeFactory.createCode();
        type.setCode("SYNTH");
        CodeHelper.populateTypecode(type);
        assertCode(type, "SYNTH", "1.2.250.1.213.1.1.4.12", "Synthèse");
        // populateTypecode fills code system and display name but leaves codeSystemName null,
        // unlike populateSectionCode above.
        assertNull(type.getCodeSystemName());

        // A code that already has a display name keeps it: populate does not overwrite "Mon
        // médecin" with the nomenclature's name.
        Code named = CodeFactory.createCode("PCP", "2.16.840.1.113883.5.88", "Mon médecin");
        CodeHelper.populateFunctionCode(named);
        assertEquals("Mon médecin", named.getDisplayName());

        Code unknown = CodeFactory.createCode();
        unknown.setCode("000000");
        // An unknown code is left unfilled rather than throwing, unlike createProblemCode with the
        // same value.
        CodeHelper.populateProblem(unknown);
        assertNull(unknown.getDisplayName());
    }

    @Test
    void conceptsOutsideTheirValidityDatesAreLeftOut() throws CDAException {
        // Concepts outside their validity dates are dropped while loading, so only these two
        // remain, in this order.
        Nomenclature nomenclature = CodesLoader.getInstance().load("jdv-test-validite.xml");
        assertEquals(List.of("active", "completed"),
                nomenclature.getCodes().stream().map(com.raltafen.acrs.cda.nomenclature.Code::getCode).toList());
    }

    @Test
    void fileOnlyUnderTheLegacyPathLoadsAndIsCached() throws CDAException {
        CodesLoader loader = CodesLoader.getInstance();
        Nomenclature legacy = loader.load("legacy/legacyCodes.xml");
        assertEquals("Drug Allergy", legacy.getCode("DALG").getDisplayName());
        assertEquals("2.16.840.1.113883.5.4", legacy.getCode("DALG").getCodeSystem());
        // assertSame checks identity, so the loader must cache by file name rather than rebuild
        // the Nomenclature.
        assertSame(legacy, loader.load("legacy/legacyCodes.xml"));
        try {
            // Pointing the resource path at the legacy directory lets the same file load by its
            // bare name.
            loader.setResourcePath("com/raltafen/cda/core/legacy");
            assertEquals("ActCode", loader.load("legacyCodes.xml").getCodeSystemName());
        } finally {
            // Resetting to null restores the default path; without it, later tests sharing the
            // loader would look up files in the legacy directory.
            loader.setResourcePath(null);
        }
    }

    @Test
    void createStatusActGivesAStatusAct() throws CDAException {
        Code.StatusAct status = CodeFactory.createStatusAct("completed");
        assertCode(status, "completed", "2.16.840.1.113883.5.14", "Terminé");
        ListeProblemes problemes = ListeProblemesFactory.create();
        // setStatusCode takes a plain string and builds the status code from it, which reads back
        // with the same code value.
        problemes.setStatusCode("active");
        assertEquals("active", problemes.getStatusCode().getCode());
    }
}
