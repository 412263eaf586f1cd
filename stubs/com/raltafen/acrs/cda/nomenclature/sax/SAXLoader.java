/*
 * Stand-in for the maker's nomenclature library (com.raltafen.acrs.cda.nomenclature), which no registry serves:
 * only the members that cda-core calls. It reads the value-set layout of schematron/jeuxDeValeurs:
 * <ValueSet id=".." displayName=".."><ConceptList><Concept code=".." displayName=".." [codeSystem=".."]/>
 */
package com.raltafen.acrs.cda.nomenclature.sax;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.nomenclature.NomenclatureException;
import com.raltafen.acrs.cda.oid.OIDs;

public class SAXLoader {

    public Nomenclature load(InputStream inputStream) throws NomenclatureException {
        NomenclatureImpl[] nomenclature = new NomenclatureImpl[1];
        DefaultHandler handler = new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("ValueSet".equals(qName) && nomenclature[0] == null) {
                    String description = attributes.getValue("description");
                    nomenclature[0] = new NomenclatureImpl(attributes.getValue("id"),
                            description != null ? description : attributes.getValue("displayName"));
                } else if ("Concept".equals(qName) && nomenclature[0] != null) {
                    String codeSystem = attributes.getValue("codeSystem");
                    codeSystem = codeSystem != null ? codeSystem : nomenclature[0].getCodeSystem();
                    nomenclature[0].addNewCode(attributes.getValue("code"), attributes.getValue("displayName"),
                            codeSystem, OIDs.getDisplayName(codeSystem));
                }
            }
        };
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.newSAXParser().parse(inputStream, handler);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new NomenclatureException(e.getMessage());
        }
        if (nomenclature[0] == null) {
            throw new NomenclatureException("No ValueSet element");
        }
        return nomenclature[0];
    }
}
