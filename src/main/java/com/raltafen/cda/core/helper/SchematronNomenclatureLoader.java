/*
 * Primary nomenclature loader: reads a value-set XML file from the schematron value-set folder on
 * the classpath into a DOM and turns it into a NomenclatureImpl. The first ValueSet element
 * supplies the id and description, and each Concept element in the document becomes a code if its
 * validity dates include today. Returns null when the file is absent or unreadable, which makes
 * CodesLoader fall back to the legacy loader.
 */
package com.raltafen.cda.core.helper;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.nomenclature.NomenclatureException;
import com.raltafen.acrs.cda.nomenclature.sax.NomenclatureImpl;
import com.raltafen.acrs.cda.oid.OIDs;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class SchematronNomenclatureLoader implements NomenclatureLoader {

    private static final Logger LOGGER = LogManager.getLogger(SchematronNomenclatureLoader.class);

    private static final String SCHEMATRON_JDV_PATH = "schematron/jeuxDeValeurs/";

    private static final String VALUE_SET = "ValueSet";
    private static final String DESCRIPTION = "description";
    private static final String DISPLAY_NAME = "displayName";
    private static final String ID = "id";

    private static final String CONCEPT = "Concept";
    private static final String CODE = "code";
    private static final String CODE_SYSTEM = "codeSystem";
    private static final String DATE_VALID = "dateValid";
    private static final String DATE_FIN = "dateFin";

    private static final String DATE_PATTERN = "yyyyMMddhhmmss";

    private InputStream getInputStreamForJDV(String filename) {
        return getClass().getClassLoader().getResourceAsStream(SCHEMATRON_JDV_PATH + filename);
    }

    private Nomenclature loadNomenclatureFromStream(InputStream inputStream) throws NomenclatureException {

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true); // Reject DOCTYPE declarations to block external entities
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(inputStream);
            doc.getDocumentElement().normalize();

            // Only the first ValueSet element is read, while Concept elements are collected from
            // the whole document, not just beneath it.
            Element nomenclatureElement = (Element) doc.getElementsByTagName(VALUE_SET).item(0);

            String id = nomenclatureElement.getAttribute(ID);
            String description = nomenclatureElement.getAttribute(DESCRIPTION);

            // Falls back to displayName when the description attribute is missing.
            if (StringUtils.isBlank(description)) {
                description = nomenclatureElement.getAttribute(DISPLAY_NAME);
            }

            LOGGER.debug(String.format("Creating nomenclature %s - %s", id, description));
            NomenclatureImpl currentNomenclature = new NomenclatureImpl(id, description);

            NodeList codeNodes = doc.getElementsByTagName(CONCEPT);

            for (int i = 0; i < codeNodes.getLength(); i++) {
                Element codeNode = (Element) codeNodes.item(i);

                if (isInValidDates(codeNode)) {
                    String code = codeNode.getAttribute(CODE);
                    String displayName = codeNode.getAttribute(DISPLAY_NAME);
                    // A concept without its own codeSystem inherits the value set id, and the code
                    // system name is resolved from whichever value results.
                    String codeSystem = StringUtils.isBlank(codeNode.getAttribute(CODE_SYSTEM)) ? id : codeNode.getAttribute(CODE_SYSTEM);

                    currentNomenclature.addNewCode(code, displayName, codeSystem, OIDs.getDisplayName(codeSystem));
                }
            }

            return currentNomenclature;

        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new NomenclatureException(e.getMessage());
        }
    }

    /**
     * Keeps a concept only if any dateFin is today or later and any dateValid is today or earlier,
     * compared by calendar day; an unparsable date of either kind excludes it, and a concept with
     * neither attribute is kept.
     */
    public boolean isInValidDates(Element codeNode) {

        String dateFinVal = codeNode.getAttribute(DATE_FIN);
        if (StringUtils.isNotBlank(dateFinVal)) {
            try {
                Date dateFin = DateUtils.parseDate(dateFinVal, DATE_PATTERN);
                // Truncation to the day means a dateFin of today compares as 0 and the concept
                // still counts as valid, while yesterday gives a negative result and drops it.
                if (DateUtils.truncatedCompareTo(dateFin, new Date(), Calendar.DATE) < 0) {
                    return false;
                }
            } catch (ParseException e) {
                return false;
            }
        }

        String dateValidVal = codeNode.getAttribute(DATE_VALID);
        if (StringUtils.isNotBlank(dateValidVal)) {
            try {
                Date dateValid = DateUtils.parseDate(dateValidVal, DATE_PATTERN);
                // A dateValid of tomorrow compares as positive and excludes the concept until that
                // day; today gives 0 and includes it.
                return DateUtils.truncatedCompareTo(dateValid, new Date(), Calendar.DATE) <= 0;
            } catch (ParseException | IllegalArgumentException e) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Nomenclature load(String nomenclatureFileName) {
        Nomenclature nomenclature = null;

        try {
            LOGGER.info(String.format("Loading JDV nomenclature : %s", nomenclatureFileName));
            InputStream localInputStream = getInputStreamForJDV(nomenclatureFileName);

            // Absence is signalled by null rather than an exception so CodesLoader can try the
            // legacy loader next.
            if (localInputStream == null) {
                return null;
            }

            // try-with-resources closes the stream after parsing, whether or not parsing succeeds.
            try (localInputStream) {
                nomenclature = loadNomenclatureFromStream(localInputStream);
            }

        } catch (NomenclatureException | IOException e) {
            // Parse and I/O failures are logged and yield null, which also triggers the legacy
            // fallback.
            LOGGER.error(e.getMessage());
        }

        return nomenclature;
    }

}
