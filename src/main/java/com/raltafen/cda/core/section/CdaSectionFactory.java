/*
 * Supplies the concrete classes behind each CdaSection sub-interface. Each class extends
 * StructuredSectionImpl over its entry type and passes its section code to the super constructor,
 * from either a CdaSection constant or a LoincCode enum value. Each one also reports a display
 * name and a CdaSections value, and builds its generated POCDMT000040Section by handing itself to
 * SectionConverter.convert. Classes that override completeHeadNarrativePart add one header row to
 * the narrative table through NarrativePart, with column titles in the order they are appended.
 * Classes without the override keep the base class behaviour.
 */
package com.raltafen.cda.core.section;

import com.raltafen.cda.core.entity.LoincCode;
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
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.SectionFactory;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.POCDMT000040Section;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTr;

/**
 * Holds only the shared header labels and the nested implementations. The nested classes are
 * static, which lets Jackson create them through their public no-arg constructors without an
 * enclosing instance.
 */
public class CdaSectionFactory extends SectionFactory {

  /**
   * Shared header labels reused across tables: Commentaire appears in five header rows, while Type
   * and Agent responsable are used only by the allergies table.
   */
  public static final String TH_COMMENTAIRE = "Commentaire";
  public static final String TH_TYPE = "Type";
  public static final String TH_AGENT_RESPONSABLE = "Agent responsable";

  /**
   * Section for VitalSigns entries, with its code taken from the CdaSection constant. It leaves
   * completeHeadNarrativePart to the base class, so its narrative header is whatever
   * StructuredSectionImpl provides.
   */
  public static class VitalSignSectionImpl extends StructuredSectionImpl<VitalSigns>
      implements CdaSection.VitalSignsSection {

    /**
     * Declares VMException because the super constructor can throw it. Both Jackson and direct
     * callers of new must handle that failure.
     */
    public VitalSignSectionImpl() throws VMException {
      super(CdaSection.LOINC_871683_VITAL_SIGN);
    }

    @Override
    public String getName() {
      // Plain label returned to callers; it is independent of the section code.
      return "VitalSign Section";
    }

    @Override
    public CdaSections getCdaSection() {
      // Enum value that identifies this section kind apart from its LOINC code.
      return CdaSections.VITAL_SIGN;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      // Delegates to SectionConverter with this instance. Nothing is cached here, so each call
      // runs the conversion again and reflects the entries present at that moment.
      return SectionConverter.convert(this);
    }
  }

  public static class HabitusSectionImpl extends StructuredSectionImpl<HabitusModeDeVie>
      implements CdaSection.HabitusSection {

    public HabitusSectionImpl() throws VMException {
      super(CdaSection.LOINC_297622_HABITUS);
    }

    @Override
    public String getName() {
      return "Habitus Section";
    }

    @Override
    public CdaSections getCdaSection() {
      // The habitus section reports SOCIAL_HISTORY as its enum value, even though its code comes
      // from LOINC_297622_HABITUS.
      return CdaSections.SOCIAL_HISTORY;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }

    @Override
    public void completeHeadNarrativePart(Object table) {
      // The table arrives as Object and is cast to StrucDocTable, so passing any other type throws
      // ClassCastException before a row is created.
      StrucDocTr tr = NarrativePart.generateTrHead((StrucDocTable) table);
      // The Habitus cell is given "2" as its third argument, while the Sujet cell gets null. The
      // two header cells are therefore built with different settings.
      NarrativePart.addThToTr(tr, "Habitus", "2");
      NarrativePart.addThToTr(tr, "Sujet", null);
    }
  }

