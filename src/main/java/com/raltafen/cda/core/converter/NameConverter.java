/*
 * Maps the core Name entity to the generated PN and EN name types and back. These types hold a
 * mixed content list of JAXBElement parts and plain strings. Qualifiers mark birth versus used
 * names: "BR" for birth, "CL" (PN) or "SP" (EN) for used. On reading, any qualifier other than BR
 * counts as used. Birth given names are kept as a list; convertToPN writes them as a BR first name
 * plus a joined string, and convert(EN) merges them back. The list helpers read only their first
 * element.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Name;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.NameFactory;
import com.raltafen.clm.cda.gen.EN;
import com.raltafen.clm.cda.gen.EnFamily;
import com.raltafen.clm.cda.gen.EnGiven;
import com.raltafen.clm.cda.gen.EnPrefix;
import com.raltafen.clm.cda.gen.EnSuffix;
import com.raltafen.clm.cda.gen.ON;
import com.raltafen.clm.cda.gen.PN;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

/**
 * Name converter
 */
public class NameConverter extends UtilityConverter {


    /**
     * Name to modelPN.
     * 
     * @param name Name
     * @return PN
     */
    public static PN convertToPN(Name name) {
        if (name == null) {
        return null;
    }

        PN modelPN = factory.createPN();
        // The family part gets a BR qualifier only when birth given names exist (see
        // convertFamily).
        if (StringUtils.isNotEmpty(name.getFamily())) {
            convertFamily(name, modelPN);
        }
        if (StringUtils.isNotEmpty(name.getUsedName())) {
            EnFamily enFamily = factory.createEnFamily();
            enFamily.setContent(name.getUsedName());
            enFamily.getQualifier().add("CL");
            modelPN.getContent().add(factory.createENFamily(enFamily));
        }
        if (StringUtils.isNotEmpty(name.getPrefix())) {
            EnPrefix enPrefix = factory.createEnPrefix();
            // The prefix is looked up by display name among the civility titles, and the matching
            // code is written instead. Text with no match is written unchanged.
            enPrefix.setContent(getCiviliteCodeFromDisplay(name.getPrefix()));
            modelPN.getContent().add(factory.createENPrefix(enPrefix));
        }
        if (StringUtils.isNotEmpty(name.getSuffix())) {
            EnSuffix suffix = factory.createEnSuffix();
            suffix.setContent(name.getSuffix());
            modelPN.getContent().add(factory.createENSuffix(suffix));
        }
        // The plain name goes into the content list as untagged text, not wrapped in a part.
        if (StringUtils.isNotEmpty(name.getName())) {
            modelPN.getContent().add(name.getName());
        }
        // A plain given part is written only when there are no birth given names, because
        // convertBirthName then carries the given names. For example, given "Anne" with no birth
        // givens yields one unqualified given part. The null and isEmpty tests are already covered
        // by isNotEmpty.
        if (name.getGiven() != null && !name.getGiven().isEmpty() && name.getBirthGivens().isEmpty() && StringUtils.isNotEmpty(name.getGiven())) {
            EnGiven enGiven = factory.createEnGiven();
            enGiven.setContent(name.getGiven());
            modelPN.getContent().add(factory.createENGiven(enGiven));
        }
        // getBirthGivens is called here and in convertFamily without a null check, so it must
        // return a list, possibly empty.
        if (!name.getBirthGivens().isEmpty()) {
            convertBirthName(name, modelPN);
        }
        if (StringUtils.isNotEmpty(name.getUsedGiven())) {
            EnGiven enGiven = factory.createEnGiven();
            enGiven.getQualifier().add("CL");
            enGiven.setContent(name.getUsedGiven());
            modelPN.getContent().add(factory.createENGiven(enGiven));
        }
        return modelPN;
    }

    private static void convertFamily(Name name, PN modelPN) {
        EnFamily enFamily = factory.createEnFamily();
        enFamily.setContent(name.getFamily());
        if (!name.getBirthGivens().isEmpty()) {
            enFamily.getQualifier().add("BR");
        }
        modelPN.getContent().add(factory.createENFamily(enFamily));
    }

