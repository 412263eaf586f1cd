package com.raltafen.cda.core.util;

import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.StrucDocContent;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTbody;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTh;
import com.raltafen.clm.cda.gen.StrucDocThead;
import com.raltafen.clm.cda.gen.StrucDocTr;

import jakarta.xml.bind.JAXBElement;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NarrativePart {

    public enum Type {
        LIST,
        TABLE,
        MULTIMEDIA
    }

    private static final ObjectFactory factory = new ObjectFactory();

    /**
     * Add a th to a tr if the tr doesn't contain it yet; the colspan is set when not blank.
     * @param tr            tr narrative part
     * @param contentText   the content text
     * @param colspan       the column span value
     */
    public static void addThToTr(StrucDocTr tr, String contentText, String colspan) {
        // A null row is ignored.
        if (tr == null) {
            return;
        }
        StrucDocTh th = factory.createStrucDocTh();
        if (StringUtils.isNotBlank(colspan)) {
            th.setColspan(colspan);
        }
        th.getContent().add(contentText);
        // The header cell is always a new object, so this only skips a duplicate when equals
        // compares by value.
        if (!tr.getThOrTd().contains(th)) {
            tr.getThOrTd().add(th);
        }
    }

    /**
     * Add a td to a tr, if the tr doesn't contain it yet.
     * If the content list of td is empty, add "-" special character in narrative part
     * @param tr            tr narrative part
     * @param td            td narrative part
     */
    public static void addTdToTr(StrucDocTr tr, StrucDocTd td) {
        // An empty cell gets "-" so the rendered table shows a placeholder.
        if (td.getContent().isEmpty()) {
            td.getContent().add("-");
        }
        if (!tr.getThOrTd().contains(td)) {
            tr.getThOrTd().add(td);
        }
    }

    /**
     * Add a content to a td
     * @param td            td narrative part
     * @param contentText   td content text
     */
    public static void addContentToTd(StrucDocTd td, String contentText) {
        // Null, empty or whitespace-only text becomes "-".
        if (StringUtils.isBlank(contentText)) {
            td.getContent().add("-");
        } else {
            td.getContent().add(contentText);
        }
    }

    /**
     * Add a content to a td with ref
     * @param td            td narrative part
     * @param contentText   td content text
     * @param contentRef    td content ref
     */
    public static void addContentToTdWithRef(StrucDocTd td, String contentText, String contentRef) {
        // Blank text gives "-" and drops the reference, so no content with that ID is created.
        if (StringUtils.isBlank(contentText)) {
            td.getContent().add("-");
        } else {
            td.getContent().add(computeStrucDocTdContent(contentRef, contentText));
        }
    }

    /**
     * Generate the thead and its tr when missing
     * Else just take the first tr of the thead
     * @param table     table narrative part
     * @return          tr
     */
    public static StrucDocTr generateTrHead(StrucDocTable table) {
        StrucDocThead head = table.getThead();
        if (head == null) {
            head = factory.createStrucDocThead();
            table.setThead(head);
        }
        // Repeated calls return the same first header row rather than adding rows.
        if (head.getTr().isEmpty()) {
            StrucDocTr strucDocTr = factory.createStrucDocTr();
            head.getTr().add(strucDocTr);
        }
        return head.getTr().get(0);
    }

    /**
     * Add a new tr to the first tbody, generating the tbody when missing
     * @param table     table narrative part
     * @return          the new tr
     */
    public static StrucDocTr generateTrBody(StrucDocTable table) {
        List<StrucDocTbody> tbodyList = table.getTbody();
        // Rows are only ever added to the first tbody; any other tbody is left as it is.
        if (tbodyList.isEmpty()) {
            tbodyList.add(factory.createStrucDocTbody());
        }
        StrucDocTbody tbody = tbodyList.get(0);
        StrucDocTr tr = factory.createStrucDocTr();
        tbody.getTr().add(tr);
        return tr;
    }

    /**
     * Compute the structure of a td content
     * @param contentRef    reference
     * @param contentText   text
     * @return              content of td
     */
    public static JAXBElement<StrucDocContent> computeStrucDocTdContent(String contentRef, String contentText) {
        return factory.createStrucDocContentContent(prepareStrucDocContent(contentRef, contentText));
    }

    /**
     * Prepare the content of a StrucDocContent
     * @param contentRef    the ref
     * @param contentText   the text
     * @return  StrucDocContent
     */
    public static StrucDocContent prepareStrucDocContent(String contentRef, String contentText){
        StrucDocContent strucDocContent = factory.createStrucDocContent();
        // A null reference leaves the content without an ID.
        if(contentRef!=null){
            strucDocContent.setID(contentRef);
        }
        strucDocContent.getContent().add(contentText);
        return strucDocContent;
    }

}
