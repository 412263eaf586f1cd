/*
 * Declares the typed contract for CDA sections: LOINC code strings for several section kinds, plus
 * one sub-interface per section kind, each a Section.Structured over its own entry type. Each
 * sub-interface carries a Jackson annotation that names its implementation in CdaSectionFactory.
 * JSON bound to an interface type is therefore built as that concrete class, and that class's
 * no-arg constructor fixes the section code.
 */
package com.raltafen.cda.core.section;

import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.entry.act.Acte;
import com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux.BatterieExamensSurveillancePrenataux;
import com.raltafen.cda.core.entry.couvertureSociale.CouvertureSociale;
import com.raltafen.cda.core.entry.dispositifmedical.DispositifMedical;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttache;
import com.raltafen.cda.core.entry.habitus.HabitusModeDeVie;
import com.raltafen.cda.core.entry.listeallergieshypersensibilites.ListeAllergiesHypersensibilites;
import com.raltafen.cda.core.entry.listeproblemes.ListeProblemes;
import com.raltafen.cda.core.entry.observationGrossesse.ObservationGrossesse;
import com.raltafen.cda.core.entry.rencontre.Rencontre;
import com.raltafen.cda.core.entry.simpleObservation.SimpleObservation;
import com.raltafen.cda.core.entry.traitement.Traitement;
import com.raltafen.cda.core.entry.vaccination.Vaccination;
import com.raltafen.cda.core.entry.vitalSigns.VitalSigns;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Extends Section, so every typed section also keeps the base section contract. The string
 * constants are implicitly public static final, and the nested interfaces are implicitly public
 * and static, so callers use them as CdaSection.X without any instance.
 */
public interface CdaSection extends Section {

  /**
   * Signes vitaux (appareil)
   */
  String LOINC_871683_VITAL_SIGN = "8716-3";

  /**
   * Habitus (Mode de vie)
   */
  String LOINC_297622_HABITUS = "29762-2";

  /**
   * Couverture sociale (en France)
   */
  String LOINC_487686_COUVERTURES_SOCIALES = "48768-6";

  /**
   * Immunisation information - reported
   */
  String LOINC_11369_6_VACCINATION = "11369-6";

  /**
   * Code string for the PDF copy section, kept as a bare code value like the other constants, with
   * no code system attached.
   */
  String LOINC_55108_5_PDF_COPIE = "55108-5";

  /**
   * Liste problemes actifs
   **/
  String LOINC_11450_4_PROBLEMES_ACTIFS = "11450-4";

  /**
   * Historique des actes
   **/
  String LOINC_47519_4_HISTORIQUES_ACTES = "47519-4";

  /**
   * Traitements
   **/
  String LOINC_10160_0_TRAITEMENTS = "10160-0";

  /**
   * Allergies
   */
  String LOINC_48765_2_ALLERGIES = "48765-2";

  /**
   * Dispositifs médicaux
   */
  String LOINC_46264_8_DISPOSITIFS_MEDICAUX = "46264-8";

  /**
   * When a value is declared as VitalSignsSection, Jackson reads this annotation and builds a
   * VitalSignSectionImpl through its no-arg constructor. That constructor sets the section code to
   * LOINC_871683_VITAL_SIGN, so the code does not need to appear in the JSON.
   */
  @JsonDeserialize(as = CdaSectionFactory.VitalSignSectionImpl.class)
  interface VitalSignsSection extends Section.Structured<VitalSigns> {}

  @JsonDeserialize(as = CdaSectionFactory.HabitusSectionImpl.class)
  interface HabitusSection extends Section.Structured<HabitusModeDeVie> {}

  @JsonDeserialize(as = CdaSectionFactory.CouvertureSocialeSectionImpl.class)
  interface CouvertureSocialeSection extends Section.Structured<CouvertureSociale> {}

  @JsonDeserialize(as = CdaSectionFactory.VaccinationSectionImpl.class)
  interface VaccinationSection extends Section.Structured<Vaccination> {}

  @JsonDeserialize(as = CdaSectionFactory.ExamensSurveillancePrenatauxSectionImpl.class)
  interface ExamensSurveillancePrenatauxSection
      extends Section.Structured<BatterieExamensSurveillancePrenataux> {}

  @JsonDeserialize(as = CdaSectionFactory.HistoriqueGrossessesSectionImpl.class)
  interface HistoriqueGrossessesSection extends Section.Structured<ObservationGrossesse> {}

  @JsonDeserialize(as = CdaSectionFactory.PdfEncapsuleSectionImpl.class)
  interface PdfEncapsuleSection extends Section.Structured<DocumentAttache> {}

  @JsonDeserialize(as = CdaSectionFactory.DeveloppementPsychomoteurSectionImpl.class)
  interface DeveloppementPsychomoteurSection extends Section.Structured<SimpleObservation> {}

  /**
   * TraitementsAdministresSection and TraitementsSection both hold Traitement entries. Only the
   * interface chosen, through its annotation, decides which implementation, section code and
   * CdaSections value a deserialized section gets.
   */
  @JsonDeserialize(as = CdaSectionFactory.TraitementsAdministresSectionImpl.class)
  interface TraitementsAdministresSection extends Section.Structured<Traitement> {}

  @JsonDeserialize(as = CdaSectionFactory.PlanDeSoinsSectionImpl.class)
  interface PlanDeSoinsSection extends Section.Structured<Rencontre> {}

  /**
   * AntecedentsMedicauxSection shares the ListeProblemes entry type with ProblemesActifsSection.
   * Declaring a value with the wrong one of the two silently yields the other section code.
   */
  @JsonDeserialize(as = CdaSectionFactory.AntecedentsMedicauxSectionImpl.class)
  interface AntecedentsMedicauxSection extends Section.Structured<ListeProblemes> {}

  @JsonDeserialize(as = CdaSectionFactory.AllergiesHyperSensibilitesSectionImpl.class)
  interface AllergiesHyperSensibilitesSection
      extends Section.Structured<ListeAllergiesHypersensibilites> {}

  @JsonDeserialize(as = CdaSectionFactory.ProblemesActifsSectionImpl.class)
  interface ProblemesActifsSection extends Section.Structured<ListeProblemes> {}

  @JsonDeserialize(as = CdaSectionFactory.HistoriquesActesSectionImpl.class)
  interface HistoriquesActesSection extends Section.Structured<Acte> {}

  @JsonDeserialize(as = CdaSectionFactory.TraitementsSectionImpl.class)
  interface TraitementsSection extends Section.Structured<Traitement> {}

  /**
   * The implementation takes its code from LoincCode rather than from
   * LOINC_46264_8_DISPOSITIFS_MEDICAUX declared above.
   */
  @JsonDeserialize(as = CdaSectionFactory.DispositifMedicalSectionImpl.class)
  interface DispositifMedicalSection extends Section.Structured<DispositifMedical> {}
}
