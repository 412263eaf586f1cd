/*
 * Turns a vaccination into a CDA substanceAdministration entry and, at the same time, adds one row
 * to the section's narrative table. vaccinationToPocEntry wraps the result of
 * vaccinationToPocSubstAdmin. That method sets the fixed class, mood and completed status and
 * copies the ids, code and time. It attaches the product as a consumable and the dose rank as an
 * entry relationship, and fills three cells whose text comes from the helper methods below.
 */
package com.raltafen.cda.core.entry.vaccination;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSante;
import com.raltafen.cda.core.entry.rangVaccination.RangVaccinationMapper;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Consumable;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040SubstanceAdministration;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XDocumentSubstanceMood;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Mapper for Vaccination
 */
public class VaccinationMapper {
	/**
	 * One shared JAXB ObjectFactory creates every generated element built by this class.
	 */
	private static final ObjectFactory factory = new ObjectFactory();

	/**
	 * Convert an Vaccination object to a POCDMT000040Entry
	 *
	 * @param vaccination              the Vaccination to convert
	 * @param narrativePart the entry narrative part
	 * @param refCounter                 the reference counter
	 * @return an POCDMT000040Entry
	 * @throws VMException
	 */
	public static POCDMT000040Entry vaccinationToPocEntry(Vaccination vaccination, Object narrativePart,
			RefCounter refCounter) throws VMException {
		var pocEntry = factory.createPOCDMT000040Entry();

		pocEntry.setSubstanceAdministration(vaccinationToPocSubstAdmin(vaccination, narrativePart, refCounter));

		return pocEntry;
	}

	private static POCDMT000040SubstanceAdministration vaccinationToPocSubstAdmin(Vaccination vaccination,
			Object narrativePart, RefCounter refCounter) throws VMException {
		// The check runs before anything is built, so a wrong narrative type leaves no partial row
		// behind.
		if (!(narrativePart instanceof StrucDocTable)) {
			throw new VMException("Narrative part not a table");
		}

		// Creates the body row that the three cells are appended to at the end of the method.
		var narateTr = NarrativePart.generateTrBody((StrucDocTable) narrativePart);

		var substanceAdministration = factory.createPOCDMT000040SubstanceAdministration();

		substanceAdministration.getClassCode().add("SBADM");
		substanceAdministration.setMoodCode(XDocumentSubstanceMood.EVN);
		substanceAdministration.setStatusCode(Status.COMPLETED.getCs());
		// An unknown isDone states no negationInd, as the narrative below maps null to "-".
		substanceAdministration.setNegationInd(null != vaccination.isDone() ? !vaccination.isDone() : null);
		substanceAdministration.getTemplateId().addAll(IdConverter.convertToIIList(vaccination.getTemplateIds()));
		substanceAdministration.getId().add(IdConverter.convert(vaccination.getId()));
		substanceAdministration.setCode(CodeConverter.convertToCD(vaccination.getCode()));
		substanceAdministration.getEffectiveTime().add(TimeConverter.convertToSXCMTS(vaccination.getEffectiveTime()));

		var isDoneNarativeElt = factory.createStrucDocTd();
		var isDone = computeVaccinationIsDone(vaccination.isDone());
		// The isDone cell is handed to EDConverter with the refCounter here, before the vaccine
		// and rank cells exist; it is still appended last.
		substanceAdministration.setText(EDConverter.toEd(isDone, isDoneNarativeElt, refCounter));

		// vaccin
		var vaccinNarrativeElt = factory.createStrucDocTd();
		// A null product yields a null name here, and no manufactured product below.
		var vaccinName = getVaccinName(vaccination.getProduitDeSante());
		NarrativePart.addContentToTd(vaccinNarrativeElt, vaccinName);

		var consumable = factory.createPOCDMT000040Consumable();

		consumable.getTypeCode().add("CSM");
		// When there is no product, a CSM consumable is still attached, but it has no manufactured
		// product.
		consumable.setManufacturedProduct(null != vaccination.getProduitDeSante() ? vaccination.getProduitDeSante().getManufacturedProduct(refCounter) : null);
		substanceAdministration.setConsumable(consumable);

		// rank
		var rankNarrativeElt = factory.createStrucDocTd();
		// The rank is shown as text in the table and also encoded separately through
		// RangVaccinationMapper just below.
		var rank = computeVaccinationDoseForNarrativePart(vaccination.getRang());

		NarrativePart.addContentToTd(rankNarrativeElt, rank);
		substanceAdministration.getEntryRelationship()
				.add(RangVaccinationMapper.rankToPocEntryRelationship(vaccination.getRang()));
		// Cells are appended in this order: vaccine, rank, done. The table columns are expected to
		// follow it.
		NarrativePart.addTdToTr(narateTr, vaccinNarrativeElt);
		NarrativePart.addTdToTr(narateTr, rankNarrativeElt);
		NarrativePart.addTdToTr(narateTr, isDoneNarativeElt);

		return substanceAdministration;
	}

	private static final String FIRST_DOSE = "1ère dose";
	private static final String SECOND_DOSE = "2ème dose";
	private static final String THIRD_DOSE = "3ème dose";
	private static final String DOSE_NUMBER = "dose n°";

	/**
	 * Maps ranks 1 to 3 to ordinal French labels. Any other value falls through to "dose n°" plus
	 * the number, for example 4 gives "dose n°4" and 0 gives "dose n°0".
	 */
	private static String computeVaccinationDoseForNarrativePart(int rang) {
		switch (rang) {
			case 1:
				return FIRST_DOSE;

			case 2:
				return SECOND_DOSE;

			case 3:
				return THIRD_DOSE;

			default:
				return DOSE_NUMBER + rang;
		}
	}

	/**
	 * Uses the product's own name when it is not blank. Otherwise it falls back to names taken
	 * from its code.
	 */
	private static String getVaccinName(ProduitDeSante vaccin) {
		if (vaccin == null) {
			return null;
		}
		if (StringUtils.isNotBlank(vaccin.getName())) {
			return vaccin.getName();
		}
		return getVaccinNameFromCode(vaccin.getCode());
	}

	/**
	 * Tries the code's display name, then the display name of only the first translation. For
	 * example, a blank display name with translations whose first display name is "X" gives "X".
	 * Otherwise it returns null.
	 */
	private static String getVaccinNameFromCode(Code.Medical code) {
		if (code == null) {
			return null;
		}
		var vaccinName = code.getDisplayName();
		if (StringUtils.isNotBlank(vaccinName)) {
			return vaccinName;
		}
		List<Code.Translation> translations = code.getTranslations();
		if (CollectionUtils.isNotEmpty(translations)) {
			vaccinName = translations.get(0).getDisplayName();
			if (StringUtils.isNotBlank(vaccinName)) {
				return vaccinName;
			}
		}
		return null;
	}

	/**
	 * TRUE gives "Oui", FALSE gives "Non", and null gives "-".
	 */
	private static String computeVaccinationIsDone(Boolean isDone) {
		return BooleanUtils.isTrue(isDone) ? "Oui" : (BooleanUtils.isFalse(isDone) ? "Non" : "-");
	}
}