    /**
     * Writes two given parts: the first birth given name with BR, then all birth givens joined by
     * single spaces with no qualifier. For example, ["Marie","Louise"] gives BR "Marie" and then
     * "Marie Louise". convert(EN) turns these back into ["Marie","Louise"].
     */
    private static void convertBirthName(Name name, PN modelPN) {
        EnGiven enGivenBirth = factory.createEnGiven();
        enGivenBirth.getQualifier().add("BR");
        enGivenBirth.setContent(name.getBirthGivens().getFirst());
        modelPN.getContent().add(factory.createENGiven(enGivenBirth));

        enGivenBirth = factory.createEnGiven();
        StringBuilder content = new StringBuilder();
        for (String string : name.getBirthGivens()) {
            if (!content.isEmpty()) {
                content.append(" ");
            }
            content.append(string);
        }
        enGivenBirth.setContent(content.toString());
        modelPN.getContent().add(factory.createENGiven(enGivenBirth));
    }

    /**
     * Name to EN.
     * 
     * @param name Name
     * @return EN
     */
    public static EN convertToEN(Name name) {
        // Unlike convertToPN, the family part here always carries BR and the used name carries SP.
        // The given name is written whenever it is non-empty. The prefix is copied without a code
        // lookup, birth given names are ignored, and the parts come in a different order.
        if (name == null) {
        return null;
    }

        EN modelEN = factory.createEN();
        if (StringUtils.isNotEmpty(name.getFamily())) {
            EnFamily enFamily = factory.createEnFamily();
            enFamily.setContent(name.getFamily());
            enFamily.getQualifier().add("BR");
            modelEN.getContent().add(factory.createENFamily(enFamily));
        }
        if (StringUtils.isNotEmpty(name.getUsedName())) {
            EnFamily enFamily = factory.createEnFamily();
            enFamily.setContent(name.getUsedName());
            enFamily.getQualifier().add("SP");
            modelEN.getContent().add(factory.createENFamily(enFamily));
        }
        if (StringUtils.isNotEmpty(name.getGiven())) {
            EnGiven enGiven = factory.createEnGiven();
            enGiven.setContent(name.getGiven());
            modelEN.getContent().add(factory.createENGiven(enGiven));
        }
        if (StringUtils.isNotEmpty(name.getPrefix())) {
            EnPrefix enPrefix = factory.createEnPrefix();
            enPrefix.setContent(name.getPrefix());
            modelEN.getContent().add(factory.createENPrefix(enPrefix));
        }
        if (StringUtils.isNotEmpty(name.getSuffix())) {
            EnSuffix enSuffix = factory.createEnSuffix();
            enSuffix.setContent(name.getSuffix());
            modelEN.getContent().add(factory.createENSuffix(enSuffix));
        }
        if (StringUtils.isNotEmpty(name.getName())) {
            modelEN.getContent().add(name.getName());
        }

        return modelEN;
    }

    /**
     * EN to Name.
     * 
     * @param en EN
     * @return Name
     */
    public static Name convert(EN en) {
        if (en == null) {
        return null;
    }

        Name name = NameFactory.create();
        Iterator<Serializable> iterator = en.getContent().iterator();
        while (iterator.hasNext()) {
            Object e = iterator.next();
            // Each JAXBElement is unwrapped and dispatched by part type; parts of other types are
            // skipped. A later part of the same kind overwrites an earlier one.
            if (e instanceof JAXBElement<?> jaxElement) {
                Object item = jaxElement.getValue();
                if (item instanceof EnFamily enFamily) {
                    
                    // With no qualifier the part sets the family name. Otherwise each qualifier is
                    // checked in turn: BR sets family and anything else sets used name, so one
                    // part carrying both qualifiers fills both fields.
                    if (enFamily.getQualifier() == null || enFamily.getQualifier().isEmpty()) {
                        name.setFamily(enFamily.getContent());
                    } else {
                        for (String qualifier : enFamily.getQualifier()) {
                            if (qualifier.equalsIgnoreCase("BR")) {
                                name.setFamily(enFamily.getContent());
                            } else {
                                name.setUsedName(enFamily.getContent());
                            }
                        }
                    }
                } else if (item instanceof EnGiven enGiven) {
                    
                    if (enGiven.getQualifier() == null || enGiven.getQualifier().isEmpty()) {
                        name.setGiven(enGiven.getContent());
                    } else {
                        for (String qualifier : enGiven.getQualifier()) {
                            // A BR given part replaces birthGivens with a fixed-size, one-element
                            // list holding its whole content, spaces included.
                            if (qualifier.equalsIgnoreCase("BR")) {
                                String content = enGiven.getContent();
                                name.setBirthGivens(Arrays.asList(content));
                            }
                            else {
                                name.setUsedGiven(enGiven.getContent());
                            }
                        }
                    }
                } else if (item instanceof EnPrefix enPrefix) {
                    name.setPrefix(enPrefix.getContent());
                } else if (item instanceof EnSuffix enSuffix) {
                    name.setSuffix(enSuffix.getContent());
                }
            } else if (e instanceof String s
                    && StringUtils.isNotBlank(s)) {
                name.setName(s);
            }
        }

        // Merges the given names when birth givens exist. The unqualified given is split on
        // spaces, words already in the birth list are dropped, the rest are appended after the
        // birth list, and given is cleared. Example: birth ["Marie"] with given "Marie Louise"
        // becomes ["Marie","Louise"] and given null.
        if (!name.getBirthGivens().isEmpty()) {
            List<String> birthName = name.getBirthGivens();
            if (StringUtils.isNotEmpty(name.getGiven())) {
                String[] splitGivenNames = name.getGiven().split(" ");
                List<String> firstNames = Arrays.stream(splitGivenNames)
                        .filter(
                                element -> !birthName.contains(element))
                        .toList();
                List<String> allFirstNames = Stream.concat(
                                birthName.stream(), firstNames.stream())
                        .toList();
                name.setBirthGivens(allFirstNames);
                name.setGiven(null);
            }
        }

        return name;
    }

