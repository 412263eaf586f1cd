package com.raltafen.cda.core.util.compare.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.xmlunit.diff.Comparison;
import org.xmlunit.diff.ComparisonResult;
import org.xmlunit.diff.ComparisonType;
import org.xmlunit.diff.DifferenceEvaluator;

/**
 * This class is a subclass of {@link IgnoreIdAndTimeDifferenceEvaluator} and is used to compare XML documents while
 * ignoring differences in IDs and timestamp attributes. It also ignores differences in the "value" attribute of
 * "reference" elements.
 */
public class IgnoreIdsAndTimeDifferenceEvaluator extends IgnoreIdAndTimeDifferenceEvaluator
        implements DifferenceEvaluator {

    /**
     * Evaluates the difference between a control node and a test node in an XML comparison.
     *
     * @param comparison The current XML comparison.
     * @param outcome    The current outcome of the comparison.
     * @return The outcome of the evaluation.
     */
    @Override
    public ComparisonResult evaluate(Comparison comparison, ComparisonResult outcome) {
        // Ignore differences in IDs
        ComparisonResult result = super.evaluate(comparison, outcome);

        // Applied after the id and time rules, adding two more ignored cases on top.
        if (ComparisonResult.DIFFERENT == result && ComparisonType.ATTR_VALUE == comparison.getType()) {
            Attr control = (Attr) comparison.getControlDetails().getTarget();

            // Attribute name match is case sensitive, so only the upper case ID attribute is
            // ignored.
            if (control != null && "ID".equals(control.getName())) {
                Node parent = control.getOwnerElement();
                if (parent != null && "tr".equals(parent.getLocalName())) {
                    result = ComparisonResult.EQUAL;
                }
            } else if (control != null && "value".equals(control.getName())) {
                // Any value attribute on a reference element, wherever it sits in the tree, is
                // treated as equal.
                Node parent = control.getOwnerElement();
                if (parent != null && "reference".equals(parent.getLocalName())) {
                    result = ComparisonResult.EQUAL;
                }
            }
        }

        // Other differences keep the result computed by the parent chain.
        return result;
    }

}
