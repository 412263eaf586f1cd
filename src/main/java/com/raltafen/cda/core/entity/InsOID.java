package com.raltafen.cda.core.entity;

import java.util.Arrays;

public class InsOID {

	private static final String NIR_OID_REEL = "1.2.250.1.213.1.4.8"; // Identification nationale des patients
																		// OID des patients en activité réelle ( INS)
	private static final String NIR_OID_TEST = "1.2.250.1.213.1.4.10"; // Identification nationale des patients OID des
																		// patients pour les tests de développement
	// (INS)
	private static final String NIR_OID_DEMO = "1.2.250.1.213.1.4.11"; // Identification nationale des patients OID des
																		// patients pour l’environnement de démonstration
	// (INS)
	private static final String NIR_OID_NIA = "1.2.250.1.213.1.4.9"; // Identification nationale des patients OID du
																		// NIA (Numéro identifiant d’attente) (INS)

	private static String[] toArray() {
		// A new INS OID must be added to this array, or isIns will not recognize it.
		return new String[] { NIR_OID_DEMO, NIR_OID_NIA, NIR_OID_TEST, NIR_OID_REEL };
	}

	/**
	 * Returns true only for an exact match of one of the four INS OIDs, compared with
	 * String.equals; null, a blank string or extra spaces give false.
	 */
	public static boolean isIns(String oid) {
		return Arrays.asList(InsOID.toArray()).contains(oid);
	}

}
