/*
 * Declares a procedure entry with its code, time and free text, plus three codes (ALD, treatment
 * type, status) that can be set from a code string looked up in a loaded nomenclature. Jackson
 * deserializes it as ActeImpl, and of builds one from a generated entry.
 */
package com.raltafen.cda.core.entry.act;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Map;

@JsonDeserialize(as = ActeFactory.ActeImpl.class)
public interface Acte extends Entry {

	Code getALD();
	
	Nomenclature getALDCodes() throws CDAException;
	
	void setALDFromNomenclature(String code) throws CDAException;

	Code getTreatmentType();
	
	Nomenclature getTreatmentTypeCodes() throws CDAException;

	void setTreatmentTypeFromNomenclature(String code) throws CDAException;

	Code getStatus();
	
	void setStatus(Code status);
	
	void setStatusFromNomenclature(String code) throws CDAException;
	
	Nomenclature getStatusCodes() throws VMException;

	Code getCode();
	
	void setCode(Code code);

	String getSynonym();

	EffectiveTime getEffectiveTime();
	
	void setEffectiveTime(EffectiveTime lowHigh);

	void setSynonym(String synonym);

	String getTextCode();
	
	void setTextCode(String textCode);

	/**
	 * No setter pairs with getTemplateIds, so the ids come from the implementation.
	 */
	List<Id> getTemplateIds();

	String getTexteLibre();

	void setTexteLibre(String texteLibre);

	/**
	 * Hands the reverse mapping, from a generated entry and a map of original texts, to
	 * HistoriqueActeMapper.
	 */
	static Acte of(final POCDMT000040Entry entry, final Map<String, String> originalTextMap) throws VMException {
		return HistoriqueActeMapper.pocEntryToActe(entry, originalTextMap);
	}
}
