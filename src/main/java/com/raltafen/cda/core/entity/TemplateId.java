package com.raltafen.cda.core.entity;

/**
 * IHE recommends assigning template IDs to CDA objects to avoid ambiguity.
 * For example, the CDA Header, CDA Sections, and CDA Entries may be assigned
 * template IDs: <br/>
 * - 1.3.6.1.4.1.19376.1.5.3.1.1.1 for the CDA Header\n
 * - 1.2.250.1.213.1.1.1.1 for the CDA Header based on CI-SIS\n
 * - 1.3.6.1.4.1.19376.1.9.1.1.1 for the CDA Header based on  IHE Pharm\n
 * - 1.3.6.1.4.1.19376.1.5.3.1.3.19 for the Medications Section of the document\n
 * - 1.3.6.1.4.1.19376.1.5.3.1.4.7 for the Medications Entries of the document (posologies, etc.)\n
 */
public class TemplateId {

    /**
     * HL7 root identifier; kept apart from CDA_ROOT, which is the identifier of the CDA standard
     * itself.
     */
    public static final String HL7_ROOT = "2.16.840.1.113883.2.8.2.1";

    /** CI-SIS Header template.
     * <p/>
     * It is used to identify a CDA document conform to the
     * CI-SIS (Interoperability Framework for Healthcare Systems)
     */
    public static final String CI_SIS_ROOT = "1.2.250.1.213.1.1.1.1";

    /**
     * Extension paired with CDA_ROOT; it names the CDA R2 document model rather than a version
     * date.
     */
    public static final String CDA_EXTENSION = "POCD_HD000040";
    /**
     * HL7 CDA template.
     */
    public static final String CDA_ROOT = "2.16.840.1.113883.1.3";

    /**
     * IHE PCC Medical Document header template, the same identifier listed first in the class
     * comment.
     */
    public static final String IHE_PCC_ROOT = "1.3.6.1.4.1.19376.1.5.3.1.1.1";

    /**
     * Root identifier for the international patient summary document.
     */
    public static final String IHE_PCC_IPS = "2.16.840.1.113883.10.22.1.1";

    /**
     * Conformité INi - IHE PHARM pré
     */
    public static final String CONFORMITE_IHE_PHARM_PRE = "1.3.6.1.4.1.19376.1.9.1.1.1";

    /**
     * Conformité Document CSE
     */
    public static final String CONFORMITE_CSE = "1.2.250.1.213.1.1.1.5";
    /**
     * Conformité Modèle de documents de référence : Conformité type document déclaration médecin traitant
     */
    public static final String CONFORMITE_CSE_MDE = CONFORMITE_CSE + ".4";
    /**
     * Extension sent with CONFORMITE_CSE_MDE; root and extension are read as a pair, so changing
     * one without the other yields a different template reference.
     */
    public static final String CSE_MDE_EXTENSION = "2023.01";
    /**
     * Conformité Modèle de documents de référence : Conformité type document code CS8 (déclaration conf consentement)
     */
    public static final String CONFORMITE_CSE_CSE8 = CONFORMITE_CSE + ".1";
    /**
     * Extension paired with CONFORMITE_CSE_CSE8; it carries its own version value, which need not
     * match the other CSE models.
     */
    public static final String CSE_CS8_EXTENSION = "2024.01";
    /**
     * Conformité Modèle de documents de référence : Conformité type document code CS9 (retrait du consentement)
     */
    public static final String CONFORMITE_CSE_CS9 = CONFORMITE_CSE + ".2";
    /**
     * Extension paired with CONFORMITE_CSE_CS9.
     */
    public static final String CSE_CS9_EXTENSION = "2025.01";
    /**
     * Conformité Modèle de documents de référence : Conformité type document code CS24 (déclaration refus de participer au DMP)
     */
    public static final String CONFORMITE_CSE_CS24 = CONFORMITE_CSE + ".3";
    /**
     * Extension paired with CONFORMITE_CSE_CS24; it holds the same value as CSE_CS9_EXTENSION, but
     * each is kept separate so one model can move without the other.
     */
    public static final String CSE_CS24_EXTENSION = "2025.01";

