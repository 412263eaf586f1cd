/*
 * Builds code objects, either by looking a code up in a nomenclature or from values passed in
 * directly, and defines the mutable classes it returns. The lookup methods load a nomenclature
 * through the CodesLoader singleton and find the concept. They take the code system and its name
 * from the concept when set, and from the nomenclature otherwise. An unknown code raises
 * CDAException or VMException, or gives null, depending on the method. Every returned class
 * derives from CodeAbs, which holds code, code system, code system name and display name, and may
 * fill the name from OIDs when the code system is set through setCodeSystem. Codes compare equal
 * on code and code system alone.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.acrs.cda.oid.OIDs;
import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This code factory creates codes based on nomenclatures -- by fetching code
 * information from nomenclature or vocabulary.
 *
 */
public class CodeFactory {
	/**
	 * The class only holds static factory methods and nested types, so it is never instantiated.
	 */
	private CodeFactory() {
	}

	private static final Logger log = LogManager.getLogger(CodeFactory.class);

	/**
	 * Placeholder display name for translation, language, episode, telecom and gender codes built
	 * without one, and for gender values other than M, F and UN.
	 */
	private static final String UNUSED = "UNUSED";
	/**
	 * Code system identifiers used by createCIM10MedicalCode and createCCAMMedicalCode, each
	 * paired there with a fixed code system name.
	 */
	private static final String CIM10 = "2.16.840.1.113883.6.3";
	private static final String CCAM = "1.2.250.1.213.2.5";

	/**
	 * Returns an empty DefaultImpl whose fields are all null until set.
	 */
	public static Code createCode() {
		return new DefaultImpl();
	}

	/**
	 * Loads the nomenclature and delegates to createCode; the cast holds because both return paths
	 * of that method build a DefaultImpl.
	 */
	public static Code.Default createCodeFromNomenclatureAns(NomenclatureAns nomenclatureAns, String code)
			throws CDAException {
		return (Code.Default) createCode(CodesLoader.getInstance().load(nomenclatureAns), code);
	}

	/**
	 * Only the null flavor is set; code, code system and both names stay null.
	 */
	public static Code.Default createDefaultCodeNullFlavor(String nullFlavor) {
		var code = new DefaultImpl();
		code.setNullFlavor(nullFlavor);
		return code;
	}

	/**
	 * A null code gives an empty DefaultImpl rather than an error. Otherwise, a concept code
	 * system or name that is not null wins over the nomenclature's. For example, a concept with no
	 * code system, in a nomenclature whose code system is S, yields a code with system S. A code
	 * the nomenclature lacks raises CDAException naming the nomenclature's code system.
	 */
	public static Code createCode(Nomenclature nomenclature, String code) throws CDAException {
		log.trace("createCode(" + nomenclature.getCodeSystem() + ", " + code + ")");
		if (code == null) {
			// The three-value constructor goes through setCodeSystem, so the code system name is
			// set only if the OIDs lookup returns one.
			return new DefaultImpl("", "", "");
		}
		// getCode is called once to test and again to fetch the concept. The four-value
		// constructor stores the code system directly, so the name chosen here is not replaced by
		// an OIDs lookup.
		if (nomenclature.getCode(code) != null) {
			var concept = nomenclature.getCode(code);
			var codeSyst = concept.getCodeSystem() == null ? nomenclature.getCodeSystem() : concept.getCodeSystem();
			var codeSystName = concept.getCodeSystemName() == null ? nomenclature.getCodeSystemName() : concept.getCodeSystemName();
			return new DefaultImpl(code, codeSyst, codeSystName, concept.getDisplayName());
		}
		throw new CDAException("Code (" + code + ") not found in " + nomenclature.getCodeSystem());
	}

	/**
	 * Same lookup, fallback and error rules as createCode(Nomenclature, String), but the result is
	 * a ValueCodeImpl, which also carries a qualifier and free text.
	 */
	public static Code.Value createValueCode(Nomenclature nomenclature, String code) throws CDAException {
		log.trace("createCode(" + nomenclature.getCodeSystem() + ", " + code + ")");
		if (code == null) {
			return new ValueCodeImpl("", "", "");
		}
		if (nomenclature.getCode(code) != null) {
			var concept = nomenclature.getCode(code);
			var codeSyst = concept.getCodeSystem() == null ? nomenclature.getCodeSystem() : concept.getCodeSystem();
			var codeSystName = concept.getCodeSystemName() == null ? nomenclature.getCodeSystemName() : concept.getCodeSystemName();
			return new ValueCodeImpl(code, codeSyst, codeSystName, concept.getDisplayName());
		}
		throw new CDAException("Code (" + code + ") not found in " + nomenclature.getCodeSystem());
	}

