/*
 * Checks the comparators that decide whether two renderings or serializations of one CDA count as
 * the same. The HTML comparator is tried against a jsoup re-serialization and against a different
 * document. Three XMLUnit difference evaluators are tried against a document whose creation time,
 * id root and then title are changed after a first serialization.
 */
package com.raltafen.cda.core.util.compare;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.test.mock.CdaSample;
import com.raltafen.cda.core.test.mock.MockCdaFactory;
import com.raltafen.cda.core.util.compare.html.HtmlComparator;
import com.raltafen.cda.core.util.compare.xml.IgnoreEffectiveTimeDifferenceEvaluator;
import com.raltafen.cda.core.util.compare.xml.IgnoreIdAndTimeDifferenceEvaluator;
import com.raltafen.cda.core.util.compare.xml.IgnoreIdsAndTimeDifferenceEvaluator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.jsoup.Jsoup;
import org.junit.jupiter.api.Test;
import org.xmlunit.builder.DiffBuilder;
import org.xmlunit.diff.Diff;
import org.xmlunit.diff.Difference;
import org.xmlunit.diff.DifferenceEvaluator;

class ComparatorTest {

    /**
     * With checkForSimilar, only differences still rated DIFFERENT are recorded, so any the
     * evaluator downgrades to SIMILAR or EQUAL no longer count; ignoreWhitespace keeps indentation
     * out of the result.
     */
    private static Diff diff(String control, String test, DifferenceEvaluator evaluator) {
        return DiffBuilder.compare(control).withTest(test).ignoreWhitespace().withDifferenceEvaluator(evaluator)
                .checkForSimilar().build();
    }

    @Test
    void htmlRenderingsOfOneDocumentAreEquivalent() throws CDAException {
        String html = MockCdaFactory.createEmptyCda(true).getHTML();
        // jsoup re-parses and re-serializes the same markup, so the two texts may differ in layout
        // while the document stays the same.
        assertTrue(HtmlComparator.isEquivalent(html, Jsoup.parse(html).outerHtml()));
        assertFalse(HtmlComparator.isEquivalent(html, MockCdaFactory.createEmptyCda(false).getHTML()));
    }

    @Test
    void xmlOfOneDocumentAtTwoTimesIsSimilar() throws CDAException {
        Cda cda = MockCdaFactory.createEmptyCda(true);
        String first = cda.getAsString();
        // made again later, under a random root
        cda.getAdministrativeInfo().setCreationDate(EffectiveTimeFactory.createUnique("20240101120000+0100"));
        cda.getAdministrativeInfo().setId(IdFactory.create(CdaSample.Id.EXTENSION_VALUE, UUID.randomUUID().toString()));
        String second = cda.getAsString();

        // the times no longer differ, the random root still does
        List<Difference> left = new ArrayList<>();
        diff(first, second, new IgnoreEffectiveTimeDifferenceEvaluator()).getDifferences().forEach(left::add);
        // The evaluator absorbs the creation-time change and the extension is unchanged, which
        // leaves exactly one difference: the new root.
        assertEquals(1, left.size());
        assertEquals("/ClinicalDocument[1]/id[1]/@root", left.getFirst().getComparison().getControlDetails().getXPath());
        assertFalse(diff(first, second, new IgnoreIdAndTimeDifferenceEvaluator()).hasDifferences());
        assertFalse(diff(first, second, new IgnoreIdsAndTimeDifferenceEvaluator()).hasDifferences());

        cda.getAdministrativeInfo().setTitle("AUTRE TITRE");
        // first is still the original serialization, and the title change lies outside what the
        // evaluator ignores, so it must still show up.
        assertTrue(diff(first, cda.getAsString(), new IgnoreIdsAndTimeDifferenceEvaluator()).hasDifferences());
    }
}
