package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.exception.VMException;

import org.unbescape.html.HtmlEscape;
import org.unbescape.xml.XmlEscape;

/**
 * Escaping of the texts put into the CDA XML. The marshaller writes text content as is, so any
 * text that is not markup must be escaped here first.
 */
public class TextUtil {

    private static final String CDATA_PREFIX = "<![CDATA[";
    private static final String CDATA_SUFFIX = "]]>";

    private TextUtil() {
    }

    /**
     * Escapes the XML markup characters, for example "a<b" becomes "a&lt;b"; null stays null.
     */
    public static String xmlEscape(String text) {
        // Minimal level: only the markup characters are replaced, and accented or other non-ASCII
        // text is left as is.
        return XmlEscape.escapeXml10Minimal(text);
    }

    /**
     * Escapes a plain narrative text for the XML; null stays null.
     */
    public static String escapeText(String text) throws VMException {
        return xmlEscape(text);
    }

    /**
     * Turns a text that may already be escaped back into plain text: CDATA markers are removed and
     * HTML/XML character references decoded, for example "a &amp; b" becomes "a & b"; null stays null.
     */
    public static String unescapeText(String text) throws VMException {
        if (text == null) {
            return null;
        }
        // CDATA markers are stripped first so references inside a former CDATA section are decoded
        // too; HTML unescaping also covers named references such as &eacute;.
        return HtmlEscape.unescapeHtml(text.replace(CDATA_PREFIX, "").replace(CDATA_SUFFIX, ""));
    }
}