	public static Code.Value createCodeValueFromNomenclatureAns(NomenclatureAns nomenclatureAns, String code)
			throws CDAException {
		return createValueCode(CodesLoader.getInstance().load(nomenclatureAns), code);
	}

	/**
	 * The list is searched in order, and the first nomenclature that knows the code decides the
	 * code system and display name; later nomenclatures holding the same code are ignored.
	 */
	public static Code.Default createCodeDefaultFromMultipleNomenclature(List<Nomenclature> nomenclatures, String code)
			throws VMException {
		Nomenclature nomenclature = null;
		for (Nomenclature candidate : nomenclatures) {
			if (candidate.getCode(code) != null) {
				nomenclature = candidate;
				break;
			}
		}
		// No match, including an empty list, throws VMException whose message joins the code
		// systems with " and ", e.g. "not found in S1 and S2".
		if (nomenclature == null) {
			throw new VMException("Code (" + code + ") not found in "
					+ nomenclatures.stream().map(Nomenclature::getCodeSystem).collect(Collectors.joining(" and ")));
		}
		log.trace("createCode(" + nomenclature.getCodeSystem() + ", " + code + ")");
		// This check runs after the search, so it is reached only once some nomenclature has
		// returned a concept for the code.
		if (code == null) {
			return new DefaultImpl("", "", "");
		}
		var concept = nomenclature.getCode(code);
		var codeSyst = concept.getCodeSystem() == null ? nomenclature.getCodeSystem() : concept.getCodeSystem();
		var codeSystName = concept.getCodeSystemName() == null ? nomenclature.getCodeSystemName() : concept.getCodeSystemName();
		return new DefaultImpl(code, codeSyst, codeSystName, concept.getDisplayName());
	}
	/**
	 * Varargs lookup that returns the first match in argument order, with the same
	 * concept-over-nomenclature fallback. It has no null-code branch. Its error message lists code
	 * system names, not code systems, in brackets, e.g. "[N1, N2]", or "[]" when no nomenclature
	 * is passed.
	 */
	public static Code createCode(String code, Nomenclature... nomenclatures) throws VMException {
		for (var candidate : nomenclatures) {
			if (candidate.getCode(code) != null) {
				var concept = candidate.getCode(code);
				var codeSyst = concept.getCodeSystem() == null ? candidate.getCodeSystem() : concept.getCodeSystem();
				var codeSystName = concept.getCodeSystemName() == null ? candidate.getCodeSystemName() : concept.getCodeSystemName();
				return new DefaultImpl(code, codeSyst, codeSystName, concept.getDisplayName());
			}
		}
		var noms = Arrays.stream(nomenclatures).map(Nomenclature::getCodeSystemName).collect(Collectors.joining(", ", "[", "]"));
		throw new VMException("Code (" + code + ") not found in " + noms);
	}
	/**
	 * The act status nomenclature is loaded here by its file name, not by the NomenclatureAns
	 * value, and a missing code throws CDAException from createCode.
	 */
	public static Code.StatusAct createStatusAct(String code) throws CDAException {
		// StatusAct reuses EpisodeCodeImpl.
		var statusCode = createCode(CodesLoader.getInstance().load(NomenclatureAns.ACT_STATUS_CODES.filename), code);
		// Only code, code system and display name are copied; the three-value constructor then
		// derives the code system name from OIDs, so the nomenclature's name is not carried over.
		return new EpisodeCodeImpl(statusCode.getCode(), statusCode.getCodeSystem(), statusCode.getDisplayName());
	}

	/**
	 * Looks the code up in the XDS type code nomenclature; an unknown code throws CDAException.
	 */
	public static Code createTypeCode(String code) throws CDAException {
		log.trace("CodeFactory createTypeCode with code : " + code);
		return createCode(getTypesCodes(), code);
	}

