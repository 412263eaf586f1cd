package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.StrucDocTd;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Cette classe est un convertisseur des élements du type ED et pour cela, il est aussi responsable de creation
 * de son contenu Narrative.
 *
 * Elle s'appui sur les autres Converter réspectif aux champs ou elle en a besoin.
 *
 */
public class EDConverter {

    //Constants
    public static final Logger logger = LogManager.getLogger(EDConverter.class);
    private static final ObjectFactory factory = new ObjectFactory();

    //Methods

    /**
     * Convertir une chaine de caractère en ED.
     * @param content
     * @param currentObject
     * @param refCounter
     * @return ED
     */
    public static ED toEd(final String content, final Object currentObject, final RefCounter refCounter) {
        // A null target or null content yields no ED and uses no reference from the counter.
        if (null == currentObject || null == content) {
            return null;
        }

        // The reference is read but the counter is not advanced here, unlike createED with a date.
        final String edRef = refCounter.computeRef();

        // Only table cells get narrative text; for any other target only the reference ED is
        // returned.
        if (currentObject instanceof StrucDocTd) {
            UtilityConverter.populateStrucDocTdWithContentId((StrucDocTd) currentObject, edRef, content);
        }

        return EDConverter.createED(edRef);
    }

    /**
     * Convertir une chaine de caractère en ED.
     *
     * @return ED
     */
    public static ED toEd(final String content, final Object currentObject, final RefCounter refCounter, final String addRefSuffix) {
        if (null == currentObject || null == content) {
            return null;
        }

        String edRef = refCounter.computeRef();
        // With a suffix the reference becomes base plus dash plus suffix, for example a base of
        // ref1 and suffix x gives ref1-x.
        if (null != addRefSuffix) {
            edRef = edRef + "-" + addRefSuffix;
        }

        if (currentObject instanceof StrucDocTd) {
            UtilityConverter.populateStrucDocTdWithContentId((StrucDocTd) currentObject, edRef, content);
        }

        return EDConverter.createED(edRef);
    }

    /**
     * Crée un element de type ED avec sa part de narrative associé.
     *
     * @param content
     * @param currentObject
     * @param date
     * @param isTrailingSeparatorNeeded
     * @param isColonSeparatorNeeded
     * @param addLineBreakAtBegin
     * @param refCounter
     * @return
     */
    public static ED createED(final String content,
                              final Object currentObject,
                              final String date,
                              final boolean isTrailingSeparatorNeeded,
                              final boolean isColonSeparatorNeeded,
                              final boolean addLineBreakAtBegin,
                              final RefCounter refCounter) {
        if (null == currentObject || null == content) {
            return null;
        }

        // The reference is taken before the counter is advanced, so this ED uses the current value
        // and the next caller gets a fresh one.
        final String edRef = refCounter.computeRef();

        refCounter.getNextRef();

        return EDConverter.createEd(content,
                currentObject,
                date,
                isTrailingSeparatorNeeded,
                isColonSeparatorNeeded,
                addLineBreakAtBegin,
                edRef);
    }

    /**
     * Crée un element de type ED avec sa part de narrative associé.
     *
     * @param content
     * @param currentObject
     * @param date
     * @param isTrailingSeparatorNeeded
     * @param isColonSeparatorNeeded
     * @param addLineBreakAtBegin
     * @param refCounter
     * @return
     */
    public static ED createEdForComment(final String content,
                                        final Object currentObject,
                                        final String date,
                                        final boolean isTrailingSeparatorNeeded,
                                        final boolean isColonSeparatorNeeded,
                                        final boolean addLineBreakAtBegin,
                                        final RefCounter refCounter) {
        if (null == currentObject || null == content) {
            return null;
        }

        // The comment reuses the current reference with a "-commentaire" suffix and does not
        // advance the counter, so it sits beside the entry it annotates.
        final String edRef = refCounter.computeRef() + "-commentaire";

        return EDConverter.createEd(content,
                currentObject,
                date,
                isTrailingSeparatorNeeded,
                isColonSeparatorNeeded,
                addLineBreakAtBegin,
                edRef);
    }

