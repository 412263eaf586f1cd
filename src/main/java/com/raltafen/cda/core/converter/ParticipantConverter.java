/*
 * Converts between the Participant entity and the generated CDA types in both directions:
 * Participant1 (associated entity), Participant2 (participant role), Performer1 and Performer2
 * (assigned entity). The writers build objects through the inherited factory. They hand ids,
 * codes, names, addresses, telecoms, times and organizations to the sibling converters. The
 * readers start from AuthorFactory.createParticipant() and copy whichever parts are present. Both
 * performer readers share convert(POCDMT000040AssignedEntity), and both performer writers share
 * convertToAssignedEntity, then lay performer-level time and template id on top.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.IVXBTS;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040AssociatedEntity;
import com.raltafen.clm.cda.gen.POCDMT000040Participant1;
import com.raltafen.clm.cda.gen.POCDMT000040Participant2;
import com.raltafen.clm.cda.gen.POCDMT000040ParticipantRole;
import com.raltafen.clm.cda.gen.POCDMT000040Performer1;
import com.raltafen.clm.cda.gen.POCDMT000040Performer2;
import com.raltafen.clm.cda.gen.POCDMT000040Person;
import com.raltafen.clm.cda.gen.ParticipationPhysicalPerformer;
import com.raltafen.clm.cda.gen.QTY;
import com.raltafen.clm.cda.gen.XServiceEventPerformer;

import jakarta.xml.bind.JAXBElement;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ParticipantConverter extends UtilityConverter {

    /**
     * Root that convertToPerformer assigns to a participant Id that has an extension but no root.
     */
    public static final String AUTHOR_PS_ROOT = "1.2.250.1.71.4.2.1";
    /**
     * Type code written by convert(Participant) when the participant's own type code is null,
     * empty or whitespace.
     */
    public static final String TYPE_CODE_INF = "INF";

    /**
     * @param participant
     * @return a POCDMT000040Participant1
     */
    public static POCDMT000040Participant1 convert(Participant participant) {
        if (participant == null) {
            return null;
        }

        POCDMT000040Participant1 ret = factory.createPOCDMT000040Participant1();
        String typeCode = TYPE_CODE_INF;
        // isNotBlank also sends a whitespace-only type code such as " " to the INF default.
        if (StringUtils.isNotBlank(participant.getTypeCode())) {
            typeCode = participant.getTypeCode();
        }

        ret.getTypeCode().add(typeCode);
        // A missing effective time is still written, as an empty IVLTS flagged UNK, so the time
        // element is present either way.
        if (participant.getEffectiveTime() == null) {
            ret.setTime(factory.createIVLTS());
            ret.getTime().getNullFlavor().add("UNK");
        } else {
            // Only the Limited and Unique subtypes are converted, both through the same
            // TimeConverter call; any other EffectiveTime subtype leaves the time unset.
            if (participant.getEffectiveTime() instanceof EffectiveTime.Limited) {
                ret.setTime(TimeConverter.convertToIVLTS(participant.getEffectiveTime()));
            } else if (participant.getEffectiveTime() instanceof EffectiveTime.Unique) {
                ret.setTime(TimeConverter.convertToIVLTS(participant.getEffectiveTime()));
            }
        }

        ret.setFunctionCode(CodeConverter.convertToCE(participant.getFunctionCode()));

        POCDMT000040AssociatedEntity associatedEntity = factory.createPOCDMT000040AssociatedEntity();
        // Class code PROV is set in both branches below, including the unknown-entity case.
        associatedEntity.getClassCode().add("PROV");

        // The entity counts as unknown only when given and family names are both null; either one
        // alone takes the else branch. An unknown entity gets nullFlavor UNK and no id, address,
        // telecom, organization or person.
        if ((participant.getPersonName().getGiven() == null & participant.getPersonName().getFamily() == null)) {
            associatedEntity.getNullFlavor().add("UNK");

            // Replaces the time with an UNK IVLTS, overwriting whatever effective time was
            // converted above.
            ret.setTime(factory.createIVLTS());
            ret.getTime().getNullFlavor().add("UNK");
        } else {
            associatedEntity.getId().add(IdConverter.convert(participant.getId()));
            for (Address address : participant.getAddresses()) {
                associatedEntity.getAddr().add(AddressConverter.convert(address));
            }

            for (Telecom telecom : participant.getTelecoms()) {
                associatedEntity.getTelecom().add(TelecomConverter.convert(telecom));
            }

            // The organization's addresses and telecoms are appended to the same lists as the
            // participant's own, so one participant address plus two organization addresses gives
            // three addr entries; the organization is also set as the scoping organization.
            if (participant.getRepresentedOrganization() != null) {
                for (Address address : participant.getRepresentedOrganization().getAddresses()) {
                    associatedEntity.getAddr().add(AddressConverter.convert(address));
                }

                for (Telecom telecom : participant.getRepresentedOrganization().getTelecoms()) {
                    associatedEntity.getTelecom().add(TelecomConverter.convert(telecom));
                }
                associatedEntity
                        .setScopingOrganization(OrganizationConverter.convert(participant.getRepresentedOrganization()));
            }

            associatedEntity.setAssociatedPerson(factory.createPOCDMT000040Person());
            associatedEntity.getAssociatedPerson().getName().add(NameConverter.convertToPN(participant.getPersonName()));
        }

        // Set outside the name check, so even an UNK entity carries the code.
        if (participant.getCode() != null) {
            associatedEntity.setCode(CodeConverter.convertToCE(participant.getCode()));
        }

        ret.setAssociatedEntity(associatedEntity);

        return ret;
    }

    /**
     * @param participant
     * @return a Participant
     * @throws CDAException
     */
    public static Participant convert(POCDMT000040Participant1 participant) throws CDAException {
        if (participant == null) {
            return null;
        }

        Participant ret = AuthorFactory.createParticipant();
        ret.setFunctionCode(CodeConverter.convert(participant.getFunctionCode()));

        // Only the first type code is kept; further entries are ignored.
        if (!participant.getTypeCode().isEmpty()) {
            ret.setTypeCode(participant.getTypeCode().get(0));
        }

        if (participant.getTime() != null) {
            IVLTS time = participant.getTime();
            // A nullFlavor on the time wins: only its first entry is kept, as a Unique effective
            // time, and value and low/high are not read.
            if (CollectionUtils.isNotEmpty(time.getNullFlavor())) {
                ret.setEffectiveTime(EffectiveTimeFactory.createUniqueNullFlavor(time.getNullFlavor().get(0)));
            } else {
                // The value attribute seeds low. Each non-empty IVXBTS in rest fills low if it is
                // still empty, otherwise high, and a later one overwrites high. Example: no value
                // and rest low=20200101, high=20201231 gives Limited(20200101, 20201231); value
                // 20200101 and no rest gives Unique(20200101).
                String low = time.getValue();
                String high = null;
                for (JAXBElement<? extends QTY> obj : time.getRest()) {
                    QTY q = obj.getValue();
                    if (q instanceof IVXBTS) {
                        IVXBTS ivxTs = (IVXBTS) q;
                        if (ivxTs.getValue() != null && !ivxTs.getValue().isEmpty()) {
                            if (low == null) {
                                low = ivxTs.getValue();
                            } else {
                                high = ivxTs.getValue();
                            }
                        }
                    }
                }
                // Without a second value the result is Unique, even when low is still null because
                // nothing was found.
                if (high != null) {
                    ret.setEffectiveTime(EffectiveTimeFactory.createLimited(low, high, null, null));
                } else {
                    ret.setEffectiveTime(EffectiveTimeFactory.createUnique(low));
                }
            }
        }

        ret.setTemplateId(IdConverter.convert(participant.getTemplateId()));
        // Id, addresses, telecoms, name and code are read from the associated entity; its scoping
        // organization is not read back.
        POCDMT000040AssociatedEntity associatedEntity = participant.getAssociatedEntity();
        if (associatedEntity != null) {
            ret.setId(IdConverter.convert(associatedEntity.getId()));
            ret.getAddresses().addAll(AddressConverter.convertToAddresses(associatedEntity.getAddr()));
            ret.getTelecoms().addAll(TelecomConverter.convertToTelecoms(associatedEntity.getTelecom()));

            POCDMT000040Person associatedPerson = associatedEntity.getAssociatedPerson();
            if (associatedPerson != null) {
                ret.setPersonName(NameConverter.convertPNs(associatedPerson.getName()));
            }

            if (associatedEntity.getCode() != null) {
                ret.setCode(CodeConverter.convert(associatedEntity.getCode()));
            }
        }

        return ret;
    }

    /**
     * @param participant
     * @return a POCDMT000040Participant2
     */
    public static POCDMT000040Participant2 convert2(Participant participant) {
        if (participant == null) {
            return null;
        }

        POCDMT000040Participant2 ret = factory.createPOCDMT000040Participant2();

        // Only the type code is carried over; time, role and ids are not written. A null type code
        // is added as a null list entry.
        ret.getTypeCode().add(participant.getTypeCode());

        return ret;
    }

    /**
     * @param participant
     * @return a Participant
     * @throws CDAException
     */
    public static Participant convert(POCDMT000040Participant2 participant) throws CDAException {
        if (participant == null) {
            return null;
        }

        Participant ret = AuthorFactory.createParticipant();

        IVLTS time = participant.getTime();
        String low = null;
        String high = null;
        // Name of the element the first value comes from, low or high.
        String firstName = null;

        if (time != null) {
            // Unlike the Participant1 reader, the value attribute and nullFlavor are not read. Low
            // and high come only from IVXBTS elements in rest: the first non-empty one goes to
            // low, and any later one to high.
            for (JAXBElement<? extends QTY> obj : time.getRest()) {
                QTY q = obj.getValue();
                if (q instanceof IVXBTS) {
                    IVXBTS ivxTs = (IVXBTS) q;
                    if (ivxTs.getValue() != null && !ivxTs.getValue().isEmpty()) {
                        if (low == null) {
                            low = ivxTs.getValue();
                            firstName = obj.getName().getLocalPart();
                        } else {
                            high = ivxTs.getValue();
                        }
                    }
                }
            }
            // With two values the pair is used as is. With one value, the element it came from
            // picks its side: rest holding only high=20201231 gives (null, 20201231), and only
            // low=20200101 gives (20200101, null). With no values firstName stays null and the
            // result is (null, null).
            if (high != null) {
                ret.setEffectiveTime(EffectiveTimeFactory.createLimitedWithNullFlavorByDefault(low, high));
            } else if ("low".equals(firstName)) {
                ret.setEffectiveTime(EffectiveTimeFactory.createLimitedWithNullFlavorByDefault(low, null));
            } else {
                ret.setEffectiveTime(EffectiveTimeFactory.createLimitedWithNullFlavorByDefault(null, low));
            }
        }

        POCDMT000040ParticipantRole participantRole = participant.getParticipantRole();

        if (participantRole != null) {
            // A null result from IdConverter leaves the participant's default id in place.
            Id id = IdConverter.convert(participantRole.getId());
            if (id != null) {
                ret.setId(id);
            }

            ret.getAddresses().addAll(AddressConverter.convertToAddresses(participantRole.getAddr()));
            ret.getTelecoms().addAll(TelecomConverter.convertToTelecoms(participantRole.getTelecom()));

            // Name and code come from the playing entity, when the role has one.
            if (participantRole.getPlayingEntity() != null) {
                ret.setPersonName(NameConverter.convertPNs(participantRole.getPlayingEntity().getName()));
                if (participantRole.getPlayingEntity().getCode() != null) {
                    ret.setCode(CodeConverter.convert(participantRole.getPlayingEntity().getCode()));
                }
            }
        }
        if (participant.getTemplateId() != null) {
            ret.setTemplateId(IdConverter.convert(participant.getTemplateId()));
        }

        // Each type code is set in turn, so only the last one in the list remains.
        for (String typeCode : participant.getTypeCode()) {
            ret.setTypeCode(typeCode);
        }

        return ret;
    }

    /**
     * @param participant
     * @return a POCDMT000040Performer1
     */
    public static POCDMT000040Performer1 convertToPerformer(Participant participant) {
        if (participant == null) {
            return null;
        }

        POCDMT000040Performer1 performer = factory.createPOCDMT000040Performer1();

        performer.setTypeCode(XServiceEventPerformer.PRF);
        // Any EffectiveTime subtype is handed to TimeConverter here, unlike convert(Participant),
        // which only handles Limited and Unique.
        performer.setTime(TimeConverter.convertToIVLTS(participant.getEffectiveTime()));

        if (participant.getTemplateId() != null) {
            performer.getTemplateId().add(IdConverter.convert(participant.getTemplateId()));
        }

        // Mettre nullFlavor UNK si pas de SM root/extension
        if (participant.getId() != null && participant.getId().getRoot() == null
                && StringUtils.isBlank(participant.getId().getExtension())) {
            // The function code is written only in this case; otherwise the performer carries
            // none.
            CE functionCode = factory.createCE();
            functionCode.getNullFlavor().add("UNK");
            performer.setFunctionCode(functionCode);
        }

        // gestion du cas où l'on a une extension mais pas le root :
        // on utilise alors la racine AUTHOR_PS_ROOT
        if (participant.getId() != null && participant.getId().getRoot() == null
                && StringUtils.isNotBlank(participant.getId().getExtension())) {
            // Writes the root into the caller's own Id object, so the participant keeps
            // AUTHOR_PS_ROOT after the call. This must happen before convertToAssignedEntity below
            // so the emitted id has this root.
            participant.getId().setRoot(AUTHOR_PS_ROOT);
        }

        // convertToAssignedEntity dereferences getId() without a check, so the participant needs
        // an Id here.
        performer.setAssignedEntity(convertToAssignedEntity(participant));

        return performer;
    }

    /**
     * @param performer
     * @return a Participant
     * @throws VMException
     */
    public static Participant convert(POCDMT000040Performer1 performer) throws VMException {
        if (performer == null) {
            return null;
        }

        // Kept as an empty participant only when there is no assigned entity.
        Participant ret = AuthorFactory.createParticipant();

        POCDMT000040AssignedEntity assignedEntity = performer.getAssignedEntity();
        if (assignedEntity != null) {
            // The placeholder is replaced by the participant read from the entity. Function code,
            // time and template id are then written over it, so the performer's template id
            // replaces any taken from the entity.
            ret = convert(assignedEntity);
        }

        ret.setFunctionCode(CodeConverter.convert(performer.getFunctionCode()));
        ret.setEffectiveTime(TimeConverter.convertToEffectiveTime(performer.getTime()));
        if (performer.getTemplateId() != null) {
            ret.setTemplateId(IdConverter.convert(performer.getTemplateId()));
        }

        return ret;
    }

    /**
     * @param participant
     * @return a POCDMT000040Performer2
     */
    public static POCDMT000040Performer2 convertToPerformer2(Participant participant) {
        if (participant == null) {
            return null;
        }

        POCDMT000040Performer2 performer = factory.createPOCDMT000040Performer2();

        // Unlike convertToPerformer, no function code is written and the Id root is not defaulted.
        performer.setTypeCode(ParticipationPhysicalPerformer.PRF);
        performer.setTime(TimeConverter.convertToIVLTS(participant.getEffectiveTime()));

        if (participant.getTemplateId() != null) {
            performer.getTemplateId().add(IdConverter.convert(participant.getTemplateId()));
        }
        performer.setAssignedEntity(convertToAssignedEntity(participant));

        return performer;
    }

    /**
     * @param performer
     * @return a Participant
     * @throws VMException
     */
    public static Participant convert(POCDMT000040Performer2 performer) throws VMException {
        if (performer == null) {
            return null;
        }

        Participant ret = AuthorFactory.createParticipant();

        POCDMT000040AssignedEntity assignedEntity = performer.getAssignedEntity();
        if (assignedEntity != null) {
            ret = convert(assignedEntity);
        }

        // Same overlay as for Performer1, without the function code.
        ret.setEffectiveTime(TimeConverter.convertToEffectiveTime(performer.getTime()));
        if (performer.getTemplateId() != null) {
            ret.setTemplateId(IdConverter.convert(performer.getTemplateId()));
        }

        return ret;
    }

    /**
     * @param assignedEntity
     * @return a Participant
     * @throws VMException
     */
    public static Participant convert(POCDMT000040AssignedEntity assignedEntity) throws VMException {
        if (assignedEntity == null) {
            return null;
        }

        Participant ret = AuthorFactory.createParticipant();

        ret.setId(IdConverter.convert(assignedEntity.getId()));
        ret.getAddresses().addAll(AddressConverter.convertToAddresses(assignedEntity.getAddr()));
        ret.getTelecoms().addAll(TelecomConverter.convertToTelecoms(assignedEntity.getTelecom()));

        POCDMT000040Person assignedPerson = assignedEntity.getAssignedPerson();
        if (assignedPerson != null) {
            ret.setPersonName(NameConverter.convertPNs(assignedPerson.getName()));
        }

        if (assignedEntity.getCode() != null) {
            ret.setCode(CodeConverter.convert(assignedEntity.getCode()));
        }

        // The represented organization is passed to OrganizationConverter without a null check
        // here.
        ret.setRepresentedOrganization(OrganizationConverter.convert(assignedEntity.getRepresentedOrganization()));

        if (assignedEntity.getTemplateId() != null) {
            ret.setTemplateId(IdConverter.convert(assignedEntity.getTemplateId()));
        }

        return ret;
    }

    /**
     * @param participant
     * @return a POCDMT000040AssignedEntity
     */
    public static POCDMT000040AssignedEntity convertToAssignedEntity(Participant participant) {
        if (participant == null) {
            return null;
        }

        POCDMT000040AssignedEntity ret = factory.createPOCDMT000040AssignedEntity();

        // Mettre nullFlavor UNK si pas d'extension
        if (StringUtils.isNotBlank(participant.getId().getExtension())) {
            ret.getId().add(IdConverter.convert(participant.getId()));
        } else {
            II nullFlavorId = factory.createII();
            nullFlavorId.getNullFlavor().add("UNK");
            ret.getId().add(nullFlavorId);
        }

        for (Address address : participant.getAddresses()) {
            ret.getAddr().add(AddressConverter.convert(address));
        }

        for (Telecom telecom : participant.getTelecoms()) {
            ret.getTelecom().add(TelecomConverter.convert(telecom));
        }

        // A person element with one name is added whatever the name holds.
        ret.setAssignedPerson(factory.createPOCDMT000040Person());
        ret.getAssignedPerson().getName().add(NameConverter.convertToPN(participant.getPersonName()));

        if (participant.getCode() != null) {
            ret.setCode(CodeConverter.convertToCE(participant.getCode()));
        }

        ret.setRepresentedOrganization(OrganizationConverter.convert(participant.getRepresentedOrganization()));

        return ret;
    }

}