	/**
	 * Unlike createCode, a null code gives null here and not an empty code. The code system is the
	 * concept's own and the name is always the nomenclature's, ignoring any per-code name.
	 */
	public static Code.Medical createMedicalCode(Nomenclature nomenclature, String code) throws VMException {
		log.trace("createMedicalCode(" + nomenclature.getCodeSystem() + ", " + code + ")");
		if (code == null) {
			return null;
		}
		// The four-value constructor stores the concept's code system as is, even when null, and
		// keeps the nomenclature's name without an OIDs lookup.
		if (nomenclature.getCode(code) != null) {
			return new MedicalCodeImpl(code, nomenclature.getCode(code).getCodeSystem(), nomenclature.getCodeSystemName(),
					nomenclature.getCode(code).getDisplayName());
		}
		throw new VMException("Code (" + code + ") not found in " + nomenclature.getCodeSystem());
	}

	/**
	 * When mustBeInNomenclature is true, this is the throwing lookup above. When false, an unknown
	 * code is logged as a warning and yields null, the same result as a null code, so the return
	 * value alone cannot tell the two apart.
	 */
	public static Code.Medical createMedicalCode(Nomenclature nomenclature, String code, boolean mustBeInNomenclature)
			throws VMException {
		if (mustBeInNomenclature) {
			return createMedicalCode(nomenclature, code);
		} else {
			log.trace("createMedicalCode(" + nomenclature.getCodeSystem() + ", " + code + ")");
			if (code == null) {
				return null;
			}
			if (nomenclature.getCode(code) != null) {
				return new MedicalCodeImpl(code, nomenclature.getCode(code).getCodeSystem(), nomenclature.getCodeSystemName(),
						nomenclature.getCode(code).getDisplayName());
			} else {
				log.warn("Code (" + code + ") not found in " + nomenclature.getCodeSystem());
				return null;
			}
		}
	}

	/**
	 * Passes a null code system, which still goes through setCodeSystem in the three-value
	 * constructor.
	 */
	public static Code.Default createCode(String codeValue, String displayName) {
		return createCode(codeValue, null, displayName);
	}

	public static Code.Default createCode(String codeValue, String codeSystem, String displayName) {
		log.trace("createDefaultCode (" + codeValue + ", " + codeSystem + ", " + displayName + ")");
		return new DefaultImpl(codeValue, codeSystem, displayName);
	}

	/**
	 * Unlike the three-value form, the given code system name is kept, because the four-value
	 * constructor skips the OIDs lookup.
	 */
	public static Code.Default createCode(String codeValue, String codeSystem, String codeSystemName,
			String displayName) {
		log.trace("createDefaultCode (" + codeValue + ", " + codeSystem + ", " + codeSystemName + ", " + displayName
				+ ")");
		return new DefaultImpl(codeValue, codeSystem, codeSystemName, displayName);
	}

	/**
	 * NullFlavorCodeImpl extends MedicalCodeImpl, so the result also supports translations and a
	 * parent entry.
	 */
	public static Code.NullFlavor createNullFlavorCode() {
		return new NullFlavorCodeImpl();
	}

	public static Code.NullFlavor createNullFlavorCode(String nullFlavorCode) {
		return new NullFlavorCodeImpl(nullFlavorCode);
	}

	public static Code.Medical createMedicalCode() {
		return new MedicalCodeImpl();
	}

	public static Code.Medical createMedicalCode(String codeValue, String codeSystem, String displayName)
			throws VMException {
		return new MedicalCodeImpl(codeValue, codeSystem, displayName);
	}

	public static Code.Medical createMedicalCode(String codeValue, String codeSystem, String codeSystemName,
			String displayName) throws VMException {
		return new MedicalCodeImpl(codeValue, codeSystem, codeSystemName, displayName);
	}

	public static Code.Value createValueCode() {
		return new ValueCodeImpl();
	}

	public static Code.Value createValueCode(String codeValue, String codeSystem, String codeSystemName,
			String displayName) throws VMException {
		return new ValueCodeImpl(codeValue, codeSystem, codeSystemName, displayName);
	}

	public static Code.Value createValueCode(String codeValue, String codeSystem, String displayName)
			throws VMException {
		return new ValueCodeImpl(codeValue, codeSystem, displayName);
	}

	/**
	 * The four-value constructor keeps "CIM10" as the code system name; createCCAMMedicalCode
	 * below does the same with "CCAM".
	 */
	public static Code.Medical createCIM10MedicalCode(String code, String displayName) {
		return new MedicalCodeImpl(code, CIM10, "CIM10", displayName);
	}

	public static Code.Medical createCCAMMedicalCode(String code, String displayName) {
		return new MedicalCodeImpl(code, CCAM, "CCAM", displayName);
	}

