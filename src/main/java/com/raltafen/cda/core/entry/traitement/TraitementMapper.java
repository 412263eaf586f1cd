/*
 * Converts a treatment (Traitement) into a CDA substanceAdministration entry and back, and fills a
 * narrative table row for it during export. On export, traitementToPocEntry requires a
 * StrucDocTable narrative and delegates to traitementToSubstanceAdministration. That method sets
 * the identifiers, codes and consumable, links the text to a reference, then appends cells in one
 * of two layouts: five cells for IPS or two cells otherwise. References come from the shared
 * RefCounter in the order the steps run, so reordering the steps changes which element gets which
 * reference. On import, pocSubstAdminToTraitement rebuilds the treatment and resolves text
 * references through a context dictionary.
 */
package com.raltafen.cda.core.entry.traitement;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.CommentConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSante;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSanteFactory;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.ED;
import com.raltafen.clm.cda.gen.ENImpl;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Act;
import com.raltafen.clm.cda.gen.POCDMT000040Consumable;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.POCDMT000040ManufacturedProduct;
import com.raltafen.clm.cda.gen.POCDMT000040Material;
import com.raltafen.clm.cda.gen.POCDMT000040SubstanceAdministration;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.URL;
import com.raltafen.clm.cda.gen.XDocumentSubstanceMood;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The Class TraitementMapper.
 */
public class TraitementMapper {


    /**
     * The Constant factory.
     */
    private static final ObjectFactory factory = new ObjectFactory();

    /**
     * The Constant TRAITEMENT_ADMINISTRE.
     */
    public static final String TRAITEMENT_ADMINISTRE = "Oui";

    /**
     * The Constant TRAITEMENT_NON_ADMINISTRE.
     */
    public static final String TRAITEMENT_NON_ADMINISTRE = "Non";

    /**
     * The Constant TRAITEMENT_ADMINISTRATION_NON_RENSEIGNEE.
     */
    public static final String TRAITEMENT_ADMINISTRATION_NON_RENSEIGNEE = "-";

    /**
     * The Constant POSOLOGIE.
     */
    public static final String POSOLOGIE = "posologie";

    /**
     * The Constant COMMENTAIRE.
     */
    public static final String COMMENTAIRE = "commentaire";

    /**
     * The Constant PREPARATION_MAGISTRALE_PREFIX.
     */
    public static final String PREPARATION_MAGISTRALE_PREFIX = "préparation magistrale : ";

    /**
     * Instantiates a new traitement mapper.
     */
    private TraitementMapper() {
    }

    /**
     * Traitement to poc entry.
     *
     * @param traitement             the traitement
     * @param strucDocTableNarrative the struc doc table narrative
     * @param refCounter             the ref counter
     * @return the POCDMT 000040 entry
     * @throws VMException the VM exception
     */
    public static POCDMT000040Entry traitementToPocEntry(Traitement traitement, Object strucDocTableNarrative, RefCounter refCounter) throws VMException {
        // The entry carries only a substanceAdministration, and the narrative must be a table; any
        // other object, null included, raises VMException before anything is built.
        POCDMT000040Entry entry = factory.createPOCDMT000040Entry();
        if (strucDocTableNarrative instanceof StrucDocTable strucDocTable) {
            entry.setSubstanceAdministration(
                    traitementToSubstanceAdministration(traitement, strucDocTable, refCounter));
        } else {
            throw new VMException("Traitement should have a table narrative part");
        }
        return entry;
    }