    /**
     * ON to String.
     * 
     * @param on ModelON
     * @return String
     */
    public static String convert(ON on) {
        // Returns the content of the first suffix part or the first non-blank string, whichever
        // appears first in the content list. All other parts are skipped, and null is returned
        // when nothing matches.
        if (on == null) {
        return null;
    }
        Iterator<Serializable> iterator = on.getContent().iterator();
        while (iterator.hasNext()) {
            Object e = iterator.next();
            if (e instanceof JAXBElement<?>) {
                @SuppressWarnings("unchecked")
                JAXBElement<Object> jaxElement = (JAXBElement<Object>) e;
                Object item = jaxElement.getValue();
                if (item instanceof EnSuffix enSuffix) {
                    return enSuffix.getContent();
                }
            } else if (e instanceof String s) {
                if (!s.trim().isEmpty()) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * <p>This method expects only one element of the list.</p>
     *
     * @param pns PNs
     * @return Name
     */
    public static Name convertPNs(List<PN> pns) {
        // Only the first PN is converted; any further entries are ignored.
        if (pns == null || pns.isEmpty()) {
            return null;
        }
        return convert(pns.getFirst());
    }

    /**
     * <p>This method expects only one element of the list.</p>
     *
     * @param modelONs model ONs
     * @return string
     */
    public static String convertONs(List<ON> modelONs) {
        if (modelONs == null || modelONs.isEmpty()) {
        return null;
    }
        return convert(modelONs.get(0));
    }

    public static String getLastName(List<PN> names) {
        if (names == null || names.isEmpty()) {
        return null;
    }
        // Returns the family name, falling back to the used name when the family name is null.
        Name name = convert(names.get(0));
        return name.getFamily() != null ? name.getFamily() : name.getUsedName();
    }

    public static String getFirstName(List<PN> names) {
        if (names == null || names.isEmpty()) {
        return null;
    }
        Name name = convert(names.getFirst());
        // Reads only the birth given list, which after the merge in convert also includes
        // unqualified given names. A PN that holds only unqualified given names and no BR part
        // yields null.
        return !name.getBirthGivens().isEmpty() ? name.getBirthGivens().getFirst() : null;
    }

    /**
     * The display name is matched case-insensitively against the civility title codes. A
     * whitespace-only prefix passes the caller's isNotEmpty test but returns null here, so the
     * prefix part gets null content.
     */
    private static String getCiviliteCodeFromDisplay(String displayName) {
        if (StringUtils.isBlank(displayName)) {
        return null;
    }
        Optional<Code> civilitesTitre = CodeFactory.getCivilitesTitres().stream()
                .filter(code -> code.getDisplayName().equalsIgnoreCase(displayName)).findFirst();
        return civilitesTitre.isPresent() ? civilitesTitre.get().getCode() : displayName;
    }

}
