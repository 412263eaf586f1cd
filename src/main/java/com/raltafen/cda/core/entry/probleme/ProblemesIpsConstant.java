package com.raltafen.cda.core.entry.probleme;

import com.raltafen.cda.core.constant.IpsConstants;

/**
 * Constants for the IPS problem section: column values, headers, the severity code and code system
 * names.
 */
public class ProblemesIpsConstant extends IpsConstants{
	private ProblemesIpsConstant() {
		super();
	}
	///Valeur de la colonne commentaire
	public static final String TD_COMMENTAIRE = "commentaire";
	//Valeur de la colonne statut du compte rendu
	public static final String TD_STATUT = "statut";
	//Valeur de la colonne référence du compte rendu
	public static final String TD_REFERENCE = "reference";

	//Entête colonne date
	public static final String TH_DATE = "Date";
	//Entête colonne sujet
	public static final String TH_SUJET = "Sujet";
	//Entête colonne problèmes
	public static final String TH_PROBLEME = "Problème";
	//Entête colonne statut problème
	public static final String TH_STATUT_PROBLEME = "Statut du problème";
	//Entête colonne référence du document
	public static final String TH_DOCUMENT_REFERENCE = "Document référencé";


	/**
	 * Used with the HL7 ActCode system when building the severity observation's code.
	 */
	public static final String SEVERITE_CODE = "SEV";
	public static final String SEVERITE_DISPLAY_NAME = "Sévérité";

	/**
	 * The name matched in the narrative switch; CODE_SYS_CIM_10_FRPMSI holds the OID, not this
	 * name.
	 */
	public static final String CODE_SYS_NAME_CIM_10_FRPMSI = "CIM10FRPMSI";
	//Text colonne ICD
	public static final String TD_CIM_10 = "CIM-10";
	//Text colonne CISP
	public static final String TD_CISP_2 = "CISP2";
	//Text colonne DRC
	public static final String TD_DRC = "DRC";
	//Text colonne ORPHA
	public static final String TD_ORPHA_CODES = "OrphaCodes";

	/**
	 * Each name here must match the codeSystemName on the code value exactly, or the cell shows an
	 * empty label.
	 */
	public static final String CODE_SYS_NAME_CISP_2 = "CISP2";
	public static final String CODE_SYS_NAME_DRC = "DRC";
	public static final String CODE_SYS_NAME_ORPHA_CODES = "OrphaCodes";

	public static final String CODE_SYS_CIM_10_FRPMSI = "2.16.840.1.113883.6.3";
	public static final String DISPLAY_CIM_10_FRPMSI_INCONNUE = "Causes inconnues et non précisées de morbidité";
	/**
	 * Compared against the code value to choose the "Autre problème" text in the narrative.
	 */
	public static final String CODE_CIM_10_FRPMSI_INCONNUE = "R69";
}