    /**
     * HEALTH BIRTH SUMMARY CR3 - Conformité
     */
    public static final String CONFORMITE_SPEC_QRPH_HEALTH_BIRTH_SUMMARY = "1.3.6.1.4.1.19376.1.7.3.1.1.13.1";

    /**
     * Conformité Document PDF
     */
    public static final String CONFORMITE_FR_DOCUMENT_PDF_COPIE = "1.2.250.1.213.1.1.2.243";


    /**
     * Conformité Document attaché ci-sis
     */
    public static final String CONFORMITE_FR_DOCUMENT_ATTACHE_CI_SIS = "1.2.250.1.213.1.1.3.18";


    /**
     * Simple observation IHE PCC conformity
     */
    public static final String CONFORMITE_SIMPLE_OBSERVATION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.13";

    /**
     * Simple observation CI-SIS conformity
     */
    public static final String CONFORMITE_FR_SIMPLE_OBSERVATION_CI_CIS = "1.2.250.1.213.1.1.3.48";


    /**
     * Code type de document attaché conformity
     */
    public static final String CONFORMITE_FR_TYPE_DOCUMENT_ATTACHE_CI_CIS = "1.2.250.1.213.1.1.3.48.18";


    /**
     * Antenatal testing & surveillance conformity
     */
    public static final String CONFORMITE_ANTENATAL_TESTING_SURVEILLANCE_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.1.21.2.5";

    /**
     * Coded Antenatal testing & surveillance conformity
     */
    public static final String CONFORMITE_CODED_ANTENATAL_TESTING_SURVEILLANCE_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.1.21.2.5.1";

    /**
     * Examens de surveillance prenataux conformity
     */
    public static final String CONFORMITE_FR_EXAMENTS_SURVEILLANCE_PRENATAUX_CI_SIS = "1.2.250.1.213.1.1.2.173";

    /**
     * Antenatal testing & surveillance battery conformity
     */
    public static final String CONFORMITE_ANTENATAL_TESTING_SURVEILLANCE_BATTERY_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.1.21.3.10";

    /**
     * Batterie d'examens de surveillance prenataux conformity
     */
    public static final String CONFORMITE_FR_BATTERIE_EXAMENS_SURVEILLANCE_PRENATAUX_CI_SIS = "1.2.250.1.213.1.1.3.98";


    /**
     * Conformité internal patient summary
     */
    public static final String CONFORMITE_INTERNAL_PATIENT_SUMMARY = "1.2.250.1.213.1.1.1.51";
    /**
     * Extension paired with CONFORMITE_INTERNAL_PATIENT_SUMMARY.
     */
    public static final String INTERNAL_PATIENT_SUMMARY_EXTENSION = "2024.01";

    /**
     * Représentation du code barre Ci-sis conformity
     */
    public static final String CONFORMITE_FR_CODE_BARRES_CI_SIS = "1.2.250.1.213.1.1.2.223";


    /**
     * Conformité media associé à une observation
     */
    public static final String CONFORMITE_CDA_OBSERVATION_MEDIA_CCD = "2.16.840.1.113883.10.12.304";

    /**
     * Conformité Image illustrative CI-SIS
     */
    public static final String CONFORMITE_FR_IMAGE_ILLUSTRATIVE_CI_SIS = "1.2.250.1.213.1.1.3.103";


    /**
     * Prescription Section IHE PHARM conformity
     */
    public static final String CONFORMITE_PRESCRIPTION_SECTION_IHE_PHARM = "1.3.6.1.4.1.19376.1.9.1.2.1";

    /**
     * Conformité document des prescriptions
     */
    public static final String CONFORMITE_FR_PRESCRIPTION_MEDICAMENTS_CI_SIS = "1.2.250.1.213.1.1.2.171";


    /**
     * Medication Activity CCD Conformity
     */
    public static final String CONFORMITE_MEDICATION_ACTIVITY_CCD = "2.16.840.1.113883.10.20.1.24";


    /**
     * Medication Entry IHE PCC Coformity
     */
    public static final String CONFORMITE_MEDICATIONS_ENTRY_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.7";


    /**
     * Prescription de médicament
     */
    public static final String CONFORMITE_PRESCRIPTION_ITEM_IHE_PHARM = "1.3.6.1.4.1.19376.1.9.1.3.2";

