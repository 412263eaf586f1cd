/*
 * Base section that stores the code, title, id, HTML content and a CdaStructured reference, and
 * fills the code from a LOINC code string. The string constructor calls parse, which asks
 * getDisplayName for the label. That method looks the code up in the nomenclature CodesLoader
 * loads from sectionCodes.xml and throws UnknownCodeException when no display name is found.
 * Emptiness comes from getEntries, and the CDA conversion methods throw until a subclass overrides
 * them.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.oid.OIDs;
import com.raltafen.cda.core.api.CdaStructured;
import com.raltafen.cda.core.exception.UnknownCodeException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.clm.cda.gen.POCDMT000040Section;

public abstract class SectionAbs implements Section {

    private Code code;

    private String title;

    private CdaStructured cdaStructured;

    private Id id;

    private String htmlContent;

    protected static final String SECTION_CODES_FILENAME = "sectionCodes.xml";

    protected SectionAbs() {

    }

    /**
     * Because parse runs here, any override of getDisplayName or getDisplayNameMap executes during
     * construction, before the subclass's own field initializers.
     */
    protected SectionAbs(String code) throws VMException {
        this.parse(code);
    }

    protected final void parse(String code) throws VMException {
        // Builds the code with the LOINC thesaurus OID from OIDs and the display name looked up
        // for that code.
        setCode(CodeFactory.createCode(code, OIDs.Thesaurus.LOINC, this.getDisplayName(code)));
    }

    @Override
    public Code getCode() {
        return this.code;
    }

    public final void setCode(Code code) {
        this.code = code;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public void setCdaStructured(CdaStructured cdaStructured) {
        this.cdaStructured = cdaStructured;
    }

    @Override
    public CdaStructured getCdaStructured() {
        return cdaStructured;
    }

    @Override
    public Id getId() {
        return this.id;
    }

    @Override
    public void setId(Id id) {
        this.id = id;
    }

    @Override
    public boolean isEmpty() {
        // getEntries must return a non-null list here, or this call throws NullPointerException.
        return this.getEntries().isEmpty();
    }

    @Override
    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public String getName() {
        return "Abstract Section without name";
    }

    @Override
    public String getHtmlContent() {
        return this.htmlContent;
    }

    @Override
    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    public com.raltafen.cda.core.section.CdaSections getCdaSection() {
        throw new UnsupportedOperationException("Section not structured don't have CDA sections");
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
        throw new VMException("Not implemented");
    }

    @Override
    public void completeHeadNarrativePart(Object o) {
        // Used to extend the header
    }

    public String getDisplayName(String code) throws VMException {
        // If the nomenclature entry has a null display name, the method throws
        // UnknownCodeException carrying the requested code.
        String displayName = this.getDisplayNameMap().getCode(code).getDisplayName();
        if (displayName == null) {
            throw new UnknownCodeException(code);
        } else {
            return displayName;
        }
    }

    protected Nomenclature getDisplayNameMap() throws VMException {
        return CodesLoader.getInstance().load(SECTION_CODES_FILENAME);
    }
}
