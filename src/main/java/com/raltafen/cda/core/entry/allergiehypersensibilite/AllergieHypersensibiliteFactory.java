/*
 * Provides the only shown implementation of AllergieHypersensibilite: a mutable bean whose fields
 * hold what the interface exposes. create returns a new instance with every reference field null
 * and ips false. The interface's JSON deserialization names the nested class directly, so that
 * class stays public and static and keeps a public no-argument constructor. Conversion to a CDA
 * entry relationship is handed to AllergieHypersensibiliteMapper, with its CDAException rethrown
 * as VMException.
 */
package com.raltafen.cda.core.entry.allergiehypersensibilite;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.value.codeValue.CodeValue;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllergieHypersensibiliteFactory {

	private AllergieHypersensibiliteFactory() {
		super();
	}

	public static AllergieHypersensibilite create() {
		return new AllergieHypersensibiliteImpl();
	}

	public static class AllergieHypersensibiliteImpl extends EntryAbs implements AllergieHypersensibilite {

		private Code.Default code;
		private EffectiveTime.Limited effectiveTime;
		private CodeValue description;
		private Code.Default agentResponsable;
		private Code.Default type;
		private String texteLibre;
		private Code.Value absence;
		private boolean ips;

		/**
		 * Public no-argument constructor, used by create and by JSON deserialization through the
		 * interface's annotation.
		 */
		public AllergieHypersensibiliteImpl() {
			super();
		}

		@Override
		public List<Id> getTemplateIds() {
			// A new mutable list of the same five fixed ids is built on each call, so a caller
			// that changes the list does not change later results.
			return new ArrayList<>(Arrays.asList(IdFactory.create("2.16.840.1.113883.10.20.1.18"),
					IdFactory.create("2.16.840.1.113883.10.20.1.28"), IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.5"),
					IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.6"), IdFactory.create("1.2.250.1.213.1.1.3.41")));
		}

		@Override
		public Code.Default getCode() {
			return code;
		}

		@Override
		public void setCode(Code.Default code) {
			this.code = code;

		}

		@Override
		public EffectiveTime.Limited getEffectiveTime() {
			return effectiveTime;
		}

		@Override
		public void setEffectiveTime(EffectiveTime.Limited effectiveTime) {
			this.effectiveTime = effectiveTime;

		}

		@Override
		public CodeValue getDescription() {
			return description;
		}

		@Override
		public void setDescription(CodeValue description) {
			this.description = description;

		}

		@Override
		public Code.Default getAgentResponsable() {
			return agentResponsable;
		}

		@Override
		public void setAgentResponsable(Code.Default agentResponsable) {
			this.agentResponsable = agentResponsable;

		}

		@Override
		public Code.Default getType() {
			return type;
		}

		@Override
		public void setType(Code.Default type) {
			this.type = type;
		}

		@Override
		public String getTexteLibre() {
			return texteLibre;
		}

		@Override
		public void setTexteLibre(String texteLibre) {
			this.texteLibre = texteLibre;
		}

		@Override
		public Code.Value getAbsence() {
			return absence;
		}

		@Override
		public void setAbsence(Code.Value absence) {
			this.absence = absence;

		}

		@Override
		public POCDMT000040EntryRelationship getEntryRelationship(Object narativePartBridge, RefCounter refCounter) throws VMException {
			// The interface's method throws VMException, so a CDAException from the mapper is
			// wrapped with it as the cause.
			try {
				return AllergieHypersensibiliteMapper.allergieHypersensibiliteToPocEntryRelationship(this, narativePartBridge, refCounter);
			} catch (CDAException e) {
				throw new VMException(e);
			}
		}

		@Override
		public boolean isIps() {
			return ips;
		}

		@Override
		public void setIps(boolean ips) {
			this.ips = ips;
		}

	}

}