    /**
     * Traitement to substance administration.
     *
     * @param traitement             the traitement
     * @param strucDocTableNarrative the struc doc table narrative
     * @param refCounter             the ref counter
     * @return the POCDMT 000040 substance administration
     * @throws VMException the VM exception
     */
    private static POCDMT000040SubstanceAdministration traitementToSubstanceAdministration(Traitement traitement, StrucDocTable strucDocTableNarrative, RefCounter refCounter) throws VMException {

        POCDMT000040SubstanceAdministration substanceAdministration = factory.createPOCDMT000040SubstanceAdministration();
        // The duration is optional and is written only when present; on import only the first
        // effectiveTime is read back, and only when it is an IVLTS.
        if (null != traitement.getDureeTraitement()) {
            substanceAdministration.getEffectiveTime().add(TimeConverter.convertToIVLTS(traitement.getDureeTraitement()));
        }
        // The row is obtained first, and the narrative helpers called further down fill it with
        // cells.
        final StrucDocTr trBody = NarrativePart.generateTrBody(strucDocTableNarrative);
        substanceAdministration.getTemplateId().addAll(IdConverter.convertToIIList(traitement.getTemplateIds()));
        // A treatment without an id gets a random UUID root, so exporting the same id-less
        // treatment twice yields two different identifiers.
        substanceAdministration.getId().add(traitement.getId() == null ? IdConverter.convertRootValueToII(UUID.randomUUID().toString()) : IdConverter.convert(traitement.getId()));
        // Status completed, class SBADM and mood EVN are fixed for every entry, whatever the
        // treatment holds.
        substanceAdministration.setStatusCode(Status.COMPLETED.getCs());
        substanceAdministration.getClassCode().add("SBADM");
        substanceAdministration.setMoodCode(XDocumentSubstanceMood.EVN);
        // negationInd is the inverse of administre, e.g. administre false gives negationInd true.
        // A null administre leaves negationInd unset, and the importer turns an unset value back
        // into null, so all three states survive a round trip.
        if (null != traitement.isAdministre()) {
            substanceAdministration.setNegationInd(!traitement.isAdministre());
        }
        // For an absence, the substanceAdministration code carries an originalText reference,
        // because getCodeConsumable later reads that code. Otherwise a plain CD is set, and the
        // originalText must come from the manufactured material code instead.
        if (traitement.isAbsence()) {
            substanceAdministration.setCode(CodeConverter.convertToCeWithOriginalText(traitement.getCode(), refCounter.computeRef()));
        } else {
            substanceAdministration.setCode(CodeConverter.convertToCD(traitement.getCode()));
        }

        // The consumable must be set before getCodeConsumable runs, since in the non-absence case
        // the code is read from the consumable's material.
        substanceAdministration.setConsumable(computeConsumable(traitement, refCounter));

        final CD code = getCodeConsumable(substanceAdministration, traitement.isAbsence());
        // Export stops here when the selected code has no originalText, for instance a medicament
        // whose material code was built without a reference.
        if (code.getOriginalText() == null) {
            throw new VMException("Reference don't exist");
        }
        // This reference is used only by the non-IPS narrative, to tie the administered cell to
        // the code's text.
        String contentIdRef = code.getOriginalText().getReference().getValue();
        // When a posology exists, the text reference gets the suffix "-posologie", e.g. reference
        // r becomes "r-posologie". The importer relies on this suffix (endsWith POSOLOGIE) to
        // decide whether to read a posology back.
        if (traitement.getPosologie() != null) {
            substanceAdministration.setText(EDConverter.createED(refCounter.computeRef() + "-" + TraitementMapper.POSOLOGIE));
        } else {
            substanceAdministration.setText(EDConverter.createED(refCounter.computeRef()));
        }
        // IPS adds the extra template id that the importer checks to set the IPS flag, and it uses
        // the five-cell layout; otherwise the two-cell layout is used.
        if (traitement.isIps()) {
            substanceAdministration.getTemplateId().add(IdConverter.convert(IdFactory.create("1.2.250.1.213.1.1.3.42.3")));
            computeNarrativePartIps(traitement, refCounter, code, trBody);
        } else {
            computeNarrativePartNotIps(traitement, contentIdRef, code, trBody);
        }
        // The comment and the medicament's free description each become their own
        // entryRelationship, in that order. Blank strings are skipped.
        if (StringUtils.isNotBlank(traitement.getComment())) {
            substanceAdministration.getEntryRelationship().add(CommentConverter.commentToPocEntryRelationship(traitement.getComment(), strucDocTableNarrative, refCounter));
        }
        if (StringUtils.isNotBlank(traitement.getMedicament().getDescriptionLibre())) {
            substanceAdministration.getEntryRelationship().add(CommentConverter.commentToPocEntryRelationship(traitement.getMedicament().getDescriptionLibre(), strucDocTableNarrative, refCounter));
        }
        return substanceAdministration;
    }