	/**
	 * As with createStatusAct, only code, code system and display name are copied, so the code
	 * system name comes from OIDs rather than from the nomenclature.
	 */
	public static Code.Confidentiality createConfidentialityCode(String code) throws CDAException {
		var confidentialityCode = createCode(getConfidentialityCodes(), code);
		return new ConfidentialityImpl(confidentialityCode.getCode(), confidentialityCode.getCodeSystem(), confidentialityCode.getDisplayName());
	}

	private static Nomenclature getConfidentialityCodes() throws CDAException {
		return CodesLoader.getInstance().load(NomenclatureAns.CONFIDENTIALITY_CODES);
	}

	private static Nomenclature getTypesCodes() throws CDAException {
		return CodesLoader.getInstance().load(NomenclatureAns.XDS_TYPECODES);
	}

	public static Code.Translation createTranslation() {
		return new TranslationImpl();
	}

	/**
	 * Same null-code, fallback and error rules as createCode(Nomenclature, String), but the result
	 * is a TranslationImpl.
	 */
	public static Code.Translation createTranslationFromNomenclatureAns(NomenclatureAns nomenclatureAns, String code)
			throws CDAException {
		var nomenclature = CodesLoader.getInstance().load(nomenclatureAns);
		log.trace("createCode(" + nomenclature.getCodeSystem() + ", " + code + ")");
		if (code == null) {
			return new TranslationImpl("", "", "");
		}
		if (nomenclature.getCode(code) != null) {
			var concept = nomenclature.getCode(code);
			var codeSyst = concept.getCodeSystem() == null ? nomenclature.getCodeSystem() : concept.getCodeSystem();
			var codeSystName = concept.getCodeSystemName() == null ? nomenclature.getCodeSystemName() : concept.getCodeSystemName();
			return new TranslationImpl(code, codeSyst, codeSystName, concept.getDisplayName());
		}
		throw new CDAException("Code (" + code + ") not found in " + nomenclature.getCodeSystem());
	}

	/**
	 * The two-value translation gets UNUSED as display name, and its code system name comes from
	 * OIDs.
	 */
	public static Code.Translation createTranslation(String code, String codeSystem) {
		return new TranslationImpl(code, codeSystem);
	}

	public static Code.Translation createTranslation(String code, String codeSystem, String displayName) {
		return new TranslationImpl(code, codeSystem, displayName);
	}

	public static Code.Translation createTranslation(String code, String codeSystem, String codeSystemName,
			String displayName) {
		return new TranslationImpl(code, codeSystem, codeSystemName, displayName);
	}

	public static Code.Confidentiality createConfidentialityCode() {
		return new ConfidentialityImpl();
	}

	public static Code.Confidentiality createConfidentialityCode(String codeValue, String codeSystem, String displayName)
			throws VMException {
		return new ConfidentialityImpl(codeValue, codeSystem, displayName);
	}

	public static Code.Confidentiality createConfidentialityCode(String codeValue, String codeSystem, String codeSystemName,
			String displayName) throws VMException {
		return new ConfidentialityImpl(codeValue, codeSystem, codeSystemName, displayName);
	}

	public static Code createProblemCode(String code) throws CDAException {
		log.trace("CodeFactory createProblemCode with code : " + code);
		return createCode(getProblemsCodes(), code);
	}

	private static Nomenclature getProblemsCodes() throws CDAException {
		log.trace("CodeFactory getProblemsCodes");
		return CodesLoader.getInstance().load(NomenclatureAns.PROBLEMS_CODES);
	}

	public static Code.AdministrativeGender createAdministrativeCodeGender() {
		return new GenderCodeImpl();
	}

	/**
	 * Only the display name is chosen here: "M", "F" and "UN" map to French labels, and any other
	 * value, including blank or null, keeps UNUSED. For example, "F" gives "Feminin" and "X" gives
	 * "UNUSED". The code system name comes from the OIDs lookup in setCodeSystem.
	 */
	public static Code.AdministrativeGender createAdministrativeCodeGender(String codeValue, String codeSystem) {
		var displayName = UNUSED;
		if (StringUtils.isNotBlank(codeValue)) {
			if ("M".equals(codeValue)) {
				displayName = "Masculin";
			}
			if ("F".equals(codeValue)) {
				displayName = "Feminin";
			}
			if ("UN".equals(codeValue)) {
				displayName = "Inconnu";
			}
		}

		return new GenderCodeImpl(codeValue, codeSystem, displayName);
	}

	public static Code.AdministrativeGender createAdministrativeCodeGender(String codeValue, String codeSystem,
			String displayName) {
		return new GenderCodeImpl(codeValue, codeSystem, displayName);
	}

