package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.oid.OIDs.Thesaurus;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Code.Medical;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.Observation.Valued;
import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.entity.SubstanceAdministration;
import com.raltafen.cda.core.entity.VSMObservation.ABOGroupRhesus;
import com.raltafen.cda.core.entity.VSMObservation.Allergy;
import com.raltafen.cda.core.entity.VSMObservation.BloodPressure;
import com.raltafen.cda.core.entity.VSMObservation.Death;
import com.raltafen.cda.core.entity.VSMObservation.FamilyMemberDisease;
import com.raltafen.cda.core.entity.VSMObservation.Immunization;
import com.raltafen.cda.core.entity.VSMObservation.Problem;
import com.raltafen.cda.core.entity.VSMObservation.Procedure;
import com.raltafen.cda.core.entity.VSMObservation.SocialHistory;
import com.raltafen.cda.core.entity.ValueUnitPair;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.cda.core.helper.PhysicalFindingMapper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonInclude.Include;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * VSMObservationFactory class.
 * </p>
 */
public class VSMObservationFactory extends ObservationFactory {

    private static final Logger log = LogManager.getLogger(VSMObservationFactory.class);
    private static final String PROPENSION_AUX_EFFETS_INDESIRABLES_CODE = "420134006";
    public static final String DATE_OF_DEATH_CODE = "31211-6";
    public static final String DATE_OF_DEATH_DISPLAY_NAME = "DATE OF DEATH";
    public static final String GEOGRAPHIC_PLACE_OF_DEATH_CODE = "21987-3";
    public static final String GEOGRAPHIC_PLACE_OF_DEATH_DISPLAY_NAME = "GEOGRAPHIC PLACE OF DEATH";

    /**
     * <p>
     * Constructor for VSMObservationFactory.
     * </p>
     */
    private VSMObservationFactory() {
    }

    /**
     * <p>
     * createFamilyMemberDisease.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link com.raltafen.cda.core.entity.Code} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.FamilyMemberDisease} object.
     * @throws com.raltafen.cda.core.exception.VMException if any.
     */
    public static FamilyMemberDisease createFamilyMemberDisease(Id id,
                                                                Code code, EffectiveTime time, String source)
            throws VMException {
        return new FamilyMemberDiseaseImpl(id, code, time, source);
    }

    /**
     * <p>
     * createFamilyMemberDisease.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link java.lang.String} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.FamilyMemberDisease} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static FamilyMemberDisease createFamilyMemberDisease(Id id,
                                                                String code, EffectiveTime time, String source)
            throws CDAException {
        return new FamilyMemberDiseaseImpl(id, code, time, source);
    }

    /**
     * <p>
     * createFamilyMemberDisease.
     * </p>
     *
     * @param id      a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code    a {@link java.lang.String} object.
     * @param time    a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source  a {@link java.lang.String} object.
     * @param subject a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.FamilyMemberDisease} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static FamilyMemberDisease createFamilyMemberDisease(Id id,
                                                                String code, EffectiveTime time, String source, String subject)
            throws CDAException {
        // The subject is resolved through the personal relationship role nomenclature after
        // construction, so an unknown code fails here with a CDAException.
        FamilyMemberDisease disease = new FamilyMemberDiseaseImpl(id,
                code, time, source);
        disease.setSubjectFromNomenclature(subject);
        return disease;
    }

    /**
     * <p>
     * createFamilyMemberDisease.
     * </p>
     *
     * @param id      a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code    a {@link java.lang.String} object.
     * @param time    a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source  a {@link java.lang.String} object.
     * @param subject a {@link java.lang.String} object.
     * @param gender  a {@link java.lang.String} object.
     * @param value   a {@link com.raltafen.cda.core.entity.Code.Medical} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.FamilyMemberDisease} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static FamilyMemberDisease createFamilyMemberDisease(Id id,
                                                                String code, EffectiveTime time, String source,
                                                                String subject, String gender, Medical value)
            throws CDAException {
        return new FamilyMemberDiseaseImpl(id, code, subject, gender, value,
                time, source);
    }

    /**
     * <p>
     * createFamilyMemberDisease.
     * </p>
     *
     * @param id        a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code      a {@link java.lang.String} object.
     * @param time      a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source    a {@link java.lang.String} object.
     * @param subject   a {@link java.lang.String} object.
     * @param gender    a {@link java.lang.String} object.
     * @param textValue a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.FamilyMemberDisease} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static FamilyMemberDisease createFamilyMemberDisease(Id id,
                                                                String code, EffectiveTime time, String source,
                                                                String subject, String gender, String textValue)
            throws CDAException {
        return new FamilyMemberDiseaseImpl(id, code, subject, gender,
                textValue, time, source);
    }

    /**
     * <p>
     * createFamilyMemberDisease.
     * </p>
     *
     * @param id      a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code    a {@link com.raltafen.cda.core.entity.Code} object.
     * @param time    a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source  a {@link java.lang.String} object.
     * @param subject a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.FamilyMemberDisease} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static FamilyMemberDisease createFamilyMemberDisease(Id id,
                                                                Code code, EffectiveTime time, String source, String subject)
            throws CDAException {
        FamilyMemberDisease disease = new FamilyMemberDiseaseImpl(id,
                code, time, source);
        disease.setSubjectFromNomenclature(subject);
        return disease;
    }

    /**
     * <p>
     * createFamilyMemberDisease.
     * </p>
     *
     * @param id              a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code            a {@link com.raltafen.cda.core.entity.Code} object.
     * @param translationCode a {@link java.lang.String} object.
     * @param time            a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source          a {@link java.lang.String} object.
     * @param subject         a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.FamilyMemberDisease} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static FamilyMemberDisease createFamilyMemberDisease(Id id,
                                                                Code code, String translationCode, EffectiveTime time,
                                                                String source, String subject) throws CDAException {
        // The translation code is applied after the subject, as a synonym of the disease code.
        FamilyMemberDisease disease = createFamilyMemberDisease(id, code,
                time, source, subject);
        disease.setSynonym(translationCode);
        return disease;
    }

    /**
     * <p>
     * createAllergy.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link com.raltafen.cda.core.entity.Code} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Allergy} object.
     */
    public static Allergy createAllergy(Id id, Code code, EffectiveTime time,
                                        String source) {
        return new AllergyImpl(id, code, time, source);
    }