    /**
     * Gets the code consumable.
     *
     * @param substanceAdministration the substance administration
     * @param isAbsence                the is absence
     * @return the code consumable
     */
    private static CD getCodeConsumable(POCDMT000040SubstanceAdministration substanceAdministration, boolean isAbsence) {
        // The code holding the product's originalText depends on the case: the material code for a
        // real medicament, and the substanceAdministration's own code (set with originalText
        // above) for an absence.
        CD code;
        if (!isAbsence) {
            code = substanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode();
        } else {
            code = substanceAdministration.getCode();
        }
        return code;
    }

    /**
     * Compute narrative part ips.
     *
     * @param traitement the traitement
     * @param refCounter the ref counter
     * @param code       the code
     * @param trBody     the tr body
     */
    private static void computeNarrativePartIps(Traitement traitement, RefCounter refCounter, CD code, StrucDocTr trBody) {
        // Exactly five cells are appended, in this order: start date, end date, product, posology,
        // comment. Empty cells are still added, so the row has five cells whichever values are
        // missing.
        StrucDocTd startDateContent = factory.createStrucDocTd();
        StrucDocTd endDateContent = factory.createStrucDocTd();
        computeNarrativePartIpsDureeTraitement(traitement, startDateContent, endDateContent);
        StrucDocTd codeProdContent = factory.createStrucDocTd();
        // The product label follows this priority: first, the first translation's display name;
        // otherwise "préparation magistrale : " plus the free description; otherwise the code's
        // own display name.
        if (null != code.getTranslation() && CollectionUtils.isNotEmpty(code.getTranslation())) {
            EDConverter.toEd(code.getTranslation().getFirst().getDisplayName(), codeProdContent, refCounter);
        } else if (null != traitement.getMedicament() && null != traitement.getMedicament().getDescriptionLibre()) {
            // With free description "gel X", the label becomes "préparation magistrale : gel X";
            // the importer removes this prefix when it restores the description.
            EDConverter.toEd(PREPARATION_MAGISTRALE_PREFIX + traitement.getMedicament().getDescriptionLibre(), codeProdContent, refCounter, null);
        } else {
            EDConverter.toEd(code.getDisplayName(), codeProdContent, refCounter);
        }
        StrucDocTd posologie = factory.createStrucDocTd();
        if (null != traitement.getPosologie()) {
            // The posology and comment cells pass their keyword to toEd, while the product label
            // passes null or uses the three-argument form.
            EDConverter.toEd(traitement.getPosologie(), posologie, refCounter, POSOLOGIE);
        }
        StrucDocTd commentaire = factory.createStrucDocTd();

        if (null != traitement.getComment()) {
            EDConverter.toEd(traitement.getComment(), commentaire, refCounter, COMMENTAIRE);
        }
        NarrativePart.addTdToTr(trBody, startDateContent);
        NarrativePart.addTdToTr(trBody, endDateContent);
        NarrativePart.addTdToTr(trBody, codeProdContent);
        NarrativePart.addTdToTr(trBody, posologie);
        NarrativePart.addTdToTr(trBody, commentaire);
    }

    /**
     * Compute narrative part ips dureeTraitement.
     *
     * @param traitement       the traitement
     * @param strucDocTdStart  the start date td
     * @param strucDocTdFinish the end date td
     */
    private static void computeNarrativePartIpsDureeTraitement(Traitement traitement, StrucDocTd strucDocTdStart, StrucDocTd strucDocTdFinish) {
        // A Limited period puts low in the start cell and high in the end cell, each only when it
        // is non-null. A WithDuration puts its value in the start cell and leaves the end cell
        // empty. Any other type, or no duration, leaves both cells empty.
        if (null != traitement.getDureeTraitement()) {
            if (traitement.getDureeTraitement() instanceof EffectiveTime.Limited limited) {
                if (null != limited.getLow()) {
                    strucDocTdStart.getContent().add(EDConverter.getDateForNarrativePart(limited.getLow()));
                }
                if (null != limited.getHigh()) {
                    strucDocTdFinish.getContent().add(EDConverter.getDateForNarrativePart(limited.getHigh()));
                }
            } else if (traitement.getDureeTraitement() instanceof EffectiveTime.WithDuration withDuration
                       && null != withDuration.getValue()) {
                strucDocTdStart.getContent().add(EDConverter.getDateForNarrativePart(withDuration.getValue()));
            }
        }
    }

