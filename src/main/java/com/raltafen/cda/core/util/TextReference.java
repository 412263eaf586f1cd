package com.raltafen.cda.core.util;

import com.raltafen.clm.cda.gen.StrucDocBr;
import com.raltafen.clm.cda.gen.StrucDocContent;
import com.raltafen.clm.cda.gen.StrucDocLinkHtml;
import com.raltafen.clm.cda.gen.StrucDocList;
import com.raltafen.clm.cda.gen.StrucDocParagraph;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTbody;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTh;
import com.raltafen.clm.cda.gen.StrucDocThead;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

public class TextReference {

    private static final String BR = "<br/>";

    private TextReference() {}

    /**
     * Retrieve text from reference
     * @param strucDocList  structuredDocList
     * @param referenceId   referenceId ( should start with # )
     * @return              the text corresponding to the referenceId
     */
    public static String foundTextFromReference(Object strucDocList, String referenceId) {
        // Any other narrative type gives null.
        if (strucDocList instanceof StrucDocList listNarrativePart) {
            return foundTextFromReferenceWithListNarrativePart(listNarrativePart, referenceId);
        } else if (strucDocList instanceof StrucDocTable tableNarrativePart) {
            return foundTextFromReferenceWithTableNarrativePart(tableNarrativePart, referenceId);
        }
        return null;
    }

    /**
     * Return a map with all references in text
     * Keys: reference
     * Values: text value
     * @param content   list content which should hold list, table or paragraph narrative parts
     * @return          map with references
     */
    public static Map<String, String> foundAllReferencesInText(List<Serializable> content) {
        Map<String, String> mapReferencesInText = new HashMap<>();
        content.forEach(contentItem -> {
            // Plain text between elements carries no reference and is skipped.
            if(contentItem instanceof JAXBElement){
                Map<String, String> references = foundReferencesInText(((JAXBElement<?>) contentItem).getValue());
                if(!MapUtils.isEmpty(references)){
                    // When two parts use the same ID, the later one replaces the earlier.
                    mapReferencesInText.putAll(references);
                }
            }
        });
        return mapReferencesInText;
    }

    /**
     * Retrieve content from reference
     * @param references    map - key : reference, value : text
     * @param referenceId   reference to look for
     * @return              the found content
     */
    public static String foundTextFromAllReferences(Map<String, String> references, String referenceId){
        // Only one leading "#" is removed here, while the single-reference lookups below remove
        // every "#".
        String referenceIdCleaned = referenceId.replaceFirst("^#", "");
        return references.get(referenceIdCleaned);
    }

    /**
     * Retrieve all reference and text
     * @param strucDocList  list list, table or paragraph
     * @return  Map with key: reference and value : text
     */
    public static Map<String, String> foundReferencesInText(Object strucDocList) {
        if (strucDocList instanceof StrucDocList listNarrativePart) {
            return foundAllReferencesInTextList(listNarrativePart);
        } else if (strucDocList instanceof StrucDocTable tableNarrativePart) {
            return foundAllReferencesInTextTable(tableNarrativePart);
        } else if (strucDocList instanceof StrucDocParagraph paragraph){
                return foundAllReferencesInTextParagraph(paragraph);
        }
        // Unsupported types give an empty map, which callers can still fill.
        return new HashMap<>();
    }

    private static Map<String, String> foundAllReferencesInTextParagraph(StrucDocParagraph paragraph) {
        Map<String, String> mapReferencesInText = new HashMap<>();
        if(paragraph.getID()!=null){
            // Only the first content item of the paragraph is used, so a paragraph with an ID must
            // have content.
            mapReferencesInText.put(paragraph.getID(), paragraph.getContent().get(0).toString());
        }
        return mapReferencesInText;
    }

