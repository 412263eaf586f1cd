/*
 * Catalogue of value-set files that CodesLoader reads eagerly when its single instance is created;
 * each constant carries only the classpath file name, and lookups by constant go through the
 * loader's cache keyed by that name. A file is looked for first under the schematron value-set
 * folder and then through the legacy loader, so a constant works as long as its file sits in
 * either place. Adding a constant whose file is absent yields a warning at preload time and a
 * VMException when it is loaded explicitly.
 */
package com.raltafen.cda.core.helper;

/**
 * CodesLoader's preload walks values() of this enum, so every constant costs one file read when
 * the loader is first created.
 */
public enum NomenclatureAns {

    ALD_CODES("aldCodes.xml"),
    SOCIAL_HISTORY_CODES("jdv-social-history-code-cisis.xml"),
    CRITICALITY_ALLERGY("jdv-hl7-allergy-intolerance-criticality-cisis.xml"),
    CONDITION_CLINICAL("jdv-hl7-condition-clinical-cisis.xml"),
    ALLERGY_INTOLERANCE_CLINICAL("jdv-hl7-allergyintolerance-clinical-cisis.xml"),
    RELATION_PATIENT("JDV_J11_RelationPatient_CISIS.xml"),
    ACT_SUBSTANCE_ADMINISTRATION_CODES("jdv-hl7-v3-ActSubstanceAdministrationCode-cisis.xml"),
    ACT_SUBSTANCE_ADMIN_SUBSTITUTION_CODES("jdv-hl7-v3-ActSubstanceAdminSubstitutionCode-cisis.xml"),

    TYPE_EVENEMENT_INDESIRABLE_PREVISIBLE("jdv-type-evenement-indesirable-previsible-cisis.xml"),
    DRUG_ALLERGY_TYPE_CODES("drugAllergyTypeCodes.xml"),
    PERSONAL_RELATIONSHIP_ROLE_TYPE_CODES("jdv-hl7-v3-PersonalRelationshipRoleType-cisis.xml"),
    ABO_GROUP_CODES("aboGroupCodes.xml"),
    RHESUS_CODES("rhesusCodes.xml"),
    PHYSICAL_FINDINGS_CODES("physicalFindingCodes.xml"),
    TELECOM_CODES("telecomCodes.xml"),
    RESOLUTION_OUTCOME_CODES("resolutionOutcomeCodes.xml"),
    UNKNOWN_INFORMATION_CODES("unknownInformationCodes.xml"),
    TIMING_EVENT_CODES("timingEventCodes.xml"),
    INTAKE_PERIOD_CODES("intakePeriodCodes.xml"),
    ILLNESS_DISORDER_CODES("illnessesandDisordersCodes.xml"),
    ACT_STATUS_CODES("jdv-hl7-v3-ActStatus-cisis.xml"),
    PROBLEMS_CODES("jdv-code-probleme-cisis.xml"),
    ADMINISTRATIVE_GENDER_CODES("jdv-hl7-v3-AdministrativeGender-cisis.xml"),
    CONFIDENTIALITY_CODES("JDV_J08_XdsConfidentialityCode_CISIS.xml"),
    PARTICIPANT_FUNCTION_CODES("jdv-hl7-v3-ParticipationFunction-cisis.xml"),
    OBSERVATION_INTERPRETATION_CODES("jdv-hl7-v3-ObservationInterpretation-cisis.xml"),
    AUTHOR_SPECIALITY_CODES("JDV_J01_XdsAuthorSpecialty_CISIS.xml"),
    HEALTHCARE_FACILITY_TYPE_CODES("JDV_J02_XdsHealthcareFacilityTypeCode_CISIS.xml"),
    PRACTICE_SETTING_CODES("JDV_J04_XdsPracticeSettingCode_CISIS.xml"),
    XDS_TYPECODES("JDV_J07_XdsTypeCode_CISIS.xml"),
    ENCOMPASSING_ENCOUNTER_CODES("JDV_J142_TypeRencontre_CISIS.xml"),
    CIVILITE_CODES("JDV_J245_Civilite_CISIS.xml"),
    CIVILITE_EXERCICE_CODES("JDV_J246_Titre_CISIS.xml"),
    VITAL_SIGN_CODES("jdv-signe-vital-cisis.xml"),


    IMMUNIZATION_ROUTE_CODES("jdv-immunization-route-code-cisis.xml"),
    IMMUNIZATION_APPROACH_SITE_CODES("jdv-immunization-approach-site-code-cisis.xml"),
    HUMAN_SUBSTANCE_ADMINISTRATION_SITE_CODES("jdv-human-substance-administration-site-cisis.xml"),
    ABSENT_UNKNOWN_MEDICATION_CODES("jdv-absent-or-unknown-medication-cisis.xml"),
    ACT_SUBSTANCE_ADMINISTRATION_IMMUNIZATION_CODES("jdv-hl7-v3-ActSubstanceAdministrationImmunizationCode-cisis.xml"),
    REPERAGE_TROUBLE_NEURODEVELOP("jdv-reperage-trouble-neurodeveloppement-cisis.xml"),
    RENCONTRE_CS9_CS24("jdv-rencontre-cs9-cs24-cisis.xml"),
    ACT_ENCOUNTER("jdv-hl7-v3-ActEncounterCode-cisis.xml"),
    ANTECEDENTS_CSE9("jdv-antecedent-cse9-cisis.xml"),
    CAUSE_ACCIDENT_DOMESTIQUE("jdv-cause-accident-domestique-cisis.xml"),
    ANTECEDENTS_CSE24("jdv-antecedent-cse24-cisis.xml"),
    SIGNES_VITAUX_CS9("jdv-signe-vital-cs9-cisis.xml"),
    SIGNES_VITAUX_CS24("jdv-signe-vital-cs24-cisis.xml"),
    VACCIN_CSE9("jdv-vaccin-cse9-cisis.xml"),
    VACCIN_CSE24("jdv-vaccin-cse24-cisis.xml"),
    ACTIVITE_PROFESSIONNELLE("jdv-activite-cisis.xml"),
    PROFESSION("jdv-profession-cisis.xml"),
    TYPE_GARDERIE("jdv-type-garde-cisis.xml"),
    ENFANT_EXPOSE_ECRANS_CS24("jdv-enfant-expose-aux-ecrans-cs24-cisis.xml"),
    DEVELOPPEMENT_PSYCHOMOTEUR_CS24("jdv-developpement-psychomoteur-cs24-cisis.xml"),

    ABSENT_UNKNOWN_ALLERGIE_CODES("jdv-absent-or-unknown-allergy-cisis.xml"),
    SEVERITE_OBSERVATION("jdv-severite-observation-cisis.xml"),
    DISPOSITIF_MEDICAUX_ABSENCE("jdv-absent-or-unknown-devices-cisis.xml"),
    PROBLEMES_ACTIF_ABSENCE("jdv-absent-or-unknown-problem-cisis.xml"),
    HISTORIQUES_ACTES_ABSENCE("jdv-absent-or-unknown-procedure-cisis.xml"),    
    /**
     * This constant and DISPOSITIF_MEDICAUX_ABSENCE name the same file, so both resolve to one
     * cached Nomenclature instance.
     */
    DISPOSITIF_MEDICAL_ABSENCE("jdv-absent-or-unknown-devices-cisis.xml");

    /**
     * Used verbatim as the cache key and in the resource lookups, so its spelling and case must
     * match the resource; names differing only in case are distinct cache keys.
     */
    public final String filename;

    NomenclatureAns(String filename) {
        this.filename = filename;
    }
}
