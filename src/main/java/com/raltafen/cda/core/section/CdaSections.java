/*
 * Catalogues the CDA section kinds the converter can produce. Each constant binds a LOINC code, a
 * display title, the templateId roots of the section, the templateIds for entries, a flag for
 * narrative text, the narrative block layout and a reference prefix. The converter reads these per
 * section, and fromTemplateIds maps a received templateId list back to a constant by matching its
 * roots against each constant's templates.
 */
package com.raltafen.cda.core.section;

import com.raltafen.cda.core.entity.LoincCode;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.II;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Constructor arguments run in the order code, title, templates, entryTemplates, textRequired,
 * narrativePartType, ref; every constant passes true for textRequired, and several pass an empty
 * entry template array or an empty ref.
 */
public enum CdaSections {

// Anamnèse
	// Signes vitaux
	VITAL_SIGN(LoincCode.VITAL_SIGN, "Signes vitaux",
					new String[] {"1.2.250.1.213.1.1.2.75","1.3.6.1.4.1.19376.1.5.3.1.1.5.3.2","1.3.6.1.4.1.19376.1.5.3.1.3.25","2.16.840.1.113883.10.20.1.16"}, 
					new String[] {"2.16.840.1.113883.10.20.1.32","2.16.840.1.113883.10.20.1.35","1.3.6.1.4.1.19376.1.5.3.1.4.13.1","1.2.250.1.213.1.1.3.49"},true, NarrativePart.Type.LIST, "vitalSign"),
	
	// Historique des modes de vie - Habitus
	SOCIAL_HISTORY(LoincCode.SOCIAL_HISTORY, "Habitus,Mode de vie",
					new String[] {"2.16.840.1.113883.10.20.1.15","1.3.6.1.4.1.19376.1.5.3.1.3.16","1.3.6.1.4.1.19376.1.5.3.1.3.16.1","1.2.250.1.213.1.1.2.141"}, 
					new String[] {"2.16.840.1.113883.10.20.1.33","1.3.6.1.4.1.19376.1.5.3.1.4.13", "1.3.6.1.4.1.19376.1.5.3.1.4.13.4","1.2.250.1.213.1.1.3.52"},true, NarrativePart.Type.TABLE, "habitus"),

	// Couvertures sociales
	COUVERTURES_SOCIALES(LoincCode.COUVERTURES_SOCIALES, "Couvertures Sociales",
	   				new String[] {"2.16.840.1.113883.10.20.1.9","1.3.6.1.4.1.19376.1.5.3.1.1.5.3.7", "1.2.250.1.213.1.1.2.79"},
	   				new String[] {"2.16.840.1.113883.10.20.1.20","1.3.6.1.4.1.19376.1.5.3.1.4.17","1.2.250.1.213.1.1.3.61"},true, NarrativePart.Type.TABLE, ""),
	
	// Historique des vaccinations
	VACCINATION(LoincCode.HISTORIQUE_VACCINATIONS, "Note de vaccination",
					new String[] {"2.16.840.1.113883.10.20.1.6","1.3.6.1.4.1.19376.1.5.3.1.3.23","1.2.250.1.213.1.1.2.147"},
					new String[] {"2.16.840.1.113883.10.20.1.24","1.3.6.1.4.1.19376.1.5.3.1.4.12","1.2.250.1.213.1.1.3.45"},true, NarrativePart.Type.TABLE, "vaccination"),
	
	// Examens et surveillance pré-natale
	EXAMENS_SURVEILLANCE_PRENATAUX(LoincCode.EXAMENS_SURVEILLANCE_PRENATAUX, "Examens et surveillance prénataux",
					new String[] {"1.3.6.1.4.1.19376.1.5.3.1.1.21.2.5","1.3.6.1.4.1.19376.1.5.3.1.1.21.2.5.1","1.2.250.1.213.1.1.2.173"},
					new String[] {"1.3.6.1.4.1.19376.1.5.3.1.1.21.3.10","1.2.250.1.213.1.1.3.98"},true, NarrativePart.Type.TABLE, "obs"),
	