    /**
     * Traitement prescrit CI-SIS
     */
    public static final String CONFORMITE_FR_TRAITEMENT_PRESCRIT_CI_SIS = "1.2.250.1.213.1.1.3.83";


    /**
     * Conformité CI-SIS prescription de dispositifs médicaux
     */
    public static final String CONFORMITE_FR_PRESCRIPTION_DISPOSITIFS_MEDICAUX_CI_CIS = "1.2.250.1.213.1.1.2.222";

    /**
     * Supply Activity CCD conformity
     */
    public static final String CONFORMITE_SUPPLY_ACTIVITY_CCD = "2.16.840.1.113883.10.20.1.34";


    /**
     * Conformité CI-SIS le type de document dispositifs médicaux et médispositifs
     */
    public static final String CONFORMITE_FR_DISPOSITIF_MEDICAL_CI_SIS = "1.2.250.1.213.1.1.3.20";


    /**
     * Fulfillment Instructions CCD Conformity
     */
    public static final String CONFORMITE_FULFILLMENT_INSTRUCTIONS_CCD = "2.16.840.1.113883.10.20.1.43";


    /**
     * Conformité Medication Fulfillment Instructions
     */
    public static final String CONFORMITE_MEDICATION_FULFILLMENT_INSTRUCTION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.3.1";

    /**
     * Conformité CI-SIS pour les instructions à l’usage du dispensateur
     */
    public static final String CONFORMITE_FR_INSTRUCTIONS_DISPENSATEUR_CI_SIS = "1.2.250.1.213.1.1.3.34";


    /**
     * Patient Instructions CCD Conformity
     */
    public static final String CONFORMITE_PATIENT_INSTRUCTIONS_CCD = "2.16.840.1.113883.10.20.1.49";


    /**
     * Conformité Patient Medication Instructions
     */
    public static final String CONFORMITE_PATIENT_MEDICATION_INSTRUCTION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.3";

    /**
     * Conformité CI-SIS pour les instructions patient
     */
    public static final String CONFORMITE_FR_INSTRUCTIONS_PATIENT_CI_SIS = "1.2.250.1.213.1.1.3.33";


    /**
     * Medicine Entry Conformity
     */
    public static final String CONFORMITE_MEDICINE_ENTRY_IHE_PHARM_PRE = "1.3.6.1.4.1.19376.1.9.1.3.1";


    /**
     * Conformité Pregnancy history Section
     */
    public static final String CONFORMITE_PREGNANCY_HISTORY_SECTION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.1.5.3.4";


    /**
     * Historique des grossesses CI-SIS
     */
    public static final String CONFORMITE_FR_HISTORIQUE_GROSSESSES = "1.2.250.1.213.1.1.2.77";


    /**
     * Pregnancy Observation Conformity
     */
    public static final String CONFORMITE_PREGNANCY_OBSERVATION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.13.5";

    /**
     * CI-SIS Observation de la grossesse conformity
     */
    public static final String CONFORMITE_FR_OBSERVATION_GROSSESSE = "1.2.250.1.213.1.1.3.53";


    /**
     * Conformité Section Développement psychomoteur IHE PCC
     */
    public static final String CONFORMITE_PSYCHOMOTOR_DEVELOPMENT_SECTION_IHE_PCC = "1.3.6.1.4.1.19376.1.7.3.1.1.13.4";

    /**
     * Conformité CI-SIS Développement psychomoteur
     */
    public static final String CONFORMITE_FR_DEVELOPPEMENT_PSYCHOMOTEUR_CI_SIS = "1.2.250.1.213.1.1.2.161";


    /**
     * Conformité section Traitements administrés
     */
    public static final String CONFORMITE_MEDICATIONS_ADMINISTERED_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.3.21";

    /**
     * Conformité CI-SIS Trattements administrés
     */
    public static final String CONFORMITE_FR_TRAITEMENTS_ADMINISTRES_CI_SIS = "1.2.250.1.213.1.1.2.145";


    /**
     * Conformité identification du produit de santé
     */
    public static final String CONFORMITE_PRODUCT_CCD = "2.16.840.1.113883.10.20.1.53";

