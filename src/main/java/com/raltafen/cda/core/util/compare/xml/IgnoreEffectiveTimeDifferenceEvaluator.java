package com.raltafen.cda.core.util.compare.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.xmlunit.diff.Comparison;
import org.xmlunit.diff.ComparisonResult;
import org.xmlunit.diff.ComparisonType;
import org.xmlunit.diff.DifferenceEvaluator;

/**
 * This class is used to ignore differences in the "value" attribute of the "effectiveTime" and "time" elements or
 * "value" attribute between "low" and "high" elements of an "effectiveTime" element when comparing two XML documents.
 */
public class IgnoreEffectiveTimeDifferenceEvaluator implements DifferenceEvaluator {

    /**
     * Evaluate the difference between two comparisons and return the result.
     *
     * @param comparison       the comparison object
     * @param comparisonResult the current comparison result
     * @return the updated comparison result
     */
    public ComparisonResult evaluate(Comparison comparison, ComparisonResult comparisonResult) {

        // Ignore only differences in attribute values
        if (ComparisonResult.DIFFERENT == comparisonResult && ComparisonType.ATTR_VALUE == comparison.getType()) {
            // The cast holds because ATTR_VALUE comparisons target attributes; the control side
            // decides, so only the expected document's attribute name and owner are checked.
            Attr control = (Attr) comparison.getControlDetails().getTarget();

            // Ignore only differences in "value" attributes
            if (control != null && "value".equals(control.getName())) {
                // Local names are compared, so a namespace prefix on the owner element does not
                // stop the match.
                Node parent = control.getOwnerElement();

                // Ignore differences in "value" attributes of "effectiveTime" and "time" elements
                if (parent != null && ("effectiveTime".equals(parent.getLocalName()) || "time".equals(parent.getLocalName()))) {
                    // Any value differs here, not only dates; the whole attribute difference is
                    // accepted.
                    comparisonResult = ComparisonResult.EQUAL;
                }
                // Ignore differences in "value" attributes between "low" and "high" elements of an "effectiveTime" element
                else if (parent != null && ("low".equals(parent.getLocalName()) || "high".equals(parent.getLocalName()))) {
                    // Only the direct parent counts: low or high nested deeper under effectiveTime
                    // is still reported.
                    Node grandParent = parent.getParentNode();
                    if (grandParent != null && "effectiveTime".equals(grandParent.getLocalName())) {
                        comparisonResult = ComparisonResult.EQUAL;
                    }
                }
            }
        }

        // Results other than DIFFERENT on attribute values pass through untouched, so subclasses
        // can chain onto this one.
        return comparisonResult;

    }

}