    /**
     * <p>
     * createAllergy.
     * </p>
     *
     * @param id          a {@link com.raltafen.cda.core.entity.Id} object.
     * @param displayName a {@link java.lang.String} object.
     * @param time        a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source      a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Allergy} object.
     */
    public static Allergy createAllergy(Id id, String displayName,
                                        EffectiveTime time, String source) {
        return new AllergyImpl(id, displayName, time, source);
    }

    /**
     * <p>
     * createProblem.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link java.lang.String} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Problem} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static Problem createProblem(Id id, String code, EffectiveTime time,
                                        String source) throws CDAException {
        return new ProblemImpl(id, code, time, source);
    }

    /**
     * <p>
     * createProblem.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param snomed a {@link java.lang.String} object.
     * @param hiadt  a {@link com.raltafen.cda.core.entity.Code.Medical} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Problem} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static Problem createProblem(Id id, String snomed, Medical hiadt,
                                        EffectiveTime time, String source) throws CDAException {
        return new ProblemImpl(id, snomed, hiadt, time, source);
    }

    /**
     * <p>
     * createProblem.
     * </p>
     *
     * @param id        a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code      a {@link java.lang.String} object.
     * @param textValue a {@link java.lang.String} object.
     * @param time      a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source    a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Problem} object.
     * @throws com.raltafen.cda.core.exception.CDAException if any.
     */
    public static Problem createProblem(Id id, String code, String textValue,
                                        EffectiveTime time, String source)
            throws CDAException {
        return new ProblemImpl(id, code, textValue, time, source);
    }

    /**
     * <p>
     * createProblem.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link com.raltafen.cda.core.entity.Code} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Problem} object.
     * @throws com.raltafen.cda.core.exception.VMException if any.
     */
    public static Problem createProblem(Id id, Code code, EffectiveTime time,
                                        String source) throws VMException {
        return new ProblemImpl(id, code, time, source);
    }

    /**
     * <p>
     * createProblem.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param snomed a {@link com.raltafen.cda.core.entity.Code} object.
     * @param hiadt  a {@link com.raltafen.cda.core.entity.Code.Medical} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Problem} object.
     * @throws com.raltafen.cda.core.exception.VMException if any.
     */
    public static Problem createProblem(Id id, Code snomed, Medical hiadt,
                                        EffectiveTime time, String source) throws VMException {
        return new ProblemImpl(id, snomed, hiadt, time, source);
    }

    /**
     * <p>
     * createProblem.
     * </p>
     *
     * @param id        a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code      a {@link com.raltafen.cda.core.entity.Code} object.
     * @param textValue a {@link java.lang.String} object.
     * @param time      a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source    a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Problem} object.
     * @throws com.raltafen.cda.core.exception.VMException if any.
     */
    public static Problem createProblem(Id id, Code code, String textValue,
                                        EffectiveTime time, String source)
            throws VMException {
        // The text value is set after construction, which keeps this overload free of the
        // CDAException that the String-code path can raise.
        ProblemImpl result = new ProblemImpl(id, code, time, source);
        result.setTextValue(textValue);
        return result;
    }

    /**
     * <p>
     * createProblem.
     * </p>
     *
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Problem} object.
     */
    public static Problem createProblem() {
        return new ProblemImpl();
    }

    /**
     * <p>
     * createProcedure.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link com.raltafen.cda.core.entity.Code} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Procedure} object.
     */
    public static Procedure createProcedure(Id id, Code code,
                                            EffectiveTime time, String source) {
        return new ProcedureImpl(id, code, time, source);
    }