	public static Code.AdministrativeGender createAdministrativeCodeGender(String codeValue, String codeSystem,
			String codeSystemName, String displayName) {
		return new GenderCodeImpl(codeValue, codeSystem, codeSystemName, displayName);
	}

	/**
	 * Telecom codes built here always get UNUSED as display name.
	 */
	public static Code.Telecom createTelecom(String codeValue, String codeSystem) throws VMException {
		return new TelecomCodeImpl(codeValue, codeSystem);
	}

	public static Code.Language createLanguageCode() {
		return new LanguageCodeImpl();
	}

	public static Code.Language createLanguageCode(String codeValue, String codeSystem) throws VMException {
		return new LanguageCodeImpl(codeValue, codeSystem);
	}

	public static Code.Language createLanguageCode(String codeValue, String codeSystem, String displayName)
			throws VMException {
		return new LanguageCodeImpl(codeValue, codeSystem, displayName);
	}

	public static Code.Episode createEpisodeCode() {
		return new EpisodeCodeImpl();
	}

	public static Code.Episode createEpisodeCode(String codeValue, String codeSystem, String displayName)
			throws VMException {
		return new EpisodeCodeImpl(codeValue, codeSystem, displayName);
	}

	private static Nomenclature getFunctionCodes() throws CDAException {
		return CodesLoader.getInstance().load(NomenclatureAns.PARTICIPANT_FUNCTION_CODES);
	}

	public static Code createFunctionCode(String code) throws CDAException {
		return createCode(getFunctionCodes(), code);
	}

	private static Nomenclature getHealthcareFacilityCodes() throws CDAException {
		return CodesLoader.getInstance().load(NomenclatureAns.HEALTHCARE_FACILITY_TYPE_CODES);
	}

	public static Code.Default createHealthcareFacilityCode(String code) throws CDAException {
		return (Code.Default) createCode(getHealthcareFacilityCodes(), code);
	}

	private static Nomenclature getPracticeSettingCodes() throws CDAException {
		return CodesLoader.getInstance().load(NomenclatureAns.PRACTICE_SETTING_CODES);
	}

	public static Code.Default createPracticeSettingCode(String code) throws CDAException {
		return (Code.Default) createCode(getPracticeSettingCodes(), code);
	}

	private static Nomenclature getEncounterCodes() throws CDAException {
		return CodesLoader.getInstance().load(NomenclatureAns.ENCOMPASSING_ENCOUNTER_CODES);
	}

	public static Code.Default createEncounterCode(String code) throws CDAException {
		return (Code.Default) createCode(getEncounterCodes(), code);
	}

	/**
	 * This loader is public, unlike the other nomenclature loaders in this class.
	 */
	public static Nomenclature getCiviliteCodes() throws CDAException {
		log.trace("CodeFactory getCiviliteCodes");
		return CodesLoader.getInstance().load(NomenclatureAns.CIVILITE_CODES);
	}

	private static Nomenclature getCiviliteExerciceCodes() throws CDAException {
		log.trace("CodeFactory getCiviliteExerciceCodes");
		return CodesLoader.getInstance().load(NomenclatureAns.CIVILITE_EXERCICE_CODES);
	}

	/**
	 * A DefaultImpl holding this qualifier shows the qualifier value's display name in narrative
	 * text when it is not blank.
	 */
	public static Code.Qualifier createCodeQualifier(Code.Value value, Code.Default name) {
		return new QualifierImpl(value, name);
	}

	/**
	 * @return la liste complète des codes de civilités/titres/fonctions auteurs actuellement référencés
	 */
	public static List<Code> getCivilitesTitres() {
		// Codes are concatenated with civilité codes first, then civilité exercice codes. Each is
		// converted to a Code, and conversions that return null are dropped. A load failure is
		// wrapped in an unchecked RuntimeException, so callers need not declare CDAException.
		try {
			var codes = new ArrayList<com.raltafen.acrs.cda.nomenclature.Code>();
			codes.addAll(getCiviliteCodes().getCodes());
			codes.addAll(getCiviliteExerciceCodes().getCodes());
			return codes.stream()
					.map(CodeConverter::convert)
					.filter(Objects::nonNull)
					.collect(Collectors.toList());
		} catch (CDAException e) {
			throw new RuntimeException(e);
		}
	}


