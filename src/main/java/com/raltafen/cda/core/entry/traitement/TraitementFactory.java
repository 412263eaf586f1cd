/*
 * Creates Traitement instances and defines their implementation, a holder of the treatment's
 * fields. Building the CDA entry is passed to TraitementMapper. Setting the code from a string
 * first loads two nomenclatures through the CodesLoader singleton and resolves the string against
 * them. Jackson annotations fix which overloads and getters map to JSON properties.
 */
package com.raltafen.cda.core.entry.traitement;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSante;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.helper.CodesLoader;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TraitementFactory {

    /**
     * Private constructor: instances come only from create().
     */
    private TraitementFactory() {

    }

    public static Traitement create() {
        return new TraitementImpl();
    }

    public static class TraitementImpl extends EntryAbs implements Traitement {
        private Code.Default code;
        private ProduitDeSante medicament;

        private Boolean isAdministre;
        private EffectiveTime dureeTraitement;
        private boolean ips = false;
        /**
         * ips and absence default to false, while isAdministre and the other reference fields
         * start as null.
         */
        private boolean absence = false;
        private String posologie;
        
        @Override
        public Code.Default getCode() {
            return code;
        }

        /**
         * Pins the JSON "code" property to this overload, since a String overload of setCode also
         * exists.
         */
        @Override
        @JsonProperty("code")
        public void setCode(Code.Default code) {
            this.code = code;
        }

        @Override
        public void setCode(String code) throws CDAException {
            // The nomenclatures are reloaded on each call; a failed load or an unresolved code
            // ends with CDAException and leaves the current code unchanged.
            setCode(CodeFactory.createCodeDefaultFromMultipleNomenclature(this.getTraitementCodeNomenclature(), code));
        }

        
        @Override
        public ProduitDeSante getMedicament() {
            return medicament;
        }

        @Override
        public void setMedicament(ProduitDeSante medicament) {
            this.medicament = medicament;
        }

        /**
         * Jackson auto-detects is-prefixed getters only for primitive boolean, so this Boolean
         * getter needs the explicit name, which matches the setIsAdministre setter.
         */
        @Override
        @JsonProperty("isAdministre")
        public Boolean isAdministre() {
            return isAdministre;
        }

        @Override
        public void setIsAdministre(Boolean administre) {
            isAdministre = administre;
        }

        @Override
        public EffectiveTime getDureeTraitement() {
            return dureeTraitement;
        }

        @Override
        public void setDureeTraitement(EffectiveTime dureeTraitement) {
            this.dureeTraitement = dureeTraitement;
        }

        @Override
        public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter) throws VMException {
            return TraitementMapper.traitementToPocEntry(this, narrativePart, refCounter);
        }

        /**
         * Four fixed template ids, in a new mutable list built on each call.
         */
        @Override
        public List<Id> getTemplateIds() {
            return new ArrayList<>(Arrays.asList(
                    IdFactory.create("2.16.840.1.113883.10.20.1.24"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.7"),
                    IdFactory.create("1.2.250.1.213.1.1.3.42"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.7.1")
            ));
        }
        
        
        /**
         * Ignored so that serializing the object neither emits this list nor triggers the
         * nomenclature loads; the order is absent or unknown medication codes, then substance
         * administration codes.
         */
        @JsonIgnore
        public List<Nomenclature> getTraitementCodeNomenclature() throws CDAException {
            return new ArrayList<>(Arrays.asList(
            CodesLoader.getInstance().load(NomenclatureAns.ABSENT_UNKNOWN_MEDICATION_CODES),
            CodesLoader.getInstance().load(NomenclatureAns.ACT_SUBSTANCE_ADMINISTRATION_CODES))
            );
        }

        @Override
        public boolean isIps() {
            return ips;
        }

        @Override
        public void setIps(boolean ips) {
            this.ips = ips;
        }

		@Override
		public boolean isAbsence() {
			return absence;
		}

		@Override
		public void setAbsence(boolean absence) {
			this.absence = absence;
			
		}

		@Override
		public String getPosologie() {
			return posologie;
		}

		@Override
		public void setPosologie(String posologie) {
			this.posologie = posologie;
		}


        
    }
}
