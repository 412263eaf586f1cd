/*
 * Converts a guardian between the CDA guardian element and the domain Guardian, copying telecoms,
 * addresses, the guardian person's name and the guardian organization in both directions. Each
 * list is copied element by element through TelecomConverter and AddressConverter, keeping its
 * order. Both methods are static and return null for a null argument.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Guardian;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.GuardianFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Guardian;
import com.raltafen.clm.cda.gen.POCDMT000040Person;

/**
 * Only static methods are offered; the private constructor prevents instances.
 */
public class GuardianConverter extends UtilityConverter {

    // Constructeur privé pour masquer le constructeur public par défaut
    private GuardianConverter() {
    }

    //Methods

    public static Guardian convert(final POCDMT000040Guardian guardian) {
        // A guardian carrying any null flavor is treated as absent and yields null, even if it
        // also holds telecoms or addresses.
        if (null == guardian || !guardian.getNullFlavor().isEmpty()) {
            return null;
        }

        final Guardian guardianContact = GuardianFactory.create();
        guardian.getTelecom().forEach(tel -> guardianContact.getTelecoms().add(TelecomConverter.convert(tel)));
        guardian.getAddr().forEach(adr -> guardianContact.getAddresses().add(AddressConverter.convert(adr)));
        // Only the first name of the guardian person is kept.
        if (guardian.getGuardianPerson() != null && !guardian.getGuardianPerson().getName().isEmpty()) {
            // A guardian person with an empty name list leaves the person unset.
            guardianContact.setGuardianPerson(NameConverter
                    .convert(guardian.getGuardianPerson().getName().get(0)));
        }
        if (guardian.getGuardianOrganization() != null) {
            try {
                guardianContact.setGuardianOrganization(
                        OrganizationConverter.convert(guardian.getGuardianOrganization()));
            } catch (VMException e) {
                // The checked VMException from the organization conversion is wrapped in a
                // RuntimeException, so this method declares no checked exception.
                throw new RuntimeException(e);
            }
        }
        return guardianContact;
    }

    public static POCDMT000040Guardian convert(final Guardian guardian) {
        if (guardian == null) {
            return null;
        }

        final POCDMT000040Guardian guardianContact = factory.createPOCDMT000040Guardian();
        guardian.getTelecoms().forEach(tel -> guardianContact.getTelecom().add(TelecomConverter.convert(tel)));
        guardian.getAddresses().forEach(adr -> guardianContact.getAddr().add(AddressConverter.convert(adr)));
        if (guardian.getGuardianPerson() != null) {
            // The person is rebuilt with exactly one name, the converted PN.
            final POCDMT000040Person person = factory.createPOCDMT000040Person();
            person.getName().add(NameConverter.convertToPN(guardian.getGuardianPerson()));
            guardianContact.setGuardianPerson(person);
        }
        // An organization whose id is null is not written at all.
        if (guardian.getGuardianOrganization() != null && guardian.getGuardianOrganization().getId() != null) {
            // The written id gets the root 1.2.250.1.71.4.2.2; the caller's organization id is
            // left as it is.
            guardianContact.setGuardianOrganization(OrganizationConverter.convert(guardian.getGuardianOrganization()));
            guardianContact.getGuardianOrganization().getId().forEach(id -> id.setRoot("1.2.250.1.71.4.2.2"));
        }
        return guardianContact;
    }
}
