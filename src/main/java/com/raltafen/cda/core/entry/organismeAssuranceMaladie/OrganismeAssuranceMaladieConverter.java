/*
 * Turns an OrganismeAssuranceMaladie into a COMP entry relationship that wraps a completed EVN
 * act. The act takes the entry's id, template ids and code. Each non-null Participant is then
 * converted by its own private helper: the performer becomes a Performer2 with an assigned entity,
 * while beneficiaire and assure become Participant2 elements appended to the act's participant
 * list. The helpers read ids, codes, addresses and telecoms off the Participant and share the
 * class's static ObjectFactory.
 */
package com.raltafen.cda.core.entry.organismeAssuranceMaladie;

import com.raltafen.cda.core.converter.AddressConverter;
import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.NameConverter;
import com.raltafen.cda.core.converter.OrganizationConverter;
import com.raltafen.cda.core.converter.TelecomConverter;
import com.raltafen.cda.core.converter.UtilityConverter;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Act;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.POCDMT000040Organization;
import com.raltafen.clm.cda.gen.POCDMT000040Participant2;
import com.raltafen.clm.cda.gen.POCDMT000040ParticipantRole;
import com.raltafen.clm.cda.gen.POCDMT000040Performer2;
import com.raltafen.clm.cda.gen.POCDMT000040PlayingEntity;
import com.raltafen.clm.cda.gen.ParticipationPhysicalPerformer;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryAct;
import com.raltafen.clm.cda.gen.XActRelationshipEntryRelationship;
import com.raltafen.clm.cda.gen.XDocumentActMood;

public class OrganismeAssuranceMaladieConverter {

    /**
     * Shared by all helpers below; it is public and not final, so reassigning it changes every
     * later conversion.
     */
    public static ObjectFactory factory = new ObjectFactory();

    /**
     * Builds the relationship shell first and attaches the fully populated act last; each call
     * returns a new object tree.
     */
    public static POCDMT000040EntryRelationship organismeAssuranceMaladieToPocEntryRelation(OrganismeAssuranceMaladie organismeAssuranceMaladie, Object context, RefCounter refCounter) {

        POCDMT000040EntryRelationship poc = factory.createPOCDMT000040EntryRelationship();

        poc.setTypeCode(XActRelationshipEntryRelationship.COMP);

        POCDMT000040Act poc40Act = factory.createPOCDMT000040Act();
        poc40Act.setClassCode(XActClassDocumentEntryAct.ACT);
        poc40Act.setMoodCode(XDocumentActMood.EVN);
        // Exactly one id is added, taken from the entry's getId() in the Entry contract.
        poc40Act.getId().add(IdConverter.convert(organismeAssuranceMaladie.getId()));
        // With the factory's implementation these are the three fixed template ids it lists.
        poc40Act.getTemplateId().addAll(IdConverter.convertToIIList(organismeAssuranceMaladie.getTemplateId()));
        poc40Act.setStatusCode(UtilityConverter.createCS(Status.COMPLETED.value()));
        poc40Act.setCode(CodeConverter.convertToCD(organismeAssuranceMaladie.getCode()));

        // Each of the three roles is optional: a null one is skipped and leaves its list
        // untouched, so an entry with no roles yields an act with empty performer and participant
        // lists.
        if(organismeAssuranceMaladie.getPerformer() != null ){
            poc40Act.getPerformer().add(OrganismeAssuranceMaladieConverter.computeOrganismeCouvertureSociale(organismeAssuranceMaladie.getPerformer()));
        }

        if(organismeAssuranceMaladie.getBeneficiaire() != null ){
            poc40Act.getParticipant().add(OrganismeAssuranceMaladieConverter.computeBeneficiaire(organismeAssuranceMaladie.getBeneficiaire()));
        }

        // Added after the beneficiaire, so when both are set the participant list holds the
        // beneficiaire at index 0 and the assure at index 1.
        if(organismeAssuranceMaladie.getAssure() != null ){
            poc40Act.getParticipant().add(OrganismeAssuranceMaladieConverter.computeAssure(organismeAssuranceMaladie.getAssure()));
        }

        poc.setAct(poc40Act);

        return poc;
    }

