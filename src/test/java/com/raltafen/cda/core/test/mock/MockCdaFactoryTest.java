/*
 * Checks the mock CDA factories against the shared sample values. The full mock's XML must carry
 * the sample title, patient id and author name, and must match its saved file. The not-INS factory
 * must give patients without the sample id, or with local ids only.
 */
package com.raltafen.cda.core.test.mock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.entity.InsOID;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.test.ClmTest;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class MockCdaFactoryTest extends ClmTest {

    @Test
    void mockDocumentsAreBuiltFromTheSampleValues() throws CDAException, IOException {
        String xml = MockCdaFactory.createEmptyCda(true).getAsString();
        assertTrue(xml.contains("<title>" + CdaSample.TITLE + "</title>"));
        // This exact text check relies on root being written before extension, and on the id being
        // an empty, self-closing element.
        assertTrue(xml.contains("<id root=\"" + CdaSample.Patient.Id.ROOT + "\" extension=\"" + CdaSample.Patient.Id.EXTENSION + "\"/>"));
        assertTrue(xml.contains("<family>" + CdaSample.Author.Name.FAMILY + "</family>"));
        saveToFileAndCheck(xml, "mock-cda.xml");
        assertEquals(xml, loadFileToString(getPath() + "mock-cda", "XML"));

        Patient withoutId = MockNotInsCdaFactory.createNotIdPatientCda().getAdministrativeInfo().getPatient();
        assertEquals(CdaSample.Patient.Name.FAMILY, withoutId.getName().getFamily());
        assertTrue(withoutId.getIds().stream().noneMatch(id -> CdaSample.Patient.Id.ROOT.equals(id.getRoot())));

        Cda localOnly = MockNotInsCdaFactory.createOnlyLocalPatientIdEmptyCda();
        Patient patient = localOnly.getAdministrativeInfo().getPatient();
        assertFalse(patient.getIds().isEmpty());
        assertTrue(patient.getIds().stream().noneMatch(id -> InsOID.isIns(id.getRoot())));
        String clm = localOnly.getHTMLCLM();
        saveToFileAndCheck(clm, "mock-not-ins-clm.html");
        // strip() drops the line breaks and spaces around the file's text, so a trailing newline
        // in the file cannot break the contains match.
        assertTrue(clm.contains(loadFileToString("insIndisponible", "TXT").strip()));
        // This is stricter than the check above, which only rules out the sample root: a freshly
        // built patient from this factory must have no id at all.
        assertTrue(MockNotInsCdaFactory.createNotIdPatientCda().getAdministrativeInfo().getPatient().getIds().isEmpty());
    }
}