	// Historique des grossesses précedentes
	HISTORIQUE_GROSSESSES(LoincCode.HISTORIQUE_GROSSESSES, "Historique des grossesses",
					new String[] {"1.3.6.1.4.1.19376.1.5.3.1.1.5.3.4","1.2.250.1.213.1.1.2.77"},
					new String[0],true, NarrativePart.Type.TABLE, "obs-gross"),

	// Copie du document d'origine
	PDF_ENCAPSULE(LoincCode.PDF_COPIE, "Copie du document",
					new String[] {"1.2.250.1.213.1.1.2.243"},
					new String[0],true, NarrativePart.Type.MULTIMEDIA, ""),
	// Développement psychomoteur
	DEVELOPPEMENT_PSYCHOMOTEUR(LoincCode.DEVELOPPEMENT_PSYCHOMOTEUR, "Développement psychomoteur",
					new String[] {"1.3.6.1.4.1.19376.1.7.3.1.1.13.4","1.2.250.1.213.1.1.2.161"},
					new String[0],true, NarrativePart.Type.TABLE, "trouble_neurodeveloppement"),
	
// Traitement administré
	// Traitement administré
	TRAITEMENTS_ADMINISTRES(LoincCode.TRAITEMENTS_ADMINISTRES, "Médicaments administrés",
					new String[] {"1.3.6.1.4.1.19376.1.5.3.1.3.21","1.2.250.1.213.1.1.2.145"},
					new String[0],true, NarrativePart.Type.TABLE, "med"),

// Plan de soins
	PLAN_DE_SOINS(LoincCode.PLAN_DE_SOINS, "Plan de soins",
					new String[] {"2.16.840.1.113883.10.20.1.10","1.3.6.1.4.1.19376.1.5.3.1.3.36","1.2.250.1.213.1.1.2.158"},
					new String[0],true, NarrativePart.Type.TABLE, "plan"),

// Résultats
	// Antécédents médicaux
	ANTECEDENTS_MEDICAUX(LoincCode.ANTECEDENTS_MEDICAUX, "Antécédents médicaux",
					new String[] {"1.3.6.1.4.1.19376.1.5.3.1.3.8","1.2.250.1.213.1.1.2.134"},
					new String[0],true, NarrativePart.Type.TABLE, "antecedentMedic"),
	
	// Allergies et hypersensibilités
	ALLERGIES_HYPERSENSIBILITES(LoincCode.ALLERGIES_ADVERSE_REACTIONS, "Allergies et hypersensibilités",
					new String[] {"2.16.840.1.113883.10.20.1.2","1.3.6.1.4.1.19376.1.5.3.1.3.13","1.2.250.1.213.1.1.2.137"},
					new String[0],true, NarrativePart.Type.TABLE, "allergie"),

	// Problèmes actifs
	PROBLEMES_ACTIFS(LoincCode.PROBLEM_LIST, "Problèmes actifs",
					new String[] {"2.16.840.1.113883.10.20.1.11","1.3.6.1.4.1.19376.1.5.3.1.3.6","1.2.250.1.213.1.1.2.132"},
					new String[0],true, NarrativePart.Type.TABLE, "problemes"),

	// Historiques des actes antécédents
	HISTORIQUES_ACTES(LoincCode.HISTORY_OF_ACTES, "Historique des actes",
					new String[] {"2.16.840.1.113883.10.20.1.12","1.3.6.1.4.1.19376.1.5.3.1.3.11","1.3.6.1.4.1.19376.1.5.3.1.3.12","1.2.250.1.213.1.1.2.136"},
					new String[0],true, NarrativePart.Type.TABLE, "acte"),

	// Traitements
	TRAITEMENTS(LoincCode.MEDICATION_HISTORY, "Traitements",
					new String[] {"2.16.840.1.113883.10.20.1.8","1.3.6.1.4.1.19376.1.5.3.1.3.19","1.2.250.1.213.1.1.2.143"},
					new String[0],true, NarrativePart.Type.TABLE, "med"),

