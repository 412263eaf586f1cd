/*
 * Turns a Patient into the INSData that the datamatrix client encodes. prepareInsData first takes
 * the INS from the patient's ids through getInsFromAdministrativeInfo, logging and rethrowing any
 * CDAException. It then copies the upper-cased birth name and first names, a reordered birth date,
 * the gender code and the birth postal code. The class only has static methods and a private
 * constructor.
 */
package com.raltafen.cda.core.util;

import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.InsOID;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.sante.code2d.model.INS;
import com.raltafen.sante.code2d.model.INSData;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Builder of INSData, used to generate datamatrix from data of the patient
 */
public class InsDataMatrixBuilder {
    private static final Logger log = LogManager.getLogger(InsDataMatrixBuilder.class);

    /**
     * An INS extension must be exactly this long; its last two characters become the key and the
     * first thirteen the identifier.
     */
    public static final int LENGTH_MATRICULE_INS = 15;
    public static final String LE_MATRICULE_INS_ABSENT = "Le matricule INS absent";
    public static final String LE_MATRICULE_INS_NE_RESPECTE_PAS_LA_TAILLE_EXIGEE = "Le matricule INS ne respecte pas la taille exigée";

    private InsDataMatrixBuilder() {
    }

    /**
     * Prepare INSData based on givenPatient
     *
     * @param patient the patient
     * @return INSData with information of the patient, prepared to generate datamatrix
     */
    public static INSData prepareInsData(Patient patient) throws CDAException {
        INSData insData = new INSData();
        try {
            insData.setIns(getInsFromAdministrativeInfo(patient.getIds()));
        } catch (CDAException e) {
            log.error(e.getMessage());
            throw e;
        }
        insData.setNomNaissance(patient.getName().getFamily().toUpperCase());
        // The given name wins; birth givens are used only when given is null and the list is
        // non-empty, otherwise the first names stay unset.
        if (patient.getName().getGiven() != null) {
            insData.setPrenomsNaissance(patient.getName().getGiven().toUpperCase());
        } else if (patient.getName().getBirthGivens() != null && !patient.getName().getBirthGivens().isEmpty()) {
            insData.setPrenomsNaissance(patient.getName().getPrenomNaissanceForDatamatrix());
        }
        log.debug("prenom INS for datamatrix : {}", insData.getPrenomsNaissance());
        String dateNaissance = patient.getBirthTime().getValue();
        // Reorders a yyyyMMdd value to dd-MM-yyyy, so 19850317 gives 17-03-1985; the day is read
        // from the last two characters, so the value is expected to be exactly eight characters
        // long.
        insData.setDateNaissance(dateNaissance.substring(dateNaissance.length() - 2) + "-" + dateNaissance.substring(4, 6) + "-" + dateNaissance.substring(0, 4));
        insData.setSexe(patient.getGender().getCode());
        insData.setLieuNaissance(patient.getBirthAddress().getPostalCode());
        return insData;
    }

    /**
     * @param ids list of Id
     * @return ins
     * @throws CDAException exception thrown
     */
    private static INS getInsFromAdministrativeInfo(List<Id> ids) throws CDAException {
        // The first id whose root InsOID accepts is used; if there is none, the absent matricule
        // exception is thrown.
        Id idIns = ids.stream().filter(id -> InsOID.isIns(id.getRoot())).findFirst().orElseThrow(() -> new CDAException(LE_MATRICULE_INS_ABSENT));
        if (StringUtils.isBlank(idIns.getExtension()) || LENGTH_MATRICULE_INS != idIns.getExtension().length()) {
            throw new CDAException(LE_MATRICULE_INS_NE_RESPECTE_PAS_LA_TAILLE_EXIGEE);
        }
        INS ins = new INS();
        ins.setOid(idIns.getRoot());
        ins.setCle(idIns.getExtension().substring(idIns.getExtension().length() - 2));
        ins.setNumIdentifiant(idIns.getExtension().substring(0, idIns.getExtension().length() - 2));
        return ins;
    }
}
