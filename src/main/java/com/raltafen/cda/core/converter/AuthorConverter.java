/*
 * Maps authors between the entity model and the generated CDA classes in both directions, either
 * as an assigned author or as an intended recipient. Each method builds a fresh target object.
 * Ids, codes, addresses, telecoms, names, times and organizations are handed to the sibling
 * converters, so those converters decide the field formats. The author's represented organization
 * and the recipient's received organization are mapped to each other. On writing, an id without a
 * root gets AUTHOR_PS_ROOT.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.raltafen.cda.core.factory.TimeFactory;
import com.raltafen.clm.cda.gen.II;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedAuthor;
import com.raltafen.clm.cda.gen.POCDMT000040Author;
import com.raltafen.clm.cda.gen.POCDMT000040IntendedRecipient;
import com.raltafen.clm.cda.gen.POCDMT000040Person;

import org.apache.commons.lang3.StringUtils;

public class AuthorConverter extends UtilityConverter
{
    /**
     * OID for authors (Professionals)
     */
    public static final String AUTHOR_PS_ROOT = "1.2.250.1.71.4.2.1";

    /**
     * convert POCDMT000040Author to Author
     *
     * @param xmlAuthor POCDMT000040Author
     *
     * @return Author
     */
    public static Author convert(final POCDMT000040Author xmlAuthor) throws CDAException
    {
        // At the top level only the time is optional. When the assigned author is missing, the
        // returned author carries nothing but the time, if there is one.
        final Author author = AuthorFactory.create();
        if (xmlAuthor.getTime() != null)
        {
            author.setTime(TimeFactory.createUnique(xmlAuthor.getTime().getValue()));
        }
        final POCDMT000040AssignedAuthor xmlAssignedAuthor = xmlAuthor.getAssignedAuthor();
        if (xmlAssignedAuthor != null)
        {
            author.setId(IdConverter.convert(xmlAssignedAuthor.getId()));
            author.setCode(CodeConverter.convert(xmlAssignedAuthor.getCode()));

            // The whole addr list of the assigned author is passed in one call, and the result is
            // added as a single entry to the author's addresses.
            author.getAddresses().add(AddressConverter.convert(xmlAssignedAuthor.getAddr()));
            author.getTelecoms().addAll(TelecomConverter.convertToTelecoms(xmlAssignedAuthor.getTelecom()));

            if (xmlAssignedAuthor.getAssignedPerson() != null)
            {
                // The name is read only when an assigned person exists; otherwise the person name
                // keeps whatever AuthorFactory gave it.
                author.setPersonName(NameConverter.convertPNs(xmlAssignedAuthor.getAssignedPerson().getName()));
            }
            author.setRepresentedOrganization(
                    OrganizationConverter.convert(xmlAssignedAuthor.getRepresentedOrganization()));
        }
        return author;
    }

    /**
     * convert Author to POCDMT000040Author
     *
     * @param author Author to convert
     *
     * @return {@link POCDMT000040Author}
     */
    public static POCDMT000040Author convert(final Author author)
    {
        final POCDMT000040Author xmlAuthor = factory.createPOCDMT000040Author();
        // The type code and the class codes below are fixed literals, written whatever the author
        // holds.
        xmlAuthor.getTypeCode().add("AUT");
        final POCDMT000040AssignedAuthor xmlAssignedAuthor = factory.createPOCDMT000040AssignedAuthor();
        xmlAssignedAuthor.setClassCode("ASSIGNED");
        final II authorId = IdConverter.convert(author.getId());
        // Example: an id with extension 123 and no root is written with root AUTHOR_PS_ROOT. An
        // empty-string root is kept as it is here, whereas convertToRecipient treats a blank root
        // as missing.
        if (authorId.getRoot() == null)
        {
            // set the default root if null
            authorId.setRoot(AUTHOR_PS_ROOT);
        }
        xmlAssignedAuthor.getId().add(authorId);
        xmlAssignedAuthor.setCode(CodeConverter.convertToCE(author.getCode()));

        // A null or empty collection leaves addr and telecom untouched instead of adding converted
        // empty values.
        if (author.getAddresses() != null && !author.getAddresses().isEmpty())
        {
            xmlAssignedAuthor.getAddr().addAll(AddressConverter.convertToADs(author.getAddresses()));
        }

        if (author.getTelecoms() != null && !author.getTelecoms().isEmpty())
        {
            xmlAssignedAuthor.getTelecom().addAll(TelecomConverter.convertToTELs(author.getTelecoms()));
        }

        // The assigned person, with class PSN, is always written, and the converted person name is
        // added to it without any check on the author's name.
        final POCDMT000040Person xmlPerson = factory.createPOCDMT000040Person();
        xmlPerson.getClassCode().add("PSN");
        xmlPerson.getName().add(NameConverter.convertToPN(author.getPersonName()));
        xmlAssignedAuthor.setAssignedPerson(xmlPerson);

        xmlAssignedAuthor.setRepresentedOrganization(OrganizationConverter.convert(author.getRepresentedOrganization()));
        xmlAuthor.setAssignedAuthor(xmlAssignedAuthor);
        // Time is written only when the author carries one; its value is converted to a TS.
        if (author.getTime() != null)
        {
            xmlAuthor.setTime(TimeConverter.convertToTS(author.getTime().getValue()));
        }
        return xmlAuthor;
    }

    public static POCDMT000040IntendedRecipient convertToRecipient(final Author author)
    {
        // Unlike convert(Author), the recipient gets no type or class codes, and its person gets
        // no class code. author.getId() must be non-null because its root and extension are read
        // directly.
        final POCDMT000040IntendedRecipient recipient = factory.createPOCDMT000040IntendedRecipient();
        // A null or blank root falls back to AUTHOR_PS_ROOT, while the extension is copied as it
        // is.
        final String rootId = StringUtils.isNotBlank(author.getId().getRoot()) ? author.getId().getRoot() : AUTHOR_PS_ROOT;
        final II authorId = IdConverter.convert(rootId, author.getId().getExtension());
        recipient.getId().add(authorId);

        if (author.getAddresses() != null && !author.getAddresses().isEmpty())
        {
            recipient.getAddr().addAll(AddressConverter.convertToADs(author.getAddresses()));
        }

        if (author.getTelecoms() != null && !author.getTelecoms().isEmpty())
        {
            recipient.getTelecom().addAll(TelecomConverter.convertToTELs(author.getTelecoms()));
        }

        final POCDMT000040Person xmlPerson = factory.createPOCDMT000040Person();
        xmlPerson.getName().add(NameConverter.convertToPN(author.getPersonName()));

        recipient.setInformationRecipient(xmlPerson);
        recipient.setReceivedOrganization(OrganizationConverter.convert(author.getRepresentedOrganization()));

        return recipient;
    }

    public static Author convert(final POCDMT000040IntendedRecipient recipient) throws VMException
    {
        // Reverse of convertToRecipient. The received organization comes back as the represented
        // organization, and the name is read only when an information recipient is present.
        final Author author = AuthorFactory.create();
        author.setId(IdConverter.convert(recipient.getId()));
        author.getAddresses().add(AddressConverter.convert(recipient.getAddr()));
        author.getTelecoms().addAll(TelecomConverter.convertToTelecoms(recipient.getTelecom()));
        if (recipient.getInformationRecipient() != null)
        {
            author.setPersonName(NameConverter.convertPNs(recipient.getInformationRecipient().getName()));
        }
        author.setRepresentedOrganization(OrganizationConverter.convert(recipient.getReceivedOrganization()));
        return author;
    }

}