    private static ED createEd(final String content,
                               Object currentObject,
                               final String date,
                               final boolean isTrailingSeparatorNeeded,
                               final boolean isColonSeparatorNeeded,
                               boolean addLineBreakAtBegin,
                               final String edRef) {

        // si on a precise une date
        String narrativeDate = null;
        if (date != null) {
            // A date without a dash is a single value; otherwise it is split on " - " and both
            // ends are formatted and joined again as a range.
            if (!date.contains("-")) {
                narrativeDate = getDateForNarrativePart(date);
            } else {
                String[] splitTemp = date.split(" - ");
                String[] tempDate = Arrays
                        .stream(splitTemp)
                        .map(EDConverter::getDateForNarrativePart)
                        .toArray(String[]::new);
                narrativeDate = tempDate[0] + " - " + tempDate[1];
            }
        }

        // si la date n'est pas vide on la formate en " date : " sinon on retourne null
        narrativeDate = StringUtils.isNotBlank(narrativeDate)
                ? " ".concat(narrativeDate).concat(" : ")
                : null;

        String wholeNarrativePart;

        // pas de saut de ligne supplementaire si le contenu en commence deja par un
        int textStart = 0;
        if (content.startsWith("<br/>") || content.startsWith("<br />") || content.startsWith("<BR/>") || content.startsWith("<BR />")) {
            addLineBreakAtBegin = false;
            textStart = content.indexOf('>') + 1;
        }

        // A leading line break takes precedence, so the colon separator is dropped when both flags
        // are set.
        wholeNarrativePart = addLineBreakAtBegin
                ? "<br/>" + content
                : isColonSeparatorNeeded
                ? " : " + content
                : content;

        logger.info("prepareNarrativePart: " + wholeNarrativePart);

        // Only the text is escaped: a break added in front, or the one the content starts with, stays markup.
        textStart += wholeNarrativePart.length() - content.length();
        wholeNarrativePart = wholeNarrativePart.substring(0, textStart) + TextUtil.xmlEscape(wholeNarrativePart.substring(textStart));

        final String narrativeLeadEntryPart = narrativeDate;
        // The trailing separator is only appended for list items; table cells get the content
        // without it.
        final String narrativeTrailEntryPart = isTrailingSeparatorNeeded
                ? " : "
                : "";


        // il faut determiner le type de l'objet pour remplir directement le bon element narratif

        if (currentObject instanceof StrucDocItem) {
            // For an item the formatted date is passed as the lead part ahead of the referenced
            // content.
            currentObject = UtilityConverter.populateStrucDocItem((StrucDocItem) currentObject,
                    narrativeLeadEntryPart, edRef,
                    wholeNarrativePart + narrativeTrailEntryPart);
        }

        if (currentObject instanceof StrucDocTd) {
            UtilityConverter.populateStrucDocTdWithContentId((StrucDocTd) currentObject, edRef, wholeNarrativePart);
        }

        return EDConverter.createED(edRef);
    }

    /**
     * Crée un element de type ED avec sa part de narrative associé.
     *
     * @param id
     * @return ED
     */
    public static ED createED(final String id) {
        final ED ed = EDConverter.factory.createED();
        ed.setReference(EDConverter.factory.createTEL());
        // The reference points to a narrative element id, so a hash sign is prefixed; for example
        // id ref1 gives "#ref1".
        ed.getReference().setValue("#" + id);

        return ed;
    }

    /**
     * Convertir une chaine de caractère en ED.
     *
     * @return ED
     */
    public static ED createEDFromReference(final String reference) {
        final ED ed = EDConverter.factory.createED();
        ed.setReference(EDConverter.factory.createTEL());
        // Unlike createED, the value is stored as given with no hash sign added.
        ed.getReference().setValue(reference);

        return ed;
    }

    /**
     * Crée un element de type ED avec sa part de narrative associé.
     *
     * @param content
     * @param currentObject
     * @param refCounter
     * @return
     */
    public static ED createEDForTableNarrativePart(final String content,
                                                   final Object currentObject,
                                                   final RefCounter refCounter) {
        final String edRef = refCounter.computeRef();
        // The target is cast without a check, so this must only be called with a table cell.
        UtilityConverter.populateStrucDocTd((StrucDocTd) currentObject, edRef, content);
        return EDConverter.createED(edRef);
    }

    /**
     * convertir une date au format d'entree vers le format d'affichage des parties narratives
     * @param date
     * @return
     */
    public static String getDateForNarrativePart(final String date) {

        // A four character value is taken as a year and returned unformatted.
        if (date.length() == 4) {
            return date;
        }

        final DateTimeFormatter input = DateTimeFormatter.ofPattern(TimeConverter.getFormatterDate(date.length()));

        final DateTimeFormatter finalDate = DateTimeFormatter.ofPattern(TimeConverter.getFormatterStringFromDate((date.length())));

        String dateFinal;

        // Six characters are parsed as year and month, since a LocalDate needs a day; other
        // lengths are parsed as full dates.
        if (date.length() == 6) {
            final YearMonth dateFormatteYearMonth = YearMonth.parse(date, input);
            dateFinal = dateFormatteYearMonth.format(finalDate);
        } else {
            final LocalDate dateFormatee = LocalDate.parse(date, input);
            dateFinal = dateFormatee.format(finalDate);
        }

        return dateFinal;
    }

}
