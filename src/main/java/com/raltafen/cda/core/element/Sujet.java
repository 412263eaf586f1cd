package com.raltafen.cda.core.element;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.TemplateId;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040RelatedSubject;
import com.raltafen.clm.cda.gen.POCDMT000040Subject;
import com.raltafen.clm.cda.gen.POCDMT000040SubjectPerson;
import com.raltafen.clm.cda.gen.ParticipationTargetSubject;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XDocumentSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The <b>subject</b> section of the CDA document (rendered in the <b>StrucDoc.XML</b> part).<br/>
 * Describe the related subject involved.
 */
public class Sujet {

    /**
     * Personal relationship code of the subject
     */
    private Code.Default patientLien;

    /**
     * Birth date of the subject
     */
    private EffectiveTime.Unique dateNaissance;

    /**
     * Constructor by default
     */
    public Sujet() {
    }


    /**
     * Constructor initializing the relationship code of the subject
     *
     * @param patientLien the relationship code
     */
    public Sujet(Code.Default patientLien) {
        this.patientLien = patientLien;
    }


    /**
     * Sets the birth date of the subject
     *
     * @param dateNaissance the birth date
     */
    public void setDateNaissance(EffectiveTime.Unique dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    /**
     * The string is resolved against the personal-relationship nomenclature; a value that cannot
     * be resolved surfaces as CDAException.
     */
    public void setPatientLien(String patientRelationship) throws CDAException {
        this.patientLien = CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.PERSONAL_RELATIONSHIP_ROLE_TYPE_CODES, patientRelationship);
    }

    /**
     * Indicates the identifier of templates used for issuing origine
     *
     * @return list of <b>Id</b> templates
     */
    private List<Id> getTemplateIds() {
        // A fresh mutable list is built on every call, so adding to the result never changes later
        // calls.
        return new ArrayList<>(Arrays.asList(IdFactory.create(TemplateId.CONFORMITE_SUBJECT_PARTICIPATION_IHE_PCC), IdFactory.create(TemplateId.CONFORMITE_FR_SUJET_CI_SIS)));
    }


    /**
     * Transform the element in POC element <b>POCDMT000040Subject</b>
     * <p>
     * Note: this method is particular as it will add a cell to a TR given as a parameter.
     *
     * @param strucDocTr the tr to add the patient relation too
     * @param refId      ID to use for the reference from the strucDocTr out of the subject relation
     * @return the <b>POCDMT000040Subject</b> element
     */
    public POCDMT000040Subject toPocSubject(StrucDocTr strucDocTr, String refId) {
        // A local factory is used, not UtilityConverter's shared one.
        ObjectFactory of = new ObjectFactory();

        POCDMT000040Subject pocSubject = of.createPOCDMT000040Subject();
        pocSubject.setTypeCode(ParticipationTargetSubject.SBJ);

        pocSubject.getTemplateId().addAll(IdConverter.convertToIIList(getTemplateIds()));

        POCDMT000040RelatedSubject pocRelatedSubject = of.createPOCDMT000040RelatedSubject();
        pocRelatedSubject.setClassCode(XDocumentSubject.PRS);

        // refId links the coded relationship's original text to the narrative cell added below, so
        // both must use the same ID.
        pocRelatedSubject.setCode(CodeConverter.convertToCeWithOriginalText(patientLien, refId));

        //----STRUC DOC----
        StrucDocTd relationTd = of.createStrucDocTd();
        // patientLien must be set before this call, through the constructor or setPatientLien; a
        // null value throws here.
        NarrativePart.addContentToTdWithRef(relationTd, patientLien.getDisplayName(), refId);
        // The strucDocTr passed in is changed as a side effect: one cell is appended per call.
        NarrativePart.addTdToTr(strucDocTr, relationTd);

        // Without a birth date no subject person is attached; the related subject carries only the
        // relationship code.
        if (dateNaissance != null) {
            POCDMT000040SubjectPerson pocSubjectPerson = of.createPOCDMT000040SubjectPerson();
            pocSubjectPerson.setBirthTime(TimeConverter.convertToTS(dateNaissance));
            pocRelatedSubject.setSubject(pocSubjectPerson);
        }
        pocSubject.setRelatedSubject(pocRelatedSubject);
        return pocSubject;
    }
}
