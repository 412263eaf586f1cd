package com.raltafen.cda.core.util.compare.html;

import java.nio.charset.StandardCharsets;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The HtmlComparator class contains methods for normalizing and comparing HTML strings.
 */
public final class HtmlComparator {

    /**
     * Utility holder with only static methods, so instances are never needed.
     */
    private HtmlComparator() {
    }

    /**
     * Returns true if the two specified HTML strings are equivalent, ignoring differences in whitespace.
     *
     * @param html1 the first HTML string.
     * @param html2 the second HTML string.
     * @return true if the two HTML strings are equivalent, false otherwise.
     */
    public static boolean isEquivalent(String html1, String html2) {
        // Normalize the HTML strings
        String normalizedHtml1 = HtmlComparator.normalize(html1);
        // Both sides go through the same normalization, so only the rendered body matters; a null
        // argument reaches Jsoup.parse unchecked.
        String normalizedHtml2 = HtmlComparator.normalize(html2);

        // Compare the normalized HTML strings
        return normalizedHtml1.equals(normalizedHtml2);

    }

    /**
     * Normalizes the specified HTML string by removing extra whitespace and normalizing text nodes.
     *
     * @param html the HTML string to normalize.
     * @return the normalized HTML string.
     */
    public static String normalize(String html) {
        // Parse the HTML string into a Jsoup Document
        Document doc = Jsoup.parse(html);

        // Disable pretty printing and output as UTF-8
        doc.outputSettings().prettyPrint(false).charset(StandardCharsets.UTF_8);

        // Extract only the body element
        Element body = doc.body();

        // Remove extra whitespace from text nodes
        normalizeTextNodes(body);

        // Convert the normalized body back to a string
        String normalizedHtml = body.html();
        // Runs after text nodes were cleaned, collapsing whitespace that remains inside tags and
        // attributes too, so "a  b" in an attribute value also becomes "a b".
        normalizedHtml = normalizedHtml.replaceAll("\\s+", " ");
        // Applied after collapsing, so only a single space can remain between tags; "</p> <p>"
        // becomes "</p><p>".
        normalizedHtml = normalizedHtml.replaceAll(">\\s+<", "><"); // remove whitespace between tags
        return normalizedHtml.trim();
    }

    /**
     * Normalizes the specified element's text nodes by removing extra whitespace.
     *
     * @param element the element to normalize.
     */
    private static void normalizeTextNodes(Element element) {
        // Text nodes are stripped before collapsing, so " a \n b " becomes "a b"; whitespace-only
        // nodes end up empty.
        element.textNodes().forEach(textNode -> textNode.text(textNode.text().strip().replaceAll("\\s+", " ")));
        // Recurses depth-first over child elements; each element only rewrites its own direct text
        // nodes.
        element.children().forEach(HtmlComparator::normalizeTextNodes);
    }

}
