/*
 * Maps named clinical sections and document parts to a code and display text, each paired with the
 * same LOINC code system OID and name. Callers read the four strings through getters or ask a
 * constant for a ready CD element, which getCodeEntry builds through CodeFactory and
 * CodeConverter. byCode goes the other way and scans all constants for a code string. Several
 * constants share one code, so a reverse lookup cannot tell them apart.
 */
package com.raltafen.cda.core.entity;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.clm.cda.gen.CD;

public enum  LoincCode {
    CONCLUSION("46612-8", "Conclusions de synthèse"),
    HISTORICAL_AND_PHYSICAL("34117-2", "Historique et physique"),
    PROBLEM_LIST("11450-4", "Liste des problèmes actifs"),
    HISTORY_OF_PAST_ILLNESS("11348-0", "Antécédents médicaux"),
    HISTORY_OF_PROCEDURES("47519-4", "Antécédents chirurgicaux"),
    /**
     * Shares 47519-4 with HISTORY_OF_PROCEDURES and HISTOS_ACTES. The codes 11348-0, 18776-5,
     * 10160-0 and 46264-8 also repeat, so only the display text differs between those constants.
     */
    HISTORY_OF_ACTES("47519-4", "Historique des actes"),
    ALLERGIES_ADVERSE_REACTIONS("48765-2", "Allergies et hypersensibilités"),
    RISK_FACTOR("57207-3", "Facteurs de risque présents ou passés affectant l'état de santé et/ou une circonstance"),
    SOCIAL_HISTORY("29762-2", "Habitus, Mode de vie"),
    PROFESSIONAL_HISTORY("10161-8", "Facteurs de risques professionnels"),
    FAMILY_HISTORY("10157-6", "Historique des pathologies familiales"),
    DIAGNOSTIC("30954-2", "Résultats d'examens"),
    PLAN_OF_TREATMENT("18776-5", "Plan de traitement"),
    MEDICATION_HISTORY("10160-0", "Traitements"),
    STATUS("33999-4", "Status"),
    COMMENT("48767-8", "Commentaire"),

    /**
     * For these laboratory study constants the display text is the constant name itself rather
     * than a French label.
     */
    HEMATOLOGY_STUDIES("18723-7", "HEMATOLOGY_STUDIES"),
    COAGULATION_STUDIES("18720-3", "COAGULATION_STUDIES"),
    BLOOD_BANK_STUDIES("18717-9", "BLOOD_BANK_STUDIES"),
    MICROBIOLOGY_STUDIES("18725-2", "MICROBIOLOGY_STUDIES"),
    ALLERGY_STUDIES("18716-1", "ALLERGY_STUDIES"),
    SEROLOGY_STUDIES("18727-8", "SEROLOGY_STUDIES"),
    CELL_MARKER_STUDIES("18718-7", "CELL_MARKER_STUDIES"),
    CHEMISTRY_STUDIES("18719-5", "CHEMISTRY_STUDIES"),
    BLOOD_GAS_STUDIES("18767-4", "BLOOD_GAS_STUDIES"),
    THERAPEUTIC_DRUG_MONITORING_STUDIES("18721-1", "THERAPEUTIC_DRUG_MONITORING_STUDIES"),
    TOXICOLOGY_STUDIES("18728-6", "TOXICOLOGY_STUDIES"),
    FERTILITY_STUDIES("18722-9", "FERTILITY_STUDIES"),
    HLA_STUDIES("18724-5", "HLA_STUDIES"),
    MOLECULAR_PATHOLOGY_STUDIES("26435-8", "MOLECULAR_PATHOLOGY_STUDIES"),
    LABORATORY_STUDIES("26436-6", "LABORATORY_STUDIES"),
    HISTORIQUE_VACCINATIONS("11369-6", "Historique des vaccinations"),
    NOTE_VACCINATION("87273-9", "Note de vaccination"),

    CODE2D("57723-9", "Numéro de code à barres unique"),

    PRESCRIPTION("57828-6", "Prescriptions"),
    DISPOSITIF_MEDICAMENTAUX("46264-8", "Dispositifs médicaux"),
    VITAL_SIGN("8716-3", "Signes vitaux"),
    COUVERTURES_SOCIALES("48768-6","Couvertures sociales"),
    PDF_COPIE("55108-5", "Copie du document"),
    DOCUMENT_ATTACHE("55107-7", "Document attaché"),

    TYPE_DOCUMENT("69764-9", "Type de document"),

    EXAMENS_SURVEILLANCE_PRENATAUX("57078-8", "Examens et surveillance prénataux"),

    /**
     * This code and the one for DEVELOPPEMENT_PSYCHOMOTEUR are not numeric, but byCode still
     * matches them, ignoring case.
     */
    BATTERIE_EXAMENS_SURVEILLANCE_PRENATAUX("XX-ANTENATALTESTINGBATTERY", "ANTENATAL TESTING AND SURVEILLANCE BATTERY"),


    HISTORIQUE_GROSSESSES("10162-6", "Historique des grossesses"),
    ANTECEDENTS_MEDICAUX("11348-0", "Antécédents médicaux"),
    DEVELOPPEMENT_PSYCHOMOTEUR("xx-MCH-PsychoMDev", "Développement psychomoteur"),

    TRAITEMENTS_ADMINISTRES("18610-6","Traitements administrés"),

    PLAN_DE_SOINS("18776-5","Plan de soins"),

    HISTOS_ACTES("47519-4","Historiques des actes"),

    TRAITEMENTS("10160-0","Historique de la prise médicamenteuse"),

    DISPOSITIFS_MEDICAUX("46264-8","Dispositifs médicaux");

    private final String code;

    private final String codeName;

    private final String codeSystem ;

    private final String codeSystemName;

    /**
     * Only the code and display text vary per constant; the system OID and the name LOINC are
     * fixed here for every value.
     */
    LoincCode(String code, String codeName) {
        this.code = code;
        this.codeName = codeName;
        this.codeSystem = "2.16.840.1.113883.6.1";
        this.codeSystemName = "LOINC";
    }

    /**
     * Returns the first constant in declaration order whose code equals the argument ignoring
     * case, or null if none matches. A null argument also yields null, because
     * equalsIgnoreCase(null) is false. Example: "47519-4" returns HISTORY_OF_PROCEDURES, never
     * HISTORY_OF_ACTES or HISTOS_ACTES.
     */
    public LoincCode byCode(String code){
        for (LoincCode oneValue : values()) {
            if(oneValue.getCode().equalsIgnoreCase(code)){
                return oneValue;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }

    public String getCodeSystem(){
        return codeSystem ;
    }

    public String getCodeSystemName(){
        return codeSystemName ;
    }

    /**
     * Passes all four fields to CodeFactory.createCode, then converts that result into the
     * generated CD type.
     */
    public CD getCodeEntry(){
        return CodeConverter.convertToCD(CodeFactory.createCode(this.code, this.codeSystem, this.codeSystemName, this.codeName));
    }
}
