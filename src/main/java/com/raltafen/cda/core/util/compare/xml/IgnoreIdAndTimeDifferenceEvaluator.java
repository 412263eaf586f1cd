package com.raltafen.cda.core.util.compare.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.xmlunit.diff.Comparison;
import org.xmlunit.diff.ComparisonResult;
import org.xmlunit.diff.ComparisonType;
import org.xmlunit.diff.DifferenceEvaluator;

/**
 * {@code IgnoreIdAndTimeDifferenceEvaluator} is an extension of {@code IgnoreEffectiveTimeDifferenceEvaluator} that
 * ignores differences in the root attribute value of an ID element, as well as differences in effective times
 * (handled by the superclass). This evaluator is used for comparing XML documents.
 */
public class IgnoreIdAndTimeDifferenceEvaluator extends IgnoreEffectiveTimeDifferenceEvaluator
        implements DifferenceEvaluator {

    /**
     * Evaluates a comparison, returning {@code ComparisonResult} indicating the result of the comparison. If the
     * comparison result is {@code DIFFERENT} and the comparison is of type {@code ATTR_VALUE}, then this method checks
     * if the difference is a "root" attribute value difference in an ID element, and if so, returns
     * {@code ComparisonResult.EQUAL} instead.
     *
     * @param comparison the {@code Comparison} to evaluate
     * @param outcome    the {@code ComparisonResult} of the comparison
     * @return the evaluated {@code ComparisonResult}
     */
    @Override
    public ComparisonResult evaluate(Comparison comparison, ComparisonResult outcome) {
        // Apply the effective time rules first
        ComparisonResult result = super.evaluate(comparison, outcome);

        // Runs only on what the effective time rules left DIFFERENT, so both sets of rules apply
        // together.
        if (ComparisonResult.DIFFERENT == result && ComparisonType.ATTR_VALUE == comparison.getType()) {
            // Control side attribute; a missing control target yields null and is left as
            // reported.
            Attr control = (Attr) comparison.getControlDetails().getTarget();
            // Ignore only "root" attribute differences of "id" elements;
            // any other differences will be flagged:
            if (control != null && "root".equals(control.getName())) {
                Node parent = control.getOwnerElement();
                // Any value in root on an id element is accepted, while its extension attribute is
                // still compared.
                if (parent != null && "id".equals(parent.getLocalName())) {
                    result = ComparisonResult.EQUAL;
                }
            }
        }

        // Results not matching these rules stay as the superclass returned them.
        return result;
    }

}