	// Dispositifs médicaux
	DISPOSITIFS_MEDICAUX(LoincCode.DISPOSITIFS_MEDICAUX, "Dispositifs médicaux",
					new String[] {"2.16.840.1.113883.10.20.1.7","1.3.6.1.4.1.19376.1.5.3.1.1.5.3.5","1.2.250.1.213.1.1.2.1"},
					new String[0],true, NarrativePart.Type.TABLE, "DM");

	//==============================================================================================================================================

	private final String title;
	private final LoincCode code;
	/**
	 * Section templateId roots, each added to the generated section in array order;
	 * fromTemplateIds compares against them without regard to order.
	 */
	private final String[] templates;
	/**
	 * Entry templateIds handed to EntryConverter when an entry cannot convert itself; empty for
	 * most constants.
	 */
	private final String[] entryTemplates;
	/**
	 * Boxed Boolean; the converter tests it with Boolean.TRUE.equals, so a null value would count
	 * as false.
	 */
	private final Boolean textRequired;
	/**
	 * LIST and MULTIMEDIA create a list or render-multimedia block; any other type falls through
	 * to a table.
	 */
	private final NarrativePart.Type narrativePartType;
	/**
	 * Prefix given to the RefCounter when not blank; with an empty string, as for
	 * COUVERTURES_SOCIALES and PDF_ENCAPSULE, the counter keeps its default. Two constants share
	 * "med".
	 */
	private final String ref;

	//==============================================================================================================================================

	CdaSections(LoincCode code, String title, String[] templates, String[] entryTemplates, Boolean textRequired, NarrativePart.Type narrativePartType, String ref) {
		
		this.code = code;
		this.title = title;
		this.templates = templates;
		this.entryTemplates = entryTemplates;
		this.textRequired = textRequired;
		this.narrativePartType = narrativePartType;
		this.ref = ref;
	}

	//==============================================================================================================================================
	public String title() {
		
		return title;
	}

	//==============================================================================================================================================
	public LoincCode code() {

		return code;
	}

	//==============================================================================================================================================
	public String[] templates() {
		
		// Returns the enum's own array instance, not a copy.
		return templates;
	}
	
	//==============================================================================================================================================
	public String[] entryTemplates() {
		
		// Same instance sharing as templates(); callers see the array the constant was built with.
		return entryTemplates;
	}

	//==============================================================================================================================================
	public Boolean isTextRequired() {
	
		return textRequired;
	}
	
	//==============================================================================================================================================
	public NarrativePart.Type getNarrativePartType() {
	
		return narrativePartType;
	}
	
	//==============================================================================================================================================
	public String ref() {
	
		return ref;
	}
	//==============================================================================================================================================
	/**
	 * Retourne le type de la section referencée par le listes de templateIds en parametre
	 */
	public static CdaSections fromTemplateIds(List<II> templateIds) {
		
		// Constants are tried in declaration order and the first match wins.
		for (final CdaSections cdaSection : CdaSections.values()) {

			// A constant stays a candidate until the size check or a root lookup rules it out.
			boolean isValidValue = true;
			
			// Sizes must be equal, so a list of three roots can never match VITAL_SIGN, which
			// declares four. A null list rules out every constant; an empty list matches none,
			// since each constant declares at least one template.
			if(templateIds == null || ( templateIds.size() != cdaSection.templates().length))	isValidValue = false;
			else {
				// Only the received list is walked, checking membership of each root; with equal
				// sizes this detects a root that is absent from the constant. A repeated root is
				// not detected: a list [A, A] against templates {A, B} passes both checks.
				for(II templateId : templateIds) {
				
					// Membership uses String equality on the root, so a templateId whose root is
					// null matches no constant.
					if(!Arrays.asList(cdaSection.templates()).contains(templateId.getRoot())) {
						// One unknown root disqualifies this constant; the loop moves on to the
						// next one.
						isValidValue = false;
						break;
					}
				}
			}
			
			// Example: four IIs whose roots are the VITAL_SIGN templates in any order pass the
			// size check and all four lookups, so VITAL_SIGN is returned.
			if(isValidValue) return cdaSection;
		}
		
		// Reached when no constant matched, including the null and empty list cases, so callers
		// must expect null.
		return null;
	}

	//==============================================================================================================================================
}