    /**
     * <p>
     * createImmunization.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link com.raltafen.cda.core.entity.Code} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Immunization} object.
     */
    public static Immunization createImmunization(Id id, Code code,
                                                  EffectiveTime time, String source) {
        return new ImmunizationImpl(id, code, time, source);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param codes  a {@link java.lang.String} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws CDAException if any.
     */
    public static SocialHistory createSocialHistory(Id id, String codes,
                                                    String source) throws CDAException {
        return new SocialHistoryImpl(id, codes, source);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id        a {@link com.raltafen.cda.core.entity.Id} object.
     * @param codes     a {@link java.lang.String} object.
     * @param source    a {@link java.lang.String} object.
     * @param textValue a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws CDAException if any.
     */
    public static SocialHistory createSocialHistory(Id id, String codes,
                                                    String source, String textValue) throws CDAException {
        return new SocialHistoryImpl(id, codes, source, textValue);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id        a {@link com.raltafen.cda.core.entity.Id} object.
     * @param codes     a {@link java.lang.String} object.
     * @param source    a {@link java.lang.String} object.
     * @param textValue a {@link java.lang.String} object.
     * @param time      a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws CDAException if any.
     */
    public static SocialHistory createSocialHistory(Id id, String codes,
                                                    String source, String textValue, EffectiveTime time) throws CDAException {
        return new SocialHistoryImpl(id, codes, source, textValue, time);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id        a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code      a {@link com.raltafen.cda.core.entity.Code} object.
     * @param source    a {@link java.lang.String} object.
     * @param textValue a {@link java.lang.String} object.
     * @param time      a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws VMException if any.
     */
    public static SocialHistory createSocialHistory(Id id, Code code, String source, String textValue, EffectiveTime time) throws VMException {
        return new SocialHistoryImpl(id, code, source, textValue, time);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link com.raltafen.cda.core.entity.Code} object.
     * @param source a {@link java.lang.String} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws VMException if any.
     */
    public static SocialHistory createSocialHistory(Id id, Code code, String source) throws VMException {
        return new SocialHistoryImpl(id, code, source);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param codes  a {@link java.lang.String} object.
     * @param source a {@link java.lang.String} object.
     * @param pair   a
     *               {@link com.raltafen.cda.core.entity.ValueUnitPair} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws CDAException if any.
     */
    public static SocialHistory createSocialHistory(Id id, String codes,
                                                    String source, ValueUnitPair pair) throws CDAException {
        return new SocialHistoryImpl(id, codes, source, pair);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param codes  a {@link java.lang.String} object.
     * @param source a {@link java.lang.String} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws CDAException if any.
     */
    public static SocialHistory createSocialHistory(Id id, String codes,
                                                    String source, EffectiveTime time) throws CDAException {
        return new SocialHistoryImpl(id, codes, source, time);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param codes  a {@link java.lang.String} object.
     * @param source a {@link java.lang.String} object.
     * @param pair   a
     *               {@link com.raltafen.cda.core.entity.ValueUnitPair} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws CDAException if any.
     */
    public static SocialHistory createSocialHistory(Id id, String codes,
                                                    String source, ValueUnitPair pair, EffectiveTime time)
            throws CDAException {
        return new SocialHistoryImpl(id, codes, source, pair, time);
    }

    /**
     * <p>
     * createSocialHistory.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code   a {@link com.raltafen.cda.core.entity.Code} object.
     * @param source a {@link java.lang.String} object.
     * @param pair   a
     *               {@link com.raltafen.cda.core.entity.ValueUnitPair} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.SocialHistory} object.
     * @throws VMException if any.
     */
    public static SocialHistory createSocialHistory(Id id, Code code,
                                                    String source, ValueUnitPair pair, EffectiveTime time)
            throws VMException {
        return new SocialHistoryImpl(id, code, source, pair, time);
    }

    /**
     * <p>
     * createWeight.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param weight a double.
     * @return a {@link com.raltafen.cda.core.entity.Observation.Valued} object.
     * @throws VMException if any.
     */
    public static Valued createWeight(Id id, EffectiveTime time, double weight) throws VMException {
        // The weight is always recorded in kilograms, so callers must convert beforehand: 72.5
        // means 72.5 kg.
        return new WeightImpl(id, time, ValueUnitPairFactory.create(weight, "kg"));
    }

    /**
     * <p>
     * createHeight.
     * </p>
     *
     * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
     * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param height a double.
     * @return a {@link com.raltafen.cda.core.entity.Observation.Valued}
     * object.
     * @throws VMException if any.
     */
    public static Valued createHeight(Id id, EffectiveTime time,
                                      double height) throws VMException {
        // The height is always in metres, not centimetres: 1.75 means 175 cm.
        return new HeightImpl(id, time, ValueUnitPairFactory.create(height, "m"));
    }

    /**
     * <p>
     * createBloodPressure.
     * </p>
     *
     * @param id         a {@link com.raltafen.cda.core.entity.Id} object.
     * @param time       a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param systolic   a double.
     * @param diastolic a double.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.BloodPressure}
     * object.
     * @throws VMException if any.
     */
    public static BloodPressure createBloodPressure(Id id,
                                                    EffectiveTime time, double systolic, double diastolic)
            throws VMException {
        // The organizer and both components share the same effective time. The id goes only on the
        // organizer, and both components are measured in mm[Hg].
        BloodPressure result = new BloodPressureVSMObservationImpl(id, time);

        ValueUnitPair systolicPair = ValueUnitPairFactory.create(systolic, "mm[Hg]" );
        result.setIntravascularSystolic(new SystolicObservationImpl(time, systolicPair));

        ValueUnitPair diastolicPair = ValueUnitPairFactory.create(diastolic, "mm[Hg]" );
        result.setIntravascularDiastolic(new DiastolicObservationImpl(time, diastolicPair));

        return result;
    }

    /**
     * <p>
     * createABOGroupRhesus.
     * </p>
     *
     * @param id      a {@link com.raltafen.cda.core.entity.Id} object.
     * @param time    a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param ABOcode a {@link java.lang.String} object.
     * @param Rhesus  a {@link java.lang.String} object.
     * @return a
     * {@link com.raltafen.cda.core.entity.VSMObservation.ABOGroupRhesus} object.
     * @throws CDAException if any.
     */
    public static ABOGroupRhesus createABOGroupRhesus(Id id,
                                                      EffectiveTime time, String ABOcode, String Rhesus)
            throws CDAException {
        ABOGroupRhesus result = new ABOGroupRhesusVSMObservationImpl(id,
                time);
        result.setABOGroup(ABOcode);
        result.setRhesus(Rhesus);
        return result;
    }

    /**
     * <p>
     * createABOGroupRhesus.
     * </p>
     *
     * @param id         a {@link com.raltafen.cda.core.entity.Id} object.
     * @param code       a {@link com.raltafen.cda.core.entity.Code} object.
     * @param time       a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @param ABOcode    a {@link java.lang.String} object.
     * @param rhesuscode a {@link java.lang.String} object.
     * @return a
     * {@link com.raltafen.cda.core.entity.VSMObservation.ABOGroupRhesus} object.
     * @throws CDAException if any.
     */
    public static ABOGroupRhesus createABOGroupRhesus(Id id, Code code, EffectiveTime time, String ABOcode, String rhesuscode) throws CDAException {
        // The caller's code replaces the default LOINC ABO/Rhesus code.
        ABOGroupRhesus result = new ABOGroupRhesusVSMObservationImpl(id, code, time);
        result.setABOGroup(ABOcode);
        result.setRhesus(rhesuscode);
        return result;
    }

    /**
     * <p>
     * createDeath.
     * </p>
     *
     * @param id   a {@link com.raltafen.cda.core.entity.Id} object.
     * @param time a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
     * @return a {@link com.raltafen.cda.core.entity.VSMObservation.Death} object.
     * @throws VMException if any.
     */
    public static Death createDeath(Id id, EffectiveTime time) throws VMException {
        return new DeathImpl(id, time);
    }

    /**
     * a Allergy typically might include noted adverse reactions to medications.
     */
    public static class AllergyImpl extends ObservationAbs implements
            Allergy {
        private Code type;

        private Code severity;

        private Code reaction;

        private Code.Value value;

        public AllergyImpl() {
        }

        AllergyImpl(Id id, Code code, EffectiveTime time, String source) {
            super(id, code, time, source);
        }

        AllergyImpl(Id id, String displayName, EffectiveTime time,
                    String source) {
            // A code is built holding only the display name, with no code value or code system.
            super(id, null, time, source);
            Code code = CodeFactory.createCode();
            code.setDisplayName(displayName);
            setCode(code);
        }

        /**
         * <p>
         * Getter for the field <code>type</code>.
         * </p>
         *
         * @return the type
         */
        @Override
        @JsonDeserialize(as = CodeFactory.DefaultImpl.class)
        public Code getType() {
            return type;
        }

        /**
         * <p>
         * Setter for the field <code>type</code>.
         * </p>
         *
         * @param type the type to set
         */
        public void setType(Code type) {
            this.type = type;
        }

        /**
         * <p>
         * Getter for the field <code>severity</code>.
         * </p>
         *
         * @return the severity
         */
        @Override
        @JsonDeserialize(as = CodeFactory.DefaultImpl.class)
        public Code getSeverity() {
            return severity;
        }

        /**
         * <p>
         * Setter for the field <code>severity</code>.
         * </p>
         *
         * @param severity the severity to set
         */
        @Override
        public void setSeverity(Code severity) {
            this.severity = severity;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setTypeFromNomenclature(String Type) throws CDAException {
            // A blank or null type falls back to the SNOMED CT concept held in
            // PROPENSION_AUX_EFFETS_INDESIRABLES_CODE, so an allergy always gets a type code
            // rather than none.
            if (StringUtils.isBlank(Type))
                Type = PROPENSION_AUX_EFFETS_INDESIRABLES_CODE;

            // The type is resolved against two nomenclatures at once, the general adverse-event
            // type list and the drug allergy type list.
            setType(CodeFactory.createCode(Type,
                    getTypeCodes(), getDrugTypeCodes()));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setSeverityFromNomenclature(String code)
                throws CDAException {
            setSeverity(CodeFactory.createCode(getSeverityCodes(), code));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public Nomenclature getSeverityCodes() throws CDAException {
            return CodesLoader.getInstance().load(
                    NomenclatureAns.CRITICALITY_ALLERGY);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public Nomenclature getTypeCodes() throws CDAException {
            return CodesLoader.getInstance().load(
                    NomenclatureAns.TYPE_EVENEMENT_INDESIRABLE_PREVISIBLE);
        }

        /**
         * <p>
         * getDrugTypeCodes.
         * </p>
         *
         * @return a {@link com.raltafen.acrs.cda.nomenclature.Nomenclature}
         * object.
         * @throws com.raltafen.cda.core.exception.CDAException if any.
         */
        @Override
        @JsonIgnore
        public Nomenclature getDrugTypeCodes() throws CDAException {
            return CodesLoader.getInstance().load(NomenclatureAns.DRUG_ALLERGY_TYPE_CODES);
        }

        /**
         * <p>
         * Returns the reaction.
         * </p>
         *
         * @return the reaction
         */
        @Override
        @JsonDeserialize(as = CodeFactory.DefaultImpl.class)
        public Code getReaction() {
            return reaction;
        }

        /**
         * <p>
         * Sets the reaction.
         * </p>
         *
         * @param reaction the reaction to set
         */
        @Override
        public void setReaction(Code reaction) {
            this.reaction = reaction;
        }

        /**
         * <p>
         * Getter for the field <code>value</code>.
         * </p>
         *
         * @return a {@link com.raltafen.cda.core.entity.Code.Value} object.
         */
        @Override
        @JsonDeserialize(as = CodeFactory.ValueCodeImpl.class)
        public Code.Value getValue() {
            return value;
        }

        /**
         * <p>
         * Setter for the field <code>value</code>.
         * </p>
         *
         * @param value a {@link com.raltafen.cda.core.entity.Code.Value} object.
         */
        @Override
        public void setValue(Code.Value value) {
            this.value = value;
        }

        /**
         * <p>
         * getStatusCodes.
         * </p>
         *
         * @return a {@link com.raltafen.acrs.cda.nomenclature.Nomenclature}
         * object.
         * @throws com.raltafen.cda.core.exception.CDAException if any.
         */
        @Override
        @JsonIgnore
        public Nomenclature getStatusCodes() throws CDAException {
            return CodesLoader.getInstance().load(
                    NomenclatureAns.ALLERGY_INTOLERANCE_CLINICAL);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setStatusFromNomenclature(String Status)
                throws CDAException {
            setStatus(CodeFactory.createCode(getStatusCodes(), Status));
        }
    }

    /**
     * in some cases, such as when the patient reports that his or her mother had colon
     * cancer as a teenager, the patients family member may be coded using the Value Set
     * for Role.code, as specified by HL7.
     */
    public static class FamilyMemberDiseaseImpl extends ObservationAbs implements FamilyMemberDisease {
        private Code subject;

        private Code.Medical value;

        private String textValue;

        private Code gender;

        public FamilyMemberDiseaseImpl() {
            super();
        }

        public FamilyMemberDiseaseImpl(Id id, Code code,
                                       EffectiveTime time, String source) {
            super(id, code, time, source);
        }

        /**
         * <p>
         * Constructor for FamilyMemberDiseaseImpl.
         * </p>
         *
         * @param id     a {@link com.raltafen.cda.core.entity.Id} object.
         * @param code   a {@link java.lang.String} object.
         * @param time   a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
         * @param source a {@link java.lang.String} object.
         * @throws com.raltafen.cda.core.exception.CDAException if any.
         */
        public FamilyMemberDiseaseImpl(Id id, String code,
                                       EffectiveTime time, String source) throws CDAException {
            this(id, CodeFactory.createProblemCode(code), time, source);

        }

        /**
         * <p>
         * Constructor for FamilyMemberDiseaseImpl.
         * </p>
         *
         * @param id      a {@link com.raltafen.cda.core.entity.Id} object.
         * @param code    a {@link java.lang.String} object.
         * @param subject a {@link java.lang.String} object.
         * @param gender  a {@link java.lang.String} object.
         * @param value   a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         * @param time    a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
         * @param source  a {@link java.lang.String} object.
         * @throws com.raltafen.cda.core.exception.CDAException if any.
         */
        public FamilyMemberDiseaseImpl(Id id, String code, String subject,
                                       String gender, Medical value, EffectiveTime time,
                                       String source) throws CDAException {
            // The subject, value and gender are each applied only when non-null, leaving the
            // matching field null otherwise. The subject and gender go through nomenclature
            // lookups and may throw.
            this(id, CodeFactory.createProblemCode(code), time, source);
            if (subject != null)
                setSubjectFromNomenclature(subject);
            if (value != null) {
                setValue(value);
            }
            if (gender != null) {
                setGenderFromNomenclature(gender);
            }
        }

        /**
         * <p>
         * Constructor for FamilyMemberDiseaseImpl.
         * </p>
         *
         * @param id        a {@link com.raltafen.cda.core.entity.Id} object.
         * @param code      a {@link java.lang.String} object.
         * @param subject   a {@link java.lang.String} object.
         * @param gender    a {@link java.lang.String} object.
         * @param textValue a {@link java.lang.String} object.
         * @param time      a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
         * @param source    a {@link java.lang.String} object.
         * @throws com.raltafen.cda.core.exception.CDAException if any.
         */
        public FamilyMemberDiseaseImpl(Id id, String code, String subject,
                                       String gender, String textValue, EffectiveTime time,
                                       String source) throws CDAException {
            this(id, CodeFactory.createProblemCode(code), time, source);
            if (subject != null)
                setSubjectFromNomenclature(subject);
            if (textValue != null) {
                setTextValue(textValue);
            }
            if (gender != null) {
                setGenderFromNomenclature(gender);
            }
        }

        /**
         * <p>
         * Constructor for FamilyMemberDiseaseImpl.
         * </p>
         *
         * @param id        a {@link com.raltafen.cda.core.entity.Id} object.
         * @param code      a {@link com.raltafen.cda.core.entity.Code} object.
         * @param textValue a {@link java.lang.String} object.
         * @param time      a {@link com.raltafen.cda.core.entity.EffectiveTime} object.
         * @param source    a {@link java.lang.String} object.
         */
        public FamilyMemberDiseaseImpl(Id id, Code code,
                                       String textValue, EffectiveTime time, String source) {
            super(id, code, time, source);
            if (textValue != null) {
                setTextValue(textValue);
            }
        }

        /**
         * <p>
         * Getter for the field <code>subject</code>.
         * </p>
         *
         * @return the subject
         */
        @Override
        @JsonDeserialize(as = CodeFactory.DefaultImpl.class)
        public Code getSubject() {
            return subject;
        }

        /**
         * <p>
         * Setter for the field <code>subject</code>.
         * </p>
         *
         * @param subject the subject to set
         */
        @Override
        public void setSubject(Code subject) {
            this.subject = subject;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setSubjectFromNomenclature(String subject)
                throws CDAException {
            setSubject(CodeFactory.createCode(getSubjectCodes(), subject));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public Nomenclature getSubjectCodes() throws CDAException {
            return CodesLoader.getInstance().load(
                    NomenclatureAns.PERSONAL_RELATIONSHIP_ROLE_TYPE_CODES);
        }

        /**
         * <p>
         * Getter for the field <code>value</code>.
         * </p>
         *
         * @return a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         */
        @Override
        @JsonDeserialize(as = CodeFactory.MedicalCodeImpl.class)
        public Medical getValue() {
            return value;
        }

        /**
         * <p>
         * Setter for the field <code>value</code>.
         * </p>
         *
         * @param value a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         */
        @Override
        public void setValue(Medical value) {
            this.value = value;
        }

        /**
         * <p>
         * Getter for the field <code>textValue</code>.
         * </p>
         *
         * @return a {@link java.lang.String} object.
         */
        @Override
        public String getTextValue() {
            return textValue;
        }

        /**
         * <p>
         * Setter for the field <code>textValue</code>.
         * </p>
         *
         * @param textValue a {@link java.lang.String} object.
         */
        @Override
        public void setTextValue(String textValue) {
            this.textValue = textValue;
        }

        /**
         * {@inheritDoc}
         */
        @JsonIgnore
        public void setCodeFromNomenclature(String code) throws CDAException {
            setCode(CodeFactory.createProblemCode(code));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonDeserialize(as = CodeFactory.GenderCodeImpl.class)
        public Code getGender() {
            return gender;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setGender(Code gender) {
            this.gender = gender;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setGenderFromNomenclature(String code) throws CDAException {
            setGender(CodeFactory.createCode(getGenderCodes(), code));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public Nomenclature getGenderCodes() throws CDAException {
            return CodesLoader.getInstance().load(NomenclatureAns.ADMINISTRATIVE_GENDER_CODES);
        }
    }

    /**
     * Provides information related to a disease, illness, or injury that has been reported
     * by a patient or observed by a care provider during the patients encounter.
     */
    public static class ProblemImpl extends ObservationAbs implements Problem {
        /**
         * This field is a mutable raw list. addRelationShip appends to whatever list
         * setRelationShips last installed, and that list must not be null.
         */
        private List relationShips = new ArrayList();

        private Medical value;

        private String textValue;

        public ProblemImpl() {
            super();
        }

        public ProblemImpl(Id id, String code, EffectiveTime time, String source) throws CDAException {
            this(id, CodeFactory.createProblemCode(code), time, source);
        }

        public ProblemImpl(Id id, String snomedCode, Medical hiadt, EffectiveTime time, String source) throws CDAException {
            // Goes through the String-code constructor, so the SNOMED code is resolved by
            // createProblemCode before the value is attached.
            this(id, snomedCode, time, source);
            setValue(hiadt);
        }

        public ProblemImpl(Id id, String code, String textValue, EffectiveTime time, String source) throws CDAException {
            this(id, code, time, source);
            setTextValue(textValue);
        }

        public ProblemImpl(Id id, Code code, EffectiveTime time, String source) {
            super(id, code, time, source);
        }

        public ProblemImpl(Id id, Code snomedCode, Medical hiadt, EffectiveTime time, String source) {
            this(id, snomedCode, time, source);
            setValue(hiadt);
        }

        /**
         * <p>
         * Getter for the field <code>value</code>.
         * </p>
         *
         * @return a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         */
        @Override
        @JsonDeserialize(as = CodeFactory.MedicalCodeImpl.class)
        public Medical getValue() {
            return value;
        }

        /**
         * <p>
         * Setter for the field <code>value</code>.
         * </p>
         *
         * @param value a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         */
        @Override
        public void setValue(Medical value) {
            // Also sets this problem as the code's parent when the value is a Code, so the value
            // can reach its enclosing observation; a Medical that is not a Code is stored without
            // a parent link.
            this.value = value;
            if (value instanceof Code) {
                value.setParent(this);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setValue(String codeSystem, String type, String displayName, String originalText) {
            log.debug("ProblemImpl.setValue(String...)");
            // Failures to build the medical code are logged and swallowed, so this setter never
            // throws; on failure the previous value stays in place and the caller gets no signal.
            try {
                this.setValue(CodeFactory.createMedicalCode(codeSystem, type, displayName, originalText));
            } catch (VMException ex) {
                log.error(ex);
            }
        }

        /**
         * {@inheritDoc}
         */
        @JsonIgnore
        public void setCodeFromNomenclature(String code) throws CDAException {
            log.debug("ProblemImpl.setCode : " + code);
            setCode(CodeFactory.createProblemCode(code));

        }

        @Override
        public void setTextValue(String textValue) {

            this.textValue = textValue;

        }

        @Override
        public String getTextValue() {

            return textValue;

        }

        void addRelationShip(SubstanceAdministration relation) {
            getRelationShips().add(relation);
        }

        /**
         * <p>
         * Getter for the field <code>relationShips</code>.
         * </p>
         *
         * @return a {@link java.util.List} object.
         */
        @Override
        @JsonInclude(Include.NON_EMPTY)
        public List getRelationShips() {
            return relationShips;
        }

        /**
         * <p>
         * Setter for the field <code>relationShips</code>.
         * </p>
         *
         * @param relationShips a {@link java.util.List} object.
         */
        public void setRelationShips(List relationShips) {
            this.relationShips = relationShips;
        }

    }

    /**
     * Represents a Blood Pressure vital sign. It is an Organizer entry type composed of
     * observations of IntravascularSystollic and IntravascularDiastolic
     *
     */
    public static class BloodPressureVSMObservationImpl extends
            ObservationAbs implements BloodPressure {
        private Valued intravascularSystolic;

        private Valued intravascularDiastolic;

        private static Code bloodPressureCode;

        public BloodPressureVSMObservationImpl() throws VMException {
            // The no-argument constructor still applies the default blood pressure code.
            this(null, null);
        }

        public BloodPressureVSMObservationImpl(Id id,
                                               EffectiveTime time) throws VMException {
            // The constructor passes no source and always uses the shared LOINC blood pressure
            // code.
            this(id, getBloodPressureCode(), time);
        }

        public BloodPressureVSMObservationImpl(Id id, Code code,
                                               EffectiveTime time) throws VMException {
            super(id, code, time, null);
        }

        /**
         * <p>
         * Getter for the field <code>intravascularSystolic</code>.
         * </p>
         *
         * @return a {@link com.raltafen.cda.core.entity.Observation.Valued object}
         */
        @Override
        public Valued getIntravascularSystolic() {
            return intravascularSystolic;
        }

        /**
         * <p>
         * Setter for the field <code>intravascularSystolic</code>.
         * </p>
         *
         * @param pressureSys a {@link com.raltafen.cda.core.entity.Observation.Valued} object.
         */
        @Override
        public void setIntravascularSystolic(Valued pressureSys) {
            this.intravascularSystolic = pressureSys;
        }

        /**
         * <p>
         * Getter for the field <code>intravascularDiastolic</code>.
         * </p>
         *
         * @return a {@link com.raltafen.cda.core.entity.Observation.Valued object}
         */
        @Override
        public Valued getIntravascularDiastolic() {
            return intravascularDiastolic;
        }

        /**
         * <p>
         * Setter for the field <code>intravascularDiastolic</code>.
         * </p>
         *
         * @param intravascularDiastolic a {@link com.raltafen.cda.core.entity.Observation.Valued} object.
         */
        @Override
        public void setIntravascularDiastolic(Valued intravascularDiastolic) {
            this.intravascularDiastolic = intravascularDiastolic;
        }

        /**
         * Propagates the section to the systolic and diastolic components so that all three
         * entries end up in the same section. Components set after this call do not receive the
         * section.
         */
        @Override
        public void setSection(Section section) {
            super.setSection(section);

            if (getIntravascularSystolic() != null)
                getIntravascularSystolic().setSection(section);

            if (getIntravascularDiastolic() != null)
                getIntravascularDiastolic().setSection(section);

        }

        private static Code getBloodPressureCode() throws VMException {
            // Lazy, unsynchronized initialisation of a shared static code: two threads arriving
            // together may each build one and the last write wins. The same Code instance is then
            // shared by every blood pressure built afterwards.
            if (bloodPressureCode == null) {
                bloodPressureCode = CodeFactory.createCode(PhysicalFindingMapper.BLOOD_PRESSURE_CODE,
                        Thesaurus.LOINC, PhysicalFindingMapper.BLOOD_PRESSURE_DISPLAY_NAME);
            }

            return bloodPressureCode;
        }

    }

    public static class SystolicObservationImpl extends ValuedImpl
            implements Valued {
        private static Code systolicCode;

        public SystolicObservationImpl()
                throws VMException {
            super(null, getSystolicCode(), null, null);
        }

        public SystolicObservationImpl(EffectiveTime time, ValueUnitPair valueUnitPair)
                throws VMException {
            super(null, getSystolicCode(), time, valueUnitPair);
        }

        private static Code getSystolicCode() throws VMException {
            if (systolicCode == null) {
                systolicCode = CodeFactory.createMedicalCode(PhysicalFindingMapper.INTRAVASCULAR_SYSTOLIC_CODE,
                        Thesaurus.LOINC, "INTRAVASCULAR SYSTOLIC");
            }

            return systolicCode;
        }

        @Override
        public Code getCode() {
            try {
                // A code set explicitly on the instance wins; otherwise it falls back to the
                // shared LOINC systolic code, so getCode never returns null.
                return super.getCode() != null ? super.getCode() : getSystolicCode();
            } catch (VMException ex) {
                // VMException is checked but getCode cannot declare it, so it is rethrown as an
                // unchecked exception.
                throw new RuntimeException(ex);
            }
        }

        @Override
        public void setEffectiveTime(EffectiveTime effectiveTime) {
            super.setEffectiveTime(effectiveTime);
        }
    }

    public static class DiastolicObservationImpl extends ValuedImpl
            implements Valued {
        private static Code diastolicCode;

        public DiastolicObservationImpl()
                throws VMException {
            super(null, getDiastolicCode(), null, null);
        }

        public DiastolicObservationImpl(EffectiveTime time, ValueUnitPair valueUnitPair)
                throws VMException {
            super(null, getDiastolicCode(), time, valueUnitPair);
        }

        private static Code getDiastolicCode() throws VMException {
            if (diastolicCode == null) {
                diastolicCode = CodeFactory.createMedicalCode(PhysicalFindingMapper.INTRAVASCULAR_DIASTOLIC_CODE,
                        Thesaurus.LOINC, "INTRAVASCULAR DIASTOLIC");
            }

            return diastolicCode;
        }

        @Override
        public Code getCode() {
            try {
                // A code set explicitly on the instance wins; otherwise it falls back to the
                // shared LOINC diastolic code, so getCode never returns null.
                return super.getCode() != null ? super.getCode() : getDiastolicCode();
            } catch (VMException ex) {
                // VMException is checked but getCode cannot declare it, so it is rethrown as an
                // unchecked exception.
                throw new RuntimeException(ex);
            }
        }

        @Override
        public void setEffectiveTime(EffectiveTime effectiveTime) {
            super.setEffectiveTime(effectiveTime);
        }
    }

    /**
     * Represents a Weight vital sign. It is an Observation entry type.
     *
     */
    public static class WeightImpl extends ValuedImpl implements Valued {
        private static Code weightCode;

        public WeightImpl() throws VMException {
            super(null, getWeightCode(), null, null);
        }

        public WeightImpl(Id id, EffectiveTime time,
                          ValueUnitPair valueUnitPair) throws VMException {
            super(id, getWeightCode(), time, valueUnitPair);
        }

        private static Code getWeightCode() throws VMException {
            if (weightCode == null) {
                weightCode = CodeFactory.createMedicalCode(PhysicalFindingMapper.BODY_WEIGHT_CODE,
                        Thesaurus.LOINC, PhysicalFindingMapper.BODY_WEIGHT_DISPLAY_NAME);
            }

            return weightCode;
        }

    }

    /**
     * Represents a Height vital sign. It is an Observation entry type.
     */
    public static class HeightImpl extends ValuedImpl implements Valued {
        private static Code heightCode;

        public HeightImpl() throws VMException {
            super(null, getHeightCode(), null, null);
        }

        public HeightImpl(Id id, EffectiveTime time,
                          ValueUnitPair valueUnitPair) throws VMException {
            super(id, getHeightCode(), time, valueUnitPair);
        }

        private static Code getHeightCode() throws VMException {
            if (heightCode == null) {
                heightCode = CodeFactory.createMedicalCode(PhysicalFindingMapper.BODY_HEIGHT_CODE,
                        Thesaurus.LOINC, PhysicalFindingMapper.BODY_HEIGHT_DISPLAY_NAME);
            }

            return heightCode;
        }
    }

    public static class ABOGroupRhesusVSMObservationImpl extends
            ObservationAbs implements ABOGroupRhesus {

        /**
         * A lazily built LOINC code shared across instances, initialised in the same
         * unsynchronized way as the other static codes.
         */
        private static Medical ABOGroupRhesusCode;

        private Medical ABOGroup;

        private Medical rhesus;

        public ABOGroupRhesusVSMObservationImpl() throws VMException {
            // The no-argument constructor still applies the default ABO/Rhesus code, because a
            // null id and time go through the two-argument path.
            this(null, null);
        }

        ABOGroupRhesusVSMObservationImpl(Id id, EffectiveTime time)
                throws VMException {
            this(id, getABOGroupRhesusCode(), time);
        }

        ABOGroupRhesusVSMObservationImpl(Id id, Code code, EffectiveTime time) throws VMException {
            super(id, code, time, null);
        }

        /**
         * <p>
         * Getter for the field <code>ABOGroup</code>.
         * </p>
         *
         * @return a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         */
        @Override
        public Medical getABOGroup() {
            return ABOGroup;
        }

        /**
         * <p>
         * Setter for the field <code>ABOGroup</code>.
         * </p>
         *
         * @param aBOCode a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         */
        @JsonSetter
        public void setABOGroup(Medical aBOCode) {
            ABOGroup = aBOCode;
        }

        /**
         * <p>
         * Getter for the field <code>rhesus</code>.
         * </p>
         *
         * @return a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         */
        @Override
        public Medical getRhesus() {
            return rhesus;
        }

        /**
         * <p>
         * Setter for the field <code>rhesus</code>.
         * </p>
         *
         * @param rhesus a {@link com.raltafen.cda.core.entity.Code.Medical} object.
         */
        @JsonSetter
        public void setRhesus(Medical rhesus) {
            this.rhesus = rhesus;
        }

        private static Medical getABOGroupRhesusCode() throws VMException {
            if (ABOGroupRhesusCode == null) {
                ABOGroupRhesusCode = CodeFactory.createMedicalCode(PhysicalFindingMapper.ABO_RH_CODE, Thesaurus.LOINC,
                        PhysicalFindingMapper.ABO_RH_DISPLAY_NAME);
            }

            return ABOGroupRhesusCode;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public Nomenclature getABOGroupCodes() throws CDAException {
            return CodesLoader.getInstance().load(
                    NomenclatureAns.ABO_GROUP_CODES);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setABOGroup(String code) throws CDAException {
            setABOGroup(CodeFactory.createMedicalCode(
                    getABOGroupCodes(), code));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public Nomenclature getRhesusCodes() throws CDAException {
            return CodesLoader.getInstance().load(
                    NomenclatureAns.RHESUS_CODES);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setRhesus(String code) throws CDAException {
            setRhesus(CodeFactory.createMedicalCode(
                    getRhesusCodes(), code));
        }
    }

    /**
     * Encapsulates a particular vaccine-related observation related to a patients health
     * and wellness.
     *
     */
    public static class ImmunizationImpl extends ObservationAbs implements
            Immunization {
        private List reasons = new ArrayList();

        public ImmunizationImpl() {
        }

        public ImmunizationImpl(Id id, Code code, EffectiveTime time, String source) {
            super(id, code, time, source);
        }

        /**
         * <p>
         * Getter for the field <code>reasons</code>.
         * </p>
         *
         * @return the reasons
         */
        @Override
        public List getReasons() {
            return reasons;
        }

        /**
         * <p>
         * Setter for the field <code>reasons</code>.
         * </p>
         *
         * @param reasons the reasons to set
         */
        public void setReasons(List reasons) {
            this.reasons = reasons;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void addReason(Code code) {
            getReasons().add(code);
        }
    }

    /**
     * Encapsulates a particular Social History-related observation related to a patients
     * health and wellness.
     *
     */
    public static class SocialHistoryImpl extends LimitedValuedImpl
            implements SocialHistory {

        private String textValue;

        public SocialHistoryImpl() {
        }

        public SocialHistoryImpl(Id id, String code, String source)
                throws CDAException {
            // The code string is resolved against the social history nomenclature after super
            // returns, so an unknown code throws a CDAException from the constructor.
            super(id, null, source);
            setCode(code);
        }

        public SocialHistoryImpl(Id id, Code code, String source) {
            super(id, code, null, source, null);
        }

        public SocialHistoryImpl(Id id, String codes, String source,
                                 String textValue) throws CDAException {
            super(id, null, source);
            setCode(codes);
            setTextValue(textValue);
        }

        public SocialHistoryImpl(Id id, String code, String source,
                                 String textValue, EffectiveTime time) throws CDAException {
            super(id, null, time, source, null);
            setCode(code);
            setTextValue(textValue);
        }

        public SocialHistoryImpl(Id id, Code code, String source, String textValue, EffectiveTime time) throws VMException {
            super(id, code, time, source, null);
            setTextValue(textValue);
        }

        public SocialHistoryImpl(Id id, String code, String source,
                                 ValueUnitPair valueUnitPair) throws CDAException {
            // Delegates with a null effective time.
            this(id, code, source, valueUnitPair, null);
        }

        public SocialHistoryImpl(Id id, String code, String source,
                                 ValueUnitPair valueUnitPair, EffectiveTime time) throws CDAException {
            super(id, null, time, source, valueUnitPair);
            setCode(code);
        }

        public SocialHistoryImpl(Id id, Code code, String source,
                                 ValueUnitPair valueUnitPair, EffectiveTime time) {
            super(id, code, time, source, valueUnitPair);
        }

        public SocialHistoryImpl(Id id, String codes, String source,
                                 EffectiveTime time) throws CDAException {
            super(id, null, time, source, null);
            setCode(codes);
        }

        /**
         * <p>
         * getHabitusCodes.
         * </p>
         *
         * @return a {@link com.raltafen.acrs.cda.nomenclature.Nomenclature}
         * object.
         * @throws com.raltafen.cda.core.exception.CDAException if any.
         */
        @Override
        @JsonIgnore
        public Nomenclature getHabitusCodes() throws CDAException {
            return CodesLoader.getInstance().load(
                    NomenclatureAns.SOCIAL_HISTORY_CODES);
        }

        /**
         * <p>
         * Setter for the field <code>code</code>.
         * </p>
         *
         * @param codes a {@link java.lang.String} object.
         * @throws com.raltafen.cda.core.exception.CDAException if any.
         */
        @JsonIgnore
        public void setCode(String codes) throws CDAException {
            setCode(CodeFactory.createMedicalCode(getHabitusCodes(), codes));
        }

        @Override
        public String getTextValue() {
            return textValue;
        }

        @Override
        public void setTextValue(String textValue) {
            this.textValue = textValue;
        }
    }

    /**
     * Describes a procedure performed on or for a patient as part of the patients
     * encounter.
     *
     */
    public static class ProcedureImpl extends ObservationAbs implements
            Procedure {

        private Code ald;
        private Code treatmentType;

        public ProcedureImpl() {
        }

        public ProcedureImpl(Id id, Code code, EffectiveTime time, String source) {
            super(id, code, time, source);
        }

        /**
         * <p>
         * Getter for the field <code>ald</code>.
         * </p>
         *
         * @return the ald
         */
        @Override
        @JsonDeserialize(as = CodeFactory.DefaultImpl.class)
        public Code getALD() {
            return ald;
        }

        /**
         * <p>
         * Setter for the field <code>ald</code>.
         * </p>
         *
         * @param ald the ald to set
         */
        public void setALD(Code ald) {
            this.ald = ald;
        }

        @Override
        @JsonIgnore
        public void setALDFromNomenclature(String code) throws CDAException {
            setALD(CodeFactory.createCode(getALDCodes(), code));

        }

        /**
         * <p>
         * Getter for the field <code>treatmentType</code>.
         * </p>
         *
         * @return the treatmentType
         */
        @Override
        @JsonDeserialize(as = CodeFactory.DefaultImpl.class)
        public Code getTreatmentType() {
            return treatmentType;
        }

        /**
         * <p>
         * Setter for the field <code>treatmentType</code>.
         * </p>
         *
         * @param treatmentType the treatmentType to set
         */
        public void setTreatmentType(Code treatmentType) {
            this.treatmentType = treatmentType;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public void setTreatmentTypeFromNomenclature(String treatmentType) throws CDAException {
            setTreatmentType(CodeFactory.createCode(getTreatmentTypeCodes(), treatmentType));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        @JsonIgnore
        public Nomenclature getTreatmentTypeCodes() throws CDAException {
            return CodesLoader.getInstance().load(NomenclatureAns.ACT_SUBSTANCE_ADMINISTRATION_CODES);
        }

        /**
         * <p>
         * Getter for the field <code>aLDCodes</code>.
         * </p>
         *
         * @return a {@link com.raltafen.acrs.cda.nomenclature.Nomenclature} object.
         * @throws com.raltafen.cda.core.exception.CDAException if any.
         */
        @Override
        @JsonIgnore
        public Nomenclature getALDCodes() throws CDAException {
            return CodesLoader.getInstance().load(NomenclatureAns.ALD_CODES);
        }
    }

    public static class DeathImpl extends ObservationAbs implements Death {
        private Observation place;
        private Observation cause;
        private static Code dateCode;
        private static Code placeCode;

        public DeathImpl() throws VMException {
            // A death observation is always coded with the LOINC date-of-death code; the effective
            // time carries the date itself.
            super(null, getDateCode(), null, null);
        }

        public DeathImpl(Id id, EffectiveTime time) throws VMException {
            super(id, getDateCode(), time, null);
        }

        @Override
        public void setPlace(Id id, String place) throws VMException {
            // The place is stored as a separate observation carrying the LOINC geographic
            // place-of-death code, with the place text as its source and no effective time.
            this.place = ObservationFactory.createObservation(id, getPlaceCode(), null, place);
        }

        public void setPlace(Observation place) {
            this.place = place;
        }

        @Override
        public void setCause(Observation cause) {
            this.cause = cause;
        }

        @Override
        public Observation getPlace() {
            return place;
        }

        @Override
        public Observation getCause() {
            return cause;
        }

        /**
         * Propagates the section to the place observation. That observation is cast to EntryAbs,
         * so a place set through setPlace(Observation) with another Observation type fails here
         * with a ClassCastException. The cause observation is not propagated.
         */
        @Override
        public void setSection(Section section) {
            super.setSection(section);

            if (this.getPlace() != null)
                ((EntryAbs) this.getPlace()).setSection(section);
        }

        public static Code getDateCode() throws VMException {
            if (dateCode == null) {
                dateCode = CodeFactory.createMedicalCode(DATE_OF_DEATH_CODE,
                        Thesaurus.LOINC, DATE_OF_DEATH_DISPLAY_NAME);
            }

            return dateCode;
        }

        public static Code getPlaceCode() throws VMException {
            if (placeCode == null) {
                placeCode = CodeFactory.createMedicalCode(GEOGRAPHIC_PLACE_OF_DEATH_CODE,
                        Thesaurus.LOINC, GEOGRAPHIC_PLACE_OF_DEATH_DISPLAY_NAME);
            }

            return placeCode;
        }
    }
}