    private static Map<String, String> foundAllReferencesInTextTable(StrucDocTable tableNarrativePart) {
        Map<String, String> mapReferencesInText = new HashMap<>();
        if (tableNarrativePart.getThead() != null) {
            processHead(tableNarrativePart.getThead(), mapReferencesInText);
        }
        if (CollectionUtils.isNotEmpty(tableNarrativePart.getTbody())) {
            tableNarrativePart.getTbody()
                    .forEach(tbody -> processBody(tbody, mapReferencesInText));
            return mapReferencesInText;
        }
        return mapReferencesInText;
    }

    private static void processHead(StrucDocThead head, Map<String, String> mapReferencesInText) {
        head.getTr()
                .forEach(tr -> tr.getThOrTd().forEach(thOrTd -> processCell(thOrTd, mapReferencesInText)));
    }

    private static void processBody(StrucDocTbody tbody, Map<String, String> mapReferencesInText){
        tbody.getTr()
            .forEach(tr -> tr.getThOrTd().forEach(thOrTd -> processCell(thOrTd, mapReferencesInText)));
    }

    /**
     * Only content elements directly inside a cell are read. Nested elements and plain text are
     * not searched.
     */
    private static void processCell(Object thOrTd, Map<String, String> mapReferencesInText) {
        getCellContent(thOrTd).forEach(content -> {
            if(content instanceof JAXBElement) {
                processJaxbElement((JAXBElement<?>) content, mapReferencesInText);
            }
        });
    }

    /**
     * A cell of any other type contributes nothing.
     */
    private static List<Serializable> getCellContent(Object thOrTd){
        if (thOrTd instanceof StrucDocTd) {
            return ((StrucDocTd) thOrTd).getContent();
        } else if (thOrTd instanceof StrucDocTh) {
            return ((StrucDocTh) thOrTd).getContent();
        }
        return Collections.emptyList();
    }

    private static void processJaxbElement(JAXBElement<?> jaxbElement, Map<String, String> mapReferencesInText){
        Object item = jaxbElement.getValue();
        if (item instanceof StrucDocContent) {
            processContent(((StrucDocContent) item), mapReferencesInText);
        }
    }

    /**
     * Text is kept, a line break becomes "<br/>" and a link contributes only its href. Example:
     * ["a", br, "b"] gives "a<br/>b".
     */
    private static void processContent(StrucDocContent content, Map<String, String> mapReferencesInText) {
        if(content.getID()!=null){
            StringBuilder builder = new StringBuilder();
            for (Serializable s : content.getContent()) {
                if(s instanceof String){
                    builder.append(s);
                }
                if (s instanceof JAXBElement) {
                    if (((JAXBElement<?>) s).getValue() instanceof StrucDocBr) {
                        builder.append(BR);
                    } else if (((JAXBElement<?>) s).getValue() instanceof StrucDocLinkHtml) {
                        StrucDocLinkHtml item= ((StrucDocLinkHtml) ((JAXBElement<?>) s).getValue());
                        builder.append(item.getHref());
                    }
                }
            }
            mapReferencesInText.put(content.getID(), String.valueOf(builder));
        }
    }

    /**
     * Retrieve References in list (bullet & list items) Narrative part in case of 'list of ...' in CDA.
     * A StringBuilder is used to handle carriage returns within one CDA list item.
     *
     * @param list StrucDocList in a CDA.
     * @return a map of reference (key) and corresponding text (value); can be empty if list param is also empty or reference in list not exists.
     */
    private static Map<String, String> foundAllReferencesInTextList(StrucDocList list) {
        Map<String, String> mapReferencesInText = new HashMap<>();
        // For all items in a list.
        list.getItem()
                .forEach(item -> {
                    for (Serializable s : item.getContent()) {
                        // Only content elements directly under an item are read. Links inside them
                        // are ignored here, unlike in tables.
                        if ((s instanceof JAXBElement) && ((JAXBElement<?>) s).getValue() instanceof StrucDocContent) {
                                StrucDocContent content = (StrucDocContent) ((JAXBElement<?>) s).getValue();
                                if (content.getID() != null) {
                                    StringBuilder builder = new StringBuilder();
                                    for (Serializable s2 : content.getContent()) {
                                        if (s2 instanceof String) {
                                            builder.append(s2.toString());
                                        }
                                        if (s2 instanceof JAXBElement && ((JAXBElement<?>) s2).getValue() instanceof StrucDocBr) {
                                            builder.append(BR);
                                        }
                                    }
                                    mapReferencesInText.put(content.getID(), String.valueOf(builder));
                                }
                            }
                        }
                });
        return mapReferencesInText;
    }