    /**
     * Conformité Entrée de préparation
     */
    public static final String CONFORMITE_PRODUCT_ENTRY_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.7.2";

    /**
     * Conformité CI-SIS Produit de santé
     */
    public static final String CONFORMITE_FR_PRODUIT_DE_SANTE_CI_SIS = "1.2.250.1.213.1.1.3.43";


    /**
     * Conformité CI-SIS Traitement
     */
    public static final String CONFORMITE_FR_TRAITEMENT_CI_SIS = "1.2.250.1.213.1.1.3.42";


    /**
     * Conformité Mode d'administration
     */
    public static final String CONFORMITE_MODE_ADMINISTRATION_NORMAL = "1.3.6.1.4.1.19376.1.5.3.1.4.7.1";


    /**
     * Conformité commentaire
     */
    public static final String CONFORMITE_COMMENT_CCD = "2.16.840.1.113883.10.20.1.40";

    /**
     * Conformité Entrée de commentaire
     */
    public static final String CONFORMITE_COMMENT_ENTRY_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.2";


    /**
     * Conformité CI-SIS Commentaire en entrée du remboursement
     */
    public static final String CONFORMITE_FR_COMMENTAIRE_ER_CI_SIS = "1.2.250.1.213.1.1.3.32";

    /**
     * Conformité Plan of care section
     */
    public static final String CONFORMITE_PLAN_OF_CARE_SECTION_CCD = "2.16.840.1.113883.10.20.1.10";


    /**
     * Conformité Coded care plan section IHE PCC
     */
    public static final String CONFORMITE_CODED_CARE_PLAN_SECTION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.3.36";

    /**
     * Conformité CI-SIS Plan de soin
     */
    public static final String CONFORMITE_FR_PLAN_DE_SOINS_CI_SIS = "1.2.250.1.213.1.1.2.158";

    /**
     * Conformité Entrée de rencontre
     */
    public static final String CONFORMITE_ENCOUNTER_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.14";

    /**
     * Conformité Encounter activity CCD
     */
    public static final String CONFORMITE_ENCOUNTER_ACTIVITY_CCD_ENCOUNTER_TOOK_PLACE = "2.16.840.1.113883.10.20.1.21";
    /**
     * Plan of care activity used when the encounter is scheduled or not yet confirmed, as opposed
     * to the encounter activity above, which marks an encounter that took place.
     */
    public static final String CONFORMITE_PLAN_OF_CARE_ACTIVITY_CCD_SCHEDULED_OR_UNCONFIRMED_ENCOUNTER = "2.16.840.1.113883.10.20.1.25";

    /**
     * CI-SIS Rencontre
     */
    public static final String CONFORMITE_FR_RENCONTRE_CI_SIS = "1.2.250.1.213.1.1.3.58";

    /**
     * Conformité Antécédents médicaux IHE PCC
     */
    public static final String CONFORMITE_HISTORY_PAST_ILLNESS_SECTION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.3.8";

    /**
     * Conformité CI-SIS Antécédents médicaux
     */
    public static final String CONFORMITE_FR_ANTECEDENTS_MEDICAUX_CI_SIS = "1.2.250.1.213.1.1.2.134";


    /**
     * Conformité Problem Observation CCD
     */
    public static final String CONFORMITE_PROBLEM_OBSERVATION_CCD = "2.16.840.1.113883.10.20.1.28";


    /**
     * Conformité Problem Entry IHE PCC
     */
    public static final String CONFORMITE_PROBLEM_ENTRY_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.5";


    /**
     * Conformité Problem Act
     */
    public static final String CONFORMITE_PROBLEM_ACT_CCD = "2.16.840.1.113883.10.20.1.27";


    /**
     * Conformité Concern Entry IHE PCC
     */
    public static final String CONFORMITE_CONCERN_ENTRY_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.5.1";


    /**
     * Conformité Problem Concern IHE PCC
     */
    public static final String CONFORMITE_PROBLEM_CONCERN_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.5.2";


    /**
     * Conformité CI-SIS Liste des problèmes
     */
    public static final String CONFORMITE_FR_LISTE_PROBLEMES_CI_SIS = "1.2.250.1.213.1.1.3.39";