  public static class VaccinationSectionImpl extends StructuredSectionImpl<Vaccination>
      implements CdaSection.VaccinationSection {

    public VaccinationSectionImpl() throws VMException {
      super(CdaSection.LOINC_11369_6_VACCINATION);
    }

    @Override
    public String getName() {
      return "Vaccination Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.VACCINATION;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }

    @Override
    public void completeHeadNarrativePart(Object table) {
      // Three headers, Vaccin, Dose and Réalisé, are appended left to right in this order.
      StrucDocTr tr = NarrativePart.generateTrHead((StrucDocTable) table);
      NarrativePart.addThToTr(tr, "Vaccin", null);
      NarrativePart.addThToTr(tr, "Dose", null);
      NarrativePart.addThToTr(tr, "Réalisé", null);
    }
  }

  public static class CouvertureSocialeSectionImpl extends StructuredSectionImpl<CouvertureSociale>
      implements CdaSection.CouvertureSocialeSection {

    public CouvertureSocialeSectionImpl() throws VMException {
      super(CdaSection.LOINC_487686_COUVERTURES_SOCIALES);
    }

    @Override
    public String getName() {
      return "CouvertureSociale Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.COUVERTURES_SOCIALES;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }
  }

  public static class ExamensSurveillancePrenatauxSectionImpl
      extends StructuredSectionImpl<BatterieExamensSurveillancePrenataux>
      implements CdaSection.ExamensSurveillancePrenatauxSection {

    public ExamensSurveillancePrenatauxSectionImpl() throws VMException {
      // From this class on, codes come from the LoincCode enum through getCode() rather than from
      // CdaSection string constants.
      super(LoincCode.EXAMENS_SURVEILLANCE_PRENATAUX.getCode());
    }

    @Override
    public String getName() {
      return "ExamensSurveillancePrenataux Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.EXAMENS_SURVEILLANCE_PRENATAUX;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }

    @Override
    public void completeHeadNarrativePart(Object table) {
      StrucDocTr tr = NarrativePart.generateTrHead((StrucDocTable) table);
      // The header row holds a single cell with "2" as its third argument, and no other columns.
      NarrativePart.addThToTr(tr, "Examens et surveillance prénataux", "2");
    }
  }

  public static class HistoriqueGrossessesSectionImpl
      extends StructuredSectionImpl<ObservationGrossesse>
      implements CdaSection.HistoriqueGrossessesSection {

    public HistoriqueGrossessesSectionImpl() throws VMException {
      super(LoincCode.HISTORIQUE_GROSSESSES.getCode());
    }

    @Override
    public String getName() {
      return "HistoriqueGrossesses Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.HISTORIQUE_GROSSESSES;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }
  }

  public static class PdfEncapsuleSectionImpl extends StructuredSectionImpl<DocumentAttache>
      implements CdaSection.PdfEncapsuleSection {

    public PdfEncapsuleSectionImpl() throws VMException {
      // The code comes from LoincCode.PDF_COPIE, not from the CdaSection.LOINC_55108_5_PDF_COPIE
      // string.
      super(LoincCode.PDF_COPIE.getCode());
    }

    @Override
    public String getName() {
      return "PdfEncapsule Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.PDF_ENCAPSULE;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }
  }

  public static class DeveloppementPsychomoteurSectionImpl
      extends StructuredSectionImpl<SimpleObservation>
      implements CdaSection.DeveloppementPsychomoteurSection {

    public DeveloppementPsychomoteurSectionImpl() throws VMException {
      super(LoincCode.DEVELOPPEMENT_PSYCHOMOTEUR.getCode());
    }

    @Override
    public String getName() {
      return "Developpement Psychomoteur Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.DEVELOPPEMENT_PSYCHOMOTEUR;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }
  }

  public static class TraitementsAdministresSectionImpl
      extends StructuredSectionImpl<Traitement>
      implements CdaSection.TraitementsAdministresSection {

    public TraitementsAdministresSectionImpl() throws VMException {
      // Holds Traitement entries like TraitementsSectionImpl, but uses a different LoincCode and
      // CdaSections value. It also keeps the base narrative header instead of the five-column one.
      super(LoincCode.TRAITEMENTS_ADMINISTRES.getCode());
    }

    @Override
    public String getName() {
      return "Traitements Administres Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.TRAITEMENTS_ADMINISTRES;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }
  }

  public static class PlanDeSoinsSectionImpl
      extends StructuredSectionImpl<Rencontre>
      implements CdaSection.PlanDeSoinsSection {

    public PlanDeSoinsSectionImpl() throws VMException {
      super(LoincCode.PLAN_DE_SOINS.getCode());
    }

    @Override
    public String getName() {
      return "PlanDeSoins Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.PLAN_DE_SOINS;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }
  }

  public static class AntecedentsMedicauxSectionImpl
      extends StructuredSectionImpl<ListeProblemes>
      implements CdaSection.AntecedentsMedicauxSection {

    public AntecedentsMedicauxSectionImpl() throws VMException {
      // Shares the ListeProblemes entry type with ProblemesActifsSectionImpl. This class differs
      // by its LoincCode and its CdaSections value, and it has no header override.
      super(LoincCode.ANTECEDENTS_MEDICAUX.getCode());
    }

    @Override
    public String getName() {
      return "AntecedentsMedicaux Section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.ANTECEDENTS_MEDICAUX;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }
  }

  public static class AllergiesHyperSensibilitesSectionImpl
      extends StructuredSectionImpl<ListeAllergiesHypersensibilites>
      implements CdaSection.AllergiesHyperSensibilitesSection {

    public AllergiesHyperSensibilitesSectionImpl() throws VMException {
      super(LoincCode.ALLERGIES_ADVERSE_REACTIONS.getCode());
    }

    @Override
    public String getName() {
      return "AllergiesHypersensibilites section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.ALLERGIES_HYPERSENSIBILITES;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }

    @Override
    public void completeHeadNarrativePart(Object o) {
      StrucDocTr tr = NarrativePart.generateTrHead((StrucDocTable) o);
      NarrativePart.addThToTr(tr, "Date", null);
      NarrativePart.addThToTr(tr, TH_TYPE, null);
      NarrativePart.addThToTr(tr, TH_AGENT_RESPONSABLE, null);
      NarrativePart.addThToTr(tr, TH_COMMENTAIRE, null);
    }
  }

  public static class ProblemesActifsSectionImpl
      extends StructuredSectionImpl<ListeProblemes>
      implements CdaSection.ProblemesActifsSection {

    public ProblemesActifsSectionImpl() throws VMException {
      // The code comes from LoincCode.PROBLEM_LIST.
      super(LoincCode.PROBLEM_LIST.getCode());
    }

    @Override
    public String getName() {
      return "ProblemesActifs section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.PROBLEMES_ACTIFS;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }

    @Override
    public void completeHeadNarrativePart(Object o) {
      // Builds six header cells, from Date through Document référencé, all with null as the third
      // argument.
      StrucDocTr tr = NarrativePart.generateTrHead((StrucDocTable) o);
      NarrativePart.addThToTr(tr, "Date", null);
      NarrativePart.addThToTr(tr, "Sujet", null);
      NarrativePart.addThToTr(tr, "Problème", null);
      NarrativePart.addThToTr(tr, "Statut du problème", null);
      NarrativePart.addThToTr(tr, TH_COMMENTAIRE, null);
      NarrativePart.addThToTr(tr, "Document référencé", null);
    }
  }

  public static class HistoriquesActesSectionImpl extends StructuredSectionImpl<Acte>
      implements CdaSection.HistoriquesActesSection {

    public HistoriquesActesSectionImpl() throws VMException {
      super(LoincCode.HISTORY_OF_ACTES.getCode());
    }

    @Override
    public String getName() {
      return "HistoriquesActes section";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.HISTORIQUES_ACTES;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }

    @Override
    public void completeHeadNarrativePart(Object o) {
      // Builds three header cells: Date, Acte, Commentaire.
      StrucDocTr tr = NarrativePart.generateTrHead((StrucDocTable) o);
      NarrativePart.addThToTr(tr, "Date", null);
      NarrativePart.addThToTr(tr, "Acte", null);
      NarrativePart.addThToTr(tr, TH_COMMENTAIRE, null);
    }
  }

  public static class TraitementsSectionImpl extends StructuredSectionImpl<Traitement>
      implements CdaSection.TraitementsSection {

    public TraitementsSectionImpl() throws VMException {
      super(LoincCode.MEDICATION_HISTORY.getCode());
    }

    @Override
    public String getName() {
      // Unlike the other English names, this section returns a French label.
      return "Historique de la prise médicamenteuse";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.TRAITEMENTS;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }

    @Override
    public void completeHeadNarrativePart(Object o) {
      // Builds five header cells: start date, end date, Médicament, Posologie, Commentaire.
      StrucDocTr tr = NarrativePart.generateTrHead((StrucDocTable) o);
      NarrativePart.addThToTr(tr, "Date de début", null);
      NarrativePart.addThToTr(tr, "Date de fin", null);
      NarrativePart.addThToTr(tr, "Médicament", null);
      NarrativePart.addThToTr(tr, "Posologie", null);
      NarrativePart.addThToTr(tr, TH_COMMENTAIRE, null);
    }
  }

  public static class DispositifMedicalSectionImpl extends StructuredSectionImpl<DispositifMedical>
      implements CdaSection.DispositifMedicalSection {

    public DispositifMedicalSectionImpl() throws VMException {
      // The code comes from LoincCode.DISPOSITIF_MEDICAMENTAUX.
      super(LoincCode.DISPOSITIF_MEDICAMENTAUX.getCode());
    }

    @Override
    public String getName() {
      return "Dispositifs médicaux";
    }

    @Override
    public CdaSections getCdaSection() {
      return CdaSections.DISPOSITIFS_MEDICAUX;
    }

    @Override
    public POCDMT000040Section getSection() throws VMException {
      return SectionConverter.convert(this);
    }

    @Override
    public void completeHeadNarrativePart(Object o) {
      // Builds five header cells: start date, end date, DM type, DM identifier, Commentaire.
      StrucDocTr tr = NarrativePart.generateTrHead((StrucDocTable) o);
      NarrativePart.addThToTr(tr, "Date de début", null);
      NarrativePart.addThToTr(tr, "Date de fin", null);
      NarrativePart.addThToTr(tr, "Type de DM", null);
      NarrativePart.addThToTr(tr, "ID du DM", null);
      NarrativePart.addThToTr(tr, TH_COMMENTAIRE, null);
    }
  }
}