	/**
	 * @return la liste des codes de civilités
	 */
	public static List<String> getCivilitesCodes() throws CDAException {
		// Returns only the code strings, collected by Stream.toList into an unmodifiable list; a
		// load failure is rethrown wrapped in a new CDAException.
		try {
			return getCiviliteCodes().getCodes().stream()
					.map(CodeConverter::convert)
					.map(Code::getCode)
					.toList();
		} catch (CDAException e) {
			throw new CDAException(e);
		}
	}

	private static Nomenclature getAuthorSpecialiteCodes() throws CDAException {
		return CodesLoader.getInstance().load(NomenclatureAns.AUTHOR_SPECIALITY_CODES);
	}

	/**
	 * Loads the author speciality nomenclature; the cast holds since createCode builds a
	 * DefaultImpl.
	 */
	public static Code.Default createAuthorSpecialiteCode(String code) throws CDAException {
		return (Code.Default) createCode(getAuthorSpecialiteCodes(), code);
	}

	/**
	 * Shared base with four mutable code fields plus a null flavor; subclasses differ mainly in
	 * which Code sub-interface they implement, their default display name and any extra fields.
	 */
	public static abstract class CodeAbs implements Code {
		private String displayName;
		private String codeSystemName;
		private String codeSystem;
		private String code;

		/**
		 * Lombok generates the accessors; the null flavor is independent of the other fields.
		 */
		@Getter @Setter
		private String nullFlavor;

		protected CodeAbs() {
		}

		/**
		 * Sets only code and display name; code system and its name stay null and no OIDs lookup
		 * runs.
		 */
		public CodeAbs(String code, String displayName) {
			this.code = code;
			this.displayName = displayName;
		}

		/**
		 * Going through setCodeSystem means the code system name is filled from OIDs when OIDs
		 * returns one, and stays null otherwise.
		 */
		public CodeAbs(String codeValue, String codeSystem, String displayName) {
			log.trace("Creating CodeAbs : " + codeValue + ", " + codeSystem + ", " + displayName);
			setCode(codeValue);
			setCodeSystem(codeSystem);
			setDisplayName(displayName);
		}

		/**
		 * The code system is assigned directly and the name set last, so the caller's name stands,
		 * even null, and no OIDs lookup runs.
		 */
		public CodeAbs(String codeValue, String codeSystem, String codeSystemName, String displayName) {
			log.trace("Creating CodeAbs : " + codeValue + ", " + codeSystem + ", " + codeSystemName + ", "
					+ displayName);
			setCode(codeValue);
			this.codeSystem = codeSystem;
			setDisplayName(displayName);
			setCodeSystemName(codeSystemName);
		}

		@Override
		public String getDisplayName() {
			return displayName;
		}

		@Override
		public String getCodeSystemName() {
			return codeSystemName;
		}

		@Override
		public String getCodeSystem() {
			return codeSystem;
		}

		@Override
		public String getCode() {
			return code;
		}

		@Override
		public void setDisplayName(String displayName) {
			this.displayName = displayName;
		}

		@Override
		public void setCodeSystemName(String codeSystemName) {
			this.codeSystemName = codeSystemName;
		}

		/**
		 * The name is replaced only when OIDs returns one, so an unknown code system leaves any
		 * earlier name in place. To set both, set the name after the code system, as the
		 * four-value constructor does.
		 */
		@Override
		public void setCodeSystem(String codeSystem) {
			this.codeSystem = codeSystem;
			var cName = OIDs.getDisplayName(codeSystem);
			if (cName != null) {
				codeSystemName = cName;
			}
		}

		@Override
		public void setCode(String code) {
			this.code = code;
		}

		/**
		 * The base narrative text is the plain display name; DefaultImpl overrides this to prefer
		 * its qualifier's value.
		 */
		@Override
		public String getDisplayNameForNarrativePart() {
			return displayName;
		}

		/**
		 * On se base sur le CODE et le CODE_SYSTEM
		 */
		@Override
		public boolean equals(Object object) {
			// The check is against the Code interface, so codes of different classes, such as a
			// DefaultImpl and an EpisodeCodeImpl with the same code and code system, compare
			// equal.
			if (!(object instanceof Code c)) {
				return false;
			}
			// Equality uses only code and code system, so two codes with different display names
			// compare equal; a null code or code system matches only null, and hashCode uses the
			// same two fields.
			return c != null && Objects.equals(getCode(), c.getCode()) && Objects.equals(getCodeSystem(), c.getCodeSystem());
		}

		@Override
		public int hashCode() {
			return Objects.hash(getCode(), getCodeSystem());
		}