    /**
     * Unlike computeBeneficiaire, this sets type code HLD and role class INDIV and adds a playing
     * entity holding the person's name; no role code is set.
     */
    private static POCDMT000040Participant2 computeAssure(Participant assure) {
        POCDMT000040Participant2 pocDMT000040Participant2 = factory.createPOCDMT000040Participant2();
        pocDMT000040Participant2.getTypeCode().add("HLD");

        POCDMT000040ParticipantRole pocDMT000040ParticipantRole = factory.createPOCDMT000040ParticipantRole();
        pocDMT000040ParticipantRole.getClassCode().add("INDIV");
        pocDMT000040ParticipantRole.getId().add(IdConverter.convert(assure.getId()));
        pocDMT000040ParticipantRole.getAddr().addAll(AddressConverter.convertToADs(assure.getAddresses()));
        pocDMT000040ParticipantRole.getTelecom().addAll(TelecomConverter.convertToTELs(assure.getTelecoms()));


        POCDMT000040PlayingEntity pocDMT000040PlayingEntity = factory.createPOCDMT000040PlayingEntity();
        // Exactly one name is added, converted from getPersonName().
        pocDMT000040PlayingEntity.getName().add(NameConverter.convertToPN(assure.getPersonName()));

        pocDMT000040ParticipantRole.setPlayingEntity(pocDMT000040PlayingEntity);
        pocDMT000040Participant2.setParticipantRole(pocDMT000040ParticipantRole);

        return pocDMT000040Participant2;
    }

    /**
     * Produces a participant with no type code, class code or playing entity; only the id, code,
     * addresses and telecoms are copied onto the role.
     */
    private static POCDMT000040Participant2 computeBeneficiaire(Participant beneficiaire) {
        POCDMT000040Participant2  pocDMT000040Participant2 = factory.createPOCDMT000040Participant2();
        POCDMT000040ParticipantRole pocDMT000040ParticipantRole = factory.createPOCDMT000040ParticipantRole();
        pocDMT000040ParticipantRole.getId().add(IdConverter.convert(beneficiaire.getId()));
        pocDMT000040ParticipantRole.setCode(CodeConverter.convertToCE(beneficiaire.getCode()));
        pocDMT000040ParticipantRole.getAddr().addAll(AddressConverter.convertToADs(beneficiaire.getAddresses()));
        pocDMT000040ParticipantRole.getTelecom().addAll(TelecomConverter.convertToTELs(beneficiaire.getTelecoms()));
        pocDMT000040Participant2.setParticipantRole(pocDMT000040ParticipantRole);
        return pocDMT000040Participant2;
    }

    /**
     * Builds a PRF performer whose ASSIGNED entity carries the id, code, addresses and telecoms,
     * plus a represented organization.
     */
    private static POCDMT000040Performer2 computeOrganismeCouvertureSociale(Participant organismeCouvertureSociale) {

        POCDMT000040Performer2 pocDMT000040Performer2 = factory.createPOCDMT000040Performer2();
        pocDMT000040Performer2.setTypeCode(ParticipationPhysicalPerformer.PRF);
        POCDMT000040AssignedEntity pocDMT000040AssignedEntity = factory.createPOCDMT000040AssignedEntity();
        pocDMT000040AssignedEntity.setClassCode("ASSIGNED");
        pocDMT000040AssignedEntity.getId().add(IdConverter.convert(organismeCouvertureSociale.getId()));
        pocDMT000040AssignedEntity.setCode(CodeConverter.convertToCE(organismeCouvertureSociale.getCode()));
        pocDMT000040AssignedEntity.getAddr().addAll(AddressConverter.convertToADs(organismeCouvertureSociale.getAddresses()));
        pocDMT000040AssignedEntity.getTelecom().addAll(TelecomConverter.convertToTELs(organismeCouvertureSociale.getTelecoms()));

        POCDMT000040Organization pocDMT000040Organization = factory.createPOCDMT000040Organization();
        // The organization name is added only when a represented organization is present;
        // otherwise an empty organization element is still attached below.
        if (organismeCouvertureSociale.getRepresentedOrganization() != null){
            pocDMT000040Organization.getName().add(OrganizationConverter.createON(organismeCouvertureSociale.getRepresentedOrganization().getName()));
        }
        pocDMT000040AssignedEntity.setRepresentedOrganization(pocDMT000040Organization);

        pocDMT000040Performer2.setAssignedEntity(pocDMT000040AssignedEntity);

        return pocDMT000040Performer2;
    }
}
