/*
 * Creates Acte instances and holds their plain implementation. ActeImpl keeps its fields in memory
 * and inherits id and comment from EntryAbs. On request it loads each nomenclature through the
 * CodesLoader singleton and turns a code string into a Code with CodeFactory. Writing it to a
 * generated entry is left to HistoriqueActeMapper.
 */
package com.raltafen.cda.core.entry.act;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActeFactory {
	
	private ActeFactory() {}
	
	/**
	 * Only id, code, time and comment are set; status, ALD, treatment type and the texts start
	 * null.
	 */
	public static Acte createAct(Id id, Code code, EffectiveTime effectiveTime, String comment) {
		return new ActeImpl(id, code, effectiveTime, comment);
	}

	public static class ActeImpl extends EntryAbs implements Acte {

		private Code code;
		private EffectiveTime effectiveTime;
		private Code ald;
		private Code treatmentType;
		private Code status;
		private String synonym;
		private String textCode;
		private String texteLibre;
		
		/**
		 * Jackson builds ActeImpl for Acte and needs this empty constructor.
		 */
		public ActeImpl() {
			
		}
		
		public ActeImpl(Id id, Code code, EffectiveTime effectiveTime, String comment) {
			setId(id);
			this.code = code;
			this.effectiveTime = effectiveTime;
			setComment(comment);
		}
		
		@Override
		public Code getALD() {
			return ald;
		}

		/**
		 * setALD and setTreatmentType are public on the implementation only; Acte exposes just the
		 * nomenclature-based setters.
		 */
		public void setALD(Code ald) {
			this.ald = ald;
		}
		
		@Override
		public Nomenclature getALDCodes() throws CDAException {
			// The nomenclature is requested from the loader on every call, and
			// setALDFromNomenclature relies on it to resolve the code.
			return CodesLoader.getInstance().load(NomenclatureAns.ALD_CODES);
		}
		
		@Override
		public void setALDFromNomenclature(String code) throws CDAException {
			// CodeFactory.createCode gets the loaded nomenclature and the code string, and its
			// result replaces any ALD already set.
			setALD( CodeFactory.createCode( getALDCodes(), code ) );
		}

		@Override
		public Code getTreatmentType() {
			return treatmentType;
		}
		
		public void setTreatmentType(Code treatmentType) {
			this.treatmentType = treatmentType;
		}
		
		@Override
		public Nomenclature getTreatmentTypeCodes() throws CDAException {
			return CodesLoader.getInstance().load(NomenclatureAns.ACT_SUBSTANCE_ADMINISTRATION_CODES);
		}

		@Override
		public void setTreatmentTypeFromNomenclature(String code) throws CDAException {
			setTreatmentType( CodeFactory.createCode( getTreatmentTypeCodes(), code ) );
		}

		/**
		 * The deserialize annotation makes Jackson build the status as a CodeFactory.DefaultImpl.
		 */
		@Override
		@JsonDeserialize(as = CodeFactory.DefaultImpl.class)
		public Code getStatus() {
			return status;
		}

		@Override
		public void setStatus(Code status) {
			this.status = status;
		}
		
		/**
		 * JsonIgnore keeps Jackson from treating the status nomenclature and its code-string
		 * setter as properties. Unlike the two loaders above, this one passes the constant's
		 * filename.
		 */
		@Override
		@JsonIgnore
		public Nomenclature getStatusCodes() throws VMException {
			return CodesLoader.getInstance().load(NomenclatureAns.ACT_STATUS_CODES.filename);
		}

		@Override
		@JsonIgnore
		public void setStatusFromNomenclature(String code) throws CDAException {
			setStatus( CodeFactory.createCode( getStatusCodes(), code ) );
		}
		
		@Override
		public Code getCode() {
			return code;
		}

		@Override
		public void setCode(Code code) {
			this.code = code;
		}

		@Override
		public String getSynonym() {
			return synonym;
		}

		@Override
		public void setSynonym(String synonym) {
			this.synonym = synonym;
		}

		@Override
		public EffectiveTime getEffectiveTime() {
			return effectiveTime;
		}

		@Override
		public void setEffectiveTime(EffectiveTime effectiveTime) {
			this.effectiveTime = effectiveTime;
		}

		@Override
		public String getTextCode() {
			return textCode;
		}

		@Override
		public void setTextCode(String textCode) {
			this.textCode = textCode;
		}

		/**
		 * Each call builds a new mutable list of three fixed template ids, so any change a caller
		 * makes to it is not kept.
		 */
		@Override
		public List<Id> getTemplateIds() {
			return new ArrayList<>( Arrays.asList(
					IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.19"),
					IdFactory.create("2.16.840.1.113883.10.20.1.29"),
					IdFactory.create("1.2.250.1.213.1.1.3.62")
					) );
		}

		@Override
		public String getTexteLibre() {
			return texteLibre;
		}

		@Override
		public void setTexteLibre(String texteLibre) {
			this.texteLibre = texteLibre;
		}

		/**
		 * The context is passed on only when it is a StrucDocTable; any other context, a
		 * StrucDocItem included, becomes null.
		 */
		@Override
		public POCDMT000040Entry getEntry(final Object context, final RefCounter refCounter) throws VMException {
			return HistoriqueActeMapper.histoActeToPocEntry(this, context instanceof StrucDocTable ? (StrucDocTable) context : null, refCounter);
		}
	}
}