		@Override
		public String toString() {
			// Joins code, display name, code system and code system name with spaces;
			// StringBuilder prints a null field as "null".
			var s = new StringBuilder();
			s.append(code).append(' ');
			s.append(displayName).append(' ');
			s.append(codeSystem).append(' ');
			s.append(codeSystemName);
			return s.toString();
		}
	}

	/**
	 * General-purpose code kind with an optional qualifier that feeds the narrative display name.
	 */
	public static class DefaultImpl extends CodeAbs implements Code.Default {
		@Getter @Setter
		private Code.Qualifier qualifier;

		public DefaultImpl() {
		}

		DefaultImpl(String code, String displayName) {
			super(code, displayName);
		}

		DefaultImpl(String code, String codeSystem, String displayName) {
			super(code, codeSystem, displayName);
		}

		DefaultImpl(String code, String codeSystem, String codeSystemName, String displayName) {
			super(code, codeSystem, codeSystemName, displayName);
		}

		@Override
		public String getDisplayNameForNarrativePart() {
			// With no qualifier, or a qualifier whose value is null or has a blank display name,
			// the code's own display name is used. A qualifier value displaying "Gauche" makes
			// this return "Gauche".
			if (qualifier == null) {
				return getDisplayName();
			} else {
				var value = qualifier.getValue();
				if (value != null && StringUtils.isNotBlank(value.getDisplayName())) {
					return value.getDisplayName();
				} else {
					return getDisplayName();
				}
			}
		}
	}

	public static class TranslationImpl extends CodeAbs implements Code.Translation {
		public TranslationImpl() {
			super();
			// UNUSED is set after super(), so a fresh translation never has a null display name.
			setDisplayName(UNUSED);
		}

		TranslationImpl(String code, String codeSystem) {
			super(code, codeSystem, UNUSED);
		}

		TranslationImpl(String code, String codeSystem, String displayName) {
			super(code, codeSystem, displayName);
		}

		TranslationImpl(String code, String codeSystem, String codeSystemName, String displayName) {
			super(code, codeSystem, codeSystemName, displayName);
		}
	}

	/**
	 * Plain holder pairing a value code with a name code.
	 */
	public static class QualifierImpl implements Code.Qualifier {
		@Getter
		@Setter
		private Code.Value value;
		@Getter
		@Setter
		private Code.Default name;

		public QualifierImpl() {
		}

		public QualifierImpl(Code.Value value, Code.Default name) {
			this.value = value;
			this.name = name;
		}
	}

	public static class MedicalCodeImpl extends CodeAbs implements Code.Medical {
		// REM : on peut rajouter des attributs sur MedicalCodeImpl si besoin.
		private Entry parent;
		/**
		 * The list starts as an empty ArrayList, so addTranslation works on a new instance.
		 * setTranslations replaces the list object itself, and later additions go to whichever
		 * list was last set.
		 */
		private List<Code.Translation> translations = new ArrayList<>();

		public MedicalCodeImpl() {
			super();
			log.trace("Create MedicalCode() ");
		}

		MedicalCodeImpl(String codeValue, String codeSystem, String displayName) {
			super(codeValue, codeSystem, displayName);
			log.trace("Create MedicalCode : " + codeValue + ", " + codeSystem + ", " + displayName);
		}

		MedicalCodeImpl(String codeValue, String codeSystem, String codeSystemName, String displayName) {
			super(codeValue, codeSystem, codeSystemName, displayName);
			log.trace("Create MedicalCode : " + codeValue + ", " + codeSystem + ", " + codeSystemName + ", "
					+ displayName);
		}

		/**
		 * NON_EMPTY keeps an empty translation list out of Jackson output.
		 */
		@JsonInclude(value = JsonInclude.Include.NON_EMPTY)
		@Override
		public List<Code.Translation> getTranslations() {
			return translations;
		}

		public void setTranslations(List<Code.Translation> translations) {
			this.translations = translations;
		}

		@Override
		public void addTranslation(Code.Translation translation) {
			this.translations.add(translation);
		}

		/**
		 * JsonIgnore keeps the parent Entry out of Jackson output when this code is serialised.
		 */
		@JsonIgnore
		@Override
		public Entry getParent() {
			return parent;
		}

		@Override
		public void setParent(Entry parent) {
			this.parent = parent;
		}
	}

	public static class ConfidentialityImpl extends CodeAbs implements Code.Confidentiality {
		public ConfidentialityImpl() {
			super();
		}

