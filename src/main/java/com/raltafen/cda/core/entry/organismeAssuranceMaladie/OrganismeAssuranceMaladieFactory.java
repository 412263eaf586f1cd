/*
 * Creates OrganismeAssuranceMaladie instances backed by a plain holder class for the code and the
 * three Participant roles. The holder reports fixed template ids and hands its own conversion to
 * OrganismeAssuranceMaladieConverter.
 */
package com.raltafen.cda.core.entry.organismeAssuranceMaladie;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrganismeAssuranceMaladieFactory {

    /**
     * Each call returns a new instance whose code and all three roles are null.
     */
    public static OrganismeAssuranceMaladie createOrganismeAssuranceMaladie() {
        return new OrganismeAssuranceMaladieImpl();
    }

    public static class OrganismeAssuranceMaladieImpl extends EntryAbs implements OrganismeAssuranceMaladie {
        private Code code;
        private Participant performer;
        private Participant beneficiaire;
        private Participant assure;

        @Override
        public List<Id> getTemplateId() {
            // Builds a new mutable list of the same three ids on every call, so a caller that
            // edits the returned list cannot change what later calls or the converter see.
            return new ArrayList<>(Arrays.asList(
                    IdFactory.create("2.16.840.1.113883.10.20.1.26"),
                    IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.18"),
                    IdFactory.create("1.2.250.1.213.1.1.3.94")
            ));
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
        public Participant getPerformer() {
            return performer;
        }

        @Override
        public void setPerformer(Participant organismeCouvertureSociale) {
            this.performer = organismeCouvertureSociale;
        }

        @Override
        public Participant getBeneficiaire() {
            return beneficiaire;
        }

        @Override
        public void setBeneficiaire(Participant beneficiaire) {
            this.beneficiaire = beneficiaire;
        }

        @Override
        public Participant getAssure() {
            return assure;
        }

        @Override
        public void setAssure(Participant assure) {
            this.assure = assure;
        }

        @Override
        public POCDMT000040EntryRelationship getEntryRelationship(Object narrativePart, RefCounter refCounter){
            // The narrative part is passed on as the converter's context argument.
            return OrganismeAssuranceMaladieConverter.organismeAssuranceMaladieToPocEntryRelation(this, narrativePart, refCounter);
        }
    }
}