    /**
     * Retrieve the text from a structuredDocTable having the given referenceId
     * @param tableNarrativePart    structuredDocTable
     * @param referenceId           the reference id (must starts with #)
     * @return                      the text of the structuredDocTable found from the referenceId
     */
    private static String foundTextFromReferenceWithTableNarrativePart(StrucDocTable tableNarrativePart, String referenceId) {
        // Only td cells of the tbody are searched, so header cells are never matched.
        String referenceIdWithoutSharp = referenceId.replace("#", "");
        AtomicReference<String> text= new AtomicReference<>();
        tableNarrativePart.getTbody()
                .forEach(tbody -> tbody.getTr()
                        .forEach(tr -> tr.getThOrTd().stream()
                            .filter(item-> item instanceof StrucDocTd)
                                .forEach(thOrTd -> ((StrucDocTd)thOrTd).getContent().stream()
                                    .filter(JAXBElement.class::isInstance)
                                    .filter(element -> ((JAXBElement<?>) element).getValue() instanceof StrucDocContent)
                                        .forEach(element ->{
                                            StrucDocContent content = (StrucDocContent) ((JAXBElement<?>) element).getValue();
                                            if(content.getID() != null && content.getID().equals(referenceIdWithoutSharp)){
                                                StringBuilder builder = new StringBuilder();
                                                for (Serializable s2 : content.getContent()) {
                                                    if (s2 instanceof String) {
                                                        builder.append(s2);
                                                    }
                                                    if (s2 instanceof JAXBElement && ((JAXBElement<?>) s2).getValue() instanceof StrucDocBr) {
                                                        builder.append(BR);
                                                    }
                                                }
                                                // Every match overwrites the previous one, so the
                                                // last matching cell wins.
                                                text.set(String.valueOf(builder));
                                            }
                                        }))));
        return text.get();
    }

    /**
     * Retrieve the text from a StrucDocList having the given referenceId
     * @param strucDocList    structuredDocList
     * @param referenceId           the reference id (must starts with #)
     * @return                      the text of the StrucDocList found from the referenceId
     */
    private static String foundTextFromReferenceWithListNarrativePart(StrucDocList strucDocList, String referenceId) {
        String referenceIdWithoutSharp = referenceId.replace("#", "");
        AtomicReference<String> text= new AtomicReference<>();
        strucDocList.getItem()
                .forEach(item -> item.getContent().stream()
                        .filter(JAXBElement.class::isInstance)
                        .filter(element -> ((JAXBElement<?>) element).getValue() instanceof StrucDocContent)
                        .forEach(element ->{
                            StrucDocContent content = (StrucDocContent) ((JAXBElement<?>) element).getValue();
                            if (content.getID() != null && content.getID().equals(referenceIdWithoutSharp)) {
                                StringBuilder builder = new StringBuilder();
                                for (Serializable s2 : content.getContent()) {
                                    if (s2 instanceof String) {
                                        builder.append(s2);
                                    }
                                    if (s2 instanceof JAXBElement && ((JAXBElement<?>) s2).getValue() instanceof StrucDocBr) {
                                        builder.append(BR);
                                    }
                                }
                                // The last matching item wins when an ID repeats.
                                text.set(String.valueOf(builder));
                            }
                        }));
        return text.get();
    }
}