		ConfidentialityImpl(String code, String displayName) {
			super(code, displayName);
		}

		ConfidentialityImpl(String code, String codeSystem, String displayName) {
			super(code, codeSystem, displayName);
		}

		ConfidentialityImpl(String code, String codeSystem, String codeSystemName, String displayName) {
			super(code, codeSystem, codeSystemName, displayName);
		}
	}

	/**
	 * Extending DefaultImpl gives value codes the qualifier and narrative rule, plus a free-text
	 * field.
	 */
	public static class ValueCodeImpl extends DefaultImpl implements Code.Value {
		@Getter @Setter
		private String text;

		public ValueCodeImpl() {
			super();
			log.trace("Create ValueCode() ");
		}

		ValueCodeImpl(String codeValue, String codeSystem, String displayName) {
			super(codeValue, codeSystem, displayName);
			log.trace("Create ValueCode : " + codeValue + ", " + codeSystem + ", " + displayName);
		}

		ValueCodeImpl(String codeValue, String codeSystem, String codeSystemName, String displayName) {
			super(codeValue, codeSystem, codeSystemName, displayName);
			log.trace("Create ValueCode : " + codeValue + ", " + codeSystem + ", " + codeSystemName + ", "
					+ displayName);
		}

		@Override
		public boolean equals(Object object) {
			if (object instanceof Code c) {
				// Same rule as in CodeAbs, minus the null check on the argument; hashCode is
				// CodeAbs's, on the same two fields.
				return Objects.equals(getCode(), c.getCode()) && Objects.equals(getCodeSystem(), c.getCodeSystem());
			}
			return false;
		}

		@Override
		public int hashCode() {
			return super.hashCode();
		}
	}

	public static class TelecomCodeImpl extends CodeAbs implements Code.Telecom {
		public TelecomCodeImpl() {
			super();
		}

		/**
		 * Telecom codes built with a value always get UNUSED as display name.
		 */
		TelecomCodeImpl(String codeValue, String codeSystem) throws VMException {
			super(codeValue, codeSystem, UNUSED);
		}
	}

	/**
	 * This class declares its own nullFlavor field. Its Lombok accessors override those of
	 * CodeAbs, so getNullFlavor and setNullFlavor here use this field, and the inherited one stays
	 * null.
	 */
	public static class NullFlavorCodeImpl extends MedicalCodeImpl implements Code.NullFlavor {
		@Getter
		@Setter
		private String nullFlavor;

		public NullFlavorCodeImpl() {
			super();
		}

		public NullFlavorCodeImpl(String nullFlavor) {
			super();
			this.nullFlavor = nullFlavor;
		}
	}

	public static class LanguageCodeImpl extends CodeAbs implements Code.Language {
		/**
		 * Like translations, a new language code shows UNUSED rather than null as display name.
		 */
		public LanguageCodeImpl() {
			super();
			setDisplayName(UNUSED);
		}

		LanguageCodeImpl(String code, String codeSystem) {
			super(code, codeSystem, UNUSED);
		}

		LanguageCodeImpl(String code, String codeSystem, String displayName) {
			super(code, codeSystem, displayName);
		}
	}

	/**
	 * One class implements both the episode and status act interfaces; its no-argument and
	 * two-value forms default the display name to UNUSED.
	 */
	public static class EpisodeCodeImpl extends CodeAbs implements Code.Episode, Code.StatusAct {
		public EpisodeCodeImpl() {
			super();
			setDisplayName(UNUSED);
		}

		EpisodeCodeImpl(String code, String codeSystem) {
			super(code, codeSystem, UNUSED);
		}

		EpisodeCodeImpl(String code, String codeSystem, String displayName) {
			super(code, codeSystem, displayName);
		}
	}

	public static class GenderCodeImpl extends CodeAbs implements Code.AdministrativeGender {
		/**
		 * Unlike the translation, language and episode classes, the no-argument form leaves the
		 * display name null; only the two-value form uses UNUSED.
		 */
		public GenderCodeImpl() {
			super();
		}

		GenderCodeImpl(String codeValue, String codeSystem, String displayName) {
			super(codeValue, codeSystem, displayName);
		}

		GenderCodeImpl(String codeValue, String codeSystem, String codeSystemName, String displayName) {
			super(codeValue, codeSystem, codeSystemName, displayName);
		}

		GenderCodeImpl(String codeValue, String codeSystem) {
			super(codeValue, codeSystem, UNUSED);
		}
	}
}