    /**
     * Compute narrative part not ips.
     *
     * @param traitement   the traitement
     * @param ref          the ref
     * @param code         the code
     * @param trBody       the tr body
     */
    private static void computeNarrativePartNotIps(Traitement traitement, String ref, CD code, StrucDocTr trBody) {
        // The non-IPS row has two cells: the product label as plain text, and the administration
        // status wrapped with the code's reference. Unlike the IPS layout, there is no
        // free-description fallback for the label.
        StrucDocTd codeProd = factory.createStrucDocTd();
        if (CollectionUtils.isNotEmpty(code.getTranslation())) {
            codeProd.getContent().add(code.getTranslation().getFirst().getDisplayName());
        } else {
            codeProd.getContent().add(code.getDisplayName());
        }

        StrucDocTd administre = factory.createStrucDocTd();

        // The ref comes from the code's originalText, so this cell is built around the same
        // reference that the consumable code points to.
        administre.getContent().add(NarrativePart.computeStrucDocTdContent(ref, computeTraitementIsAdministre(traitement.isAdministre())));
        NarrativePart.addTdToTr(trBody, codeProd);
        NarrativePart.addTdToTr(trBody, administre);
    }

    /**
     * Compute traitement is administre.
     *
     * @param administre the administre
     * @return the string
     */
    private static String computeTraitementIsAdministre(Boolean administre) {
        // The mapping is null to "-", true to "Oui" and false to "Non"; Boolean.TRUE.equals keeps
        // the unboxing away from a null value.
        String traitementAdministre;
        if (administre == null) {
            traitementAdministre = TRAITEMENT_ADMINISTRATION_NON_RENSEIGNEE;
        } else {
            traitementAdministre = Boolean.TRUE.equals(administre) ? TRAITEMENT_ADMINISTRE : TRAITEMENT_NON_ADMINISTRE;
        }
        return traitementAdministre;
    }

    /**
     * Compute consumable.
     *
     * @param traitement the traitement
     * @param refCounter the ref counter
     * @return the POCDMT 000040 consumable
     */
    private static POCDMT000040Consumable computeConsumable(Traitement traitement, RefCounter refCounter) {
        POCDMT000040Consumable consumable = factory.createPOCDMT000040Consumable();
        // A real medicament supplies its own manufactured product, built with the shared
        // RefCounter. An absence gets a placeholder product that keeps the medicament's template
        // ids, with the code and name both set to nullFlavor NA.
        if (!traitement.isAbsence()) {
            consumable.setManufacturedProduct(traitement.getMedicament().getManufacturedProduct(refCounter));
        } else {
            final POCDMT000040ManufacturedProduct manufacturedProduct = factory.createPOCDMT000040ManufacturedProduct();
            manufacturedProduct.getTemplateId().addAll(IdConverter.convertToIIList(traitement.getMedicament().getTemplateIds()));
            final POCDMT000040Material manufacturedMaterial = factory.createPOCDMT000040Material();
            manufacturedMaterial.setCode(CodeConverter.convertToCE(CodeFactory.createNullFlavorCode("NA")));
            ENImpl en = new ENImpl();
            en.getNullFlavor().add("NA");
            manufacturedMaterial.setName(en);
            manufacturedProduct.setManufacturedMaterial(manufacturedMaterial);
            consumable.setManufacturedProduct(manufacturedProduct);
        }
        return consumable;

    }