    /**
     * Conformité CI-SIS Problème
     */
    public static final String CONFORMITE_FR_PROBLEME_CI_SIS = "1.2.250.1.213.1.1.3.37";


    /**
     * Conformité Result Organizer CCD
     */
    public static final String CONFORMITE_RESULT_ORGANIZER_CCD = "2.16.840.1.113883.10.20.1.32";


    /**
     * CCD vital signs organizer, which sits next to the IHE PCC and CI-SIS vital signs identifiers
     * below.
     */
    public static final String CONFORMITE_VITAL_SIGNS_ORGANIZER_CCD = "2.16.840.1.113883.10.20.1.35";


    /**
     * Conformité Vital Signs organizer IHE PCC
     */
    public static final String CONFORMITE_VITAL_SIGNS_ORGANIZER_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.13.1";


    /**
     * Conformité CI-SIS Signes vitaux
     */
    public static final String CONFORMITE_FR_SIGNES_VITAUX_CI_SIS = "1.2.250.1.213.1.1.3.49";

    /**
     * Conformité Result Observation CCD
     */
    public static final String CONFORMITE_RESULT_OBSERVATION_CCD = "2.16.840.1.113883.10.20.1.31";


    /**
     * Conformité Vital Sign Observation IHE PCC
     */
    public static final String CONFORMITE_VITAL_SIGNS_OBSERVATION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.13.2";


    /**
     * Conformité CI-SIS Signe vital observé
     */
    public static final String CONFORMITE_FR_SIGN_VITAL_OBSERVE_CI_SIS = "1.2.250.1.213.1.1.3.50";


    /**
     * Conformité Alerts Section CCD
     */
    public static final String CONFORMITE_ALERTS_SECTION_CCD = "2.16.840.1.113883.10.20.1.2";


    /**
     * Conformité Allergies and other adverse reactions section IHE PCC
     */
    public static final String CONFORMITE_ALLERGIES_AND_OTHER_ADVERSE_REACTIONS_SECTION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.3.13";


    /**
     * Conformité Allergy and intolerance concern IHE PCC
     */
    public static final String CONFORMITE_ALLERGY_AND_INTOLERANCE_CONCERN_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.5.3";


    /**
     * Conformité CI-SIS Allergies et hypersensibilités
     */
    public static final String CONFOMITE_FR_ALLERGIES_ET_HYPERSENSIBILITES_CI_SIS = "1.2.250.1.213.1.1.2.137";


    /**
     * Conformité CI-SIS Liste d’allergies et hypersensibilités
     */
    public static final String CONFORMITE_FR_LISTE_DES_ALLERGIES_ET_HYPERSENSIBILITES_CI_SIS = "1.2.250.1.213.1.1.3.40";


    /**
     * Conformité Alert Observation CCD
     */
    public static final String CONFORMITE_ALERT_OBSERVATION_CCD = "2.16.840.1.113883.10.20.1.18";


    /**
     * Conformité Allergies and intolerances entry IHE PCC
     */
    public static final String CONFORMITE_ALLERGIES_AND_INTOLERANCES_ENTRY_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.6";


    /**
     * Conformité CI-SIS Allergie ou hypersensibilités
     */
    public static final String CONFORMITE_FR_ALLERGIE_OU_HYPERSENSIBILITES_CI_SIS = "1.2.250.1.213.1.1.3.41";


    /**
     * Conformité IHE PCC Immunizations
     */
    public static final String CONFORMITE_IMMUNIZATIONS_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.12";


    /**
     * Conformité CI-SIS Vaccination
     */
    public static final String CONFORMITE_FR_VACCINATION_CI_SIS = "1.2.250.1.213.1.1.3.45";


    /**
     * Conformité Medication series number observation CCD
     */
    public static final String CONFORMITE_MEDICATION_SERIES_NUMBER_OBSERVATION_CCD = "2.16.840.1.113883.10.20.1.46";


    /**
     * Conformité CI-SIS Rang de la vaccination
     */
    public static final String CONFORMITE_FR_RANG_DE_LA_VACCINATION = "1.2.250.1.213.1.1.3.82";


    /**
     * Conformité Subject participation IHE PCC
     */
    public static final String CONFORMITE_SUBJECT_PARTICIPATION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.15.2";


    /**
     * Conformité CI-SIS Sujet
     */
    public static final String CONFORMITE_FR_SUJET_CI_SIS = "1.2.250.1.213.1.1.3.60";


    /**
     * Conformité Social History Observation CCD
     */
    public static final String CONFORMITE_SOCIAL_HISTORY_OBSERVATION_CCD = "2.16.840.1.113883.10.20.1.33";


    /**
     * Conformité Social History Observation IHE PCC - Habitus – Mode de vie
     */
    public static final String CONFORMITE_SOCIAL_HISTORY_OBSERVATION_IHE_PCC = "1.3.6.1.4.1.19376.1.5.3.1.4.13.4";


    /**
     * Habitus – Mode de vie CI-SIS (social history observation)
     */
    public static final String CONFORMITE_FR_HABITUS_MODE_DE_VIE_CI_SIS = "1.2.250.1.213.1.1.3.52";


    /**
     * IHE PCC Problems Section conformity
     */
    public static final String CONFORMITE_PROBLEMS_SECTION = "2.16.840.1.113883.10.20.1.11";

    /**
     * IHE PCC Active problems
     */
    public static final String CONFORMITE_ACTIVE_PROBLEMS_SECTION = "1.3.6.1.4.1.19376.1.5.3.1.3.6";
    /**
     * Identifiers for the procedures and surgeries section, the first from CCD and the next two
     * from IHE PCC, in a plain list and a coded form.
     */
    public static final String PROCEDURE_SURGERIES = "2.16.840.1.113883.10.20.1.12";
    public static final String LIST_OF_SURGERIES_PCC = "1.3.6.1.4.1.19376.1.5.3.1.3.11";
    public static final String LIST_OF_SURGERIES_CODED = "1.3.6.1.4.1.19376.1.5.3.1.3.12";
    /**
     * CI-SIS identifier for the history of procedures section.
     */
    public static final String HISTORIQUE_ACTES = "1.2.250.1.213.1.1.2.136";
    /**
     * CCD medications section; CONFORMITE_MEDICATIONS_IHE_PCC_SECTION and
     * CONFORMITE_MEDICATIONS_CISIS_SECTION below belong to the same section.
     */
    public static final String CONFORMITE_MEDICATIONS_SECTION = "2.16.840.1.113883.10.20.1.8";

    /**
     * Conformité Médication Section IHE PCC
     */
    public static final String CONFORMITE_MEDICATIONS_IHE_PCC_SECTION = "1.3.6.1.4.1.19376.1.5.3.1.3.19";

    /**
     * Conformité CI-SIS pour le document de la liste de traitements
     */
    public static final String CONFORMITE_MEDICATIONS_CISIS_SECTION = "1.2.250.1.213.1.1.2.143";


    /**
     * Conformité Traitement au long cours
     */
    public static final String CONFORMITE_TRAITEMENT_LONG_COURS = "1.2.250.1.213.1.1.3.42.3";
    /**
     * Medical device section identifiers, one from the CCD family and one from IHE PCC; the CI-SIS
     * counterpart follows.
     */
    public static final String CONFORMITE_MEDICAL_DEVICE_SECTION1 = "2.16.840.1.113883.10.20.1.7";
    public static final String CONFORMITE_MEDICAL_DEVICE_SECTION2 = "1.3.6.1.4.1.19376.1.5.3.1.1.5.3.5";
    public static final String CONFORMITE_FR_DISPOSITIF_MEDICAUX = "1.2.250.1.213.1.1.2.1";
    /**
     * CI-SIS identifier for the active problems section.
     */
    public static final String FR_PROBLEME_ACTIF = "1.2.250.1.213.1.1.2.132";

    /**
     * Only constants live here, so instances are never created.
     */
    private TemplateId() {
    }


    /**
     * Root and extension for the EP-MED document model, grouped in one nested class so the two are
     * always used together.
     */
    public static class ConformiteModeleDocumentEpMed {

        public static final String ROOT = "1.2.250.1.213.1.1.1.39";
        /**
         * Version extension sent alongside ROOT.
         */
        public static final String EXTENSION = "2023.01";

        private ConformiteModeleDocumentEpMed() {
        }
    }
}