    /**
     * Poc subst admin to traitement.
     *
     * @param pocDMT000040SubstanceAdministration the poc DMT 000040 substance administration
     * @param contextDictionary                   the context dictionary
     * @return the traitement
     * @throws VMException the VM exception
     */
    public static Traitement pocSubstAdminToTraitement(POCDMT000040SubstanceAdministration pocDMT000040SubstanceAdministration, Map<String, String> contextDictionary) throws VMException {
        // Rebuilds a treatment from a substanceAdministration, reading the text behind each
        // reference from contextDictionary, which must not be null.
        Traitement traitement = TraitementFactory.create();
        if (contextDictionary == null) throw new VMException("reference est vide");
        // The IPS flag is set when any template id root matches the IPS template that the exporter
        // adds.
        if (pocDMT000040SubstanceAdministration.getTemplateId().stream()
                .map(II::getRoot)
                .anyMatch("1.2.250.1.213.1.1.3.42.3"::equals)) {
            traitement.setIps(true);
        }
        // Any code value other than "DRUG" marks the treatment as an absence.
        if (!pocDMT000040SubstanceAdministration.getCode().getCode().equals("DRUG")) {
            traitement.setAbsence(true);
        }
        // A posology is read only when the text reference exists and ends with "posologie",
        // matching the suffix the exporter appends.
        if (pocDMT000040SubstanceAdministration.getText().getReference() != null && pocDMT000040SubstanceAdministration.getText().getReference().getValue() != null && pocDMT000040SubstanceAdministration.getText().getReference().getValue().endsWith(POSOLOGIE)) {
            traitement.setPosologie(TextReference.foundTextFromAllReferences
                    (contextDictionary, pocDMT000040SubstanceAdministration.getText().getReference().getValue()));
        }

        // Only the first id is kept.
        traitement.setId(IdConverter.convert(pocDMT000040SubstanceAdministration.getId().getFirst()));
        traitement.setCode(CodeConverter.convert(pocDMT000040SubstanceAdministration.getCode(), Code.Default.class));
        // negationInd is inverted back into administre: null stays null, true gives false, and
        // false gives true.
        traitement.setIsAdministre((pocDMT000040SubstanceAdministration.isNegationInd() == null) ? null : !pocDMT000040SubstanceAdministration.isNegationInd());
        if (null != pocDMT000040SubstanceAdministration.getEffectiveTime() && !pocDMT000040SubstanceAdministration.getEffectiveTime().isEmpty() && pocDMT000040SubstanceAdministration.getEffectiveTime().getFirst() instanceof IVLTS ivlts) {
            traitement.setDureeTraitement(TimeConverter.convertToEffectiveTime(ivlts));
        }
        ProduitDeSante medicament = ProduitDeSanteFactory.create();
        // The medicament code is always taken from the material code. The name, when present, is
        // the first content item as a string.
        medicament.setCode(CodeConverter.convertMedical(pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode()));
        if (null != pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getName() &&
                null != pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getName().getContent() &&
                !pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getName().getContent().isEmpty()) {
            medicament.setName(pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getName().getContent().getFirst().toString());
        }
        traitement.setMedicament(medicament);

        // The comment is the text behind the first entryRelationship's act reference. A missing
        // list, an empty list, or any null link in the chain leaves the comment unset.
        Optional.ofNullable(pocDMT000040SubstanceAdministration.getEntryRelationship())
                .filter(l -> !l.isEmpty())
                .map(List::getFirst)
                .map(POCDMT000040EntryRelationship::getAct)
                .map(POCDMT000040Act::getText)
                .map(ED::getReference)
                .map(URL::getValue)
                .ifPresent(reference -> traitement.setComment(TextReference.foundTextFromAllReferences(contextDictionary, reference)));

        // A magistral preparation is recognised by a material code that has an originalText
        // reference but no display name and no translations; this matches the export path that
        // labels the product from the free description.
        if (pocDMT000040SubstanceAdministration.getConsumable() != null &&
                pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct() != null &&
                pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial() != null &&
                pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode() != null &&
                pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode().getOriginalText() != null &&
                pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode().getOriginalText().getReference() != null &&
                pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode().getOriginalText().getReference().getValue() != null
                && pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode().getDisplayName() == null &&
                pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode().getTranslation().isEmpty()) {
            // The referenced text with the prefix removed becomes the free description, e.g.
            // "préparation magistrale : gel X" becomes "gel X". The medicament code is then
            // replaced by a NA nullFlavor code.
            medicament.setDescriptionLibre(TextReference.foundTextFromAllReferences(
                    contextDictionary,
                    pocDMT000040SubstanceAdministration.getConsumable().getManufacturedProduct().getManufacturedMaterial().getCode().getOriginalText().getReference().getValue()
                                              ).replace(PREPARATION_MAGISTRALE_PREFIX, ""));
            medicament.setCode(CodeFactory.createNullFlavorCode("NA"));

            traitement.setMedicament(medicament);
        }


        return traitement;
    }

}
