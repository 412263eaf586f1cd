/*
 * Translates Organization entities (Provider and Custodian) to and from the generated CDA
 * organization and custodian structures. On the way out, an id that has an extension but no root
 * gets a default root, and the entity's Id is changed in place. A standard industry class code
 * that lacks a code system or display name is completed from the practice setting codes. On the
 * way in, ids, names, addresses, telecoms and codes are read back into a Provider or Custodian
 * created by OrganizationFactory.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Organization;
import com.raltafen.cda.core.entity.Organization.Custodian;
import com.raltafen.cda.core.entity.Organization.Provider;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.OrganizationFactory;
import com.raltafen.clm.cda.gen.AD;
import com.raltafen.clm.cda.gen.CE;
import com.raltafen.clm.cda.gen.POCDMT000040AssignedCustodian;
import com.raltafen.clm.cda.gen.POCDMT000040Custodian;
import com.raltafen.clm.cda.gen.POCDMT000040CustodianOrganization;
import com.raltafen.clm.cda.gen.POCDMT000040Organization;
import com.raltafen.clm.cda.gen.TEL;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;

public class OrganizationConverter extends UtilityConverter {

    private static final String ROOT_REPRESENTED_ORGANISATION = "1.2.250.1.71.4.2.2";

    public static POCDMT000040Organization convert(Organization organization) {
        if (organization == null) {
        return null;
    }
        POCDMT000040Organization modelOrganization = factory.createPOCDMT000040Organization();
        modelOrganization.setClassCode("ORG");

        // An id is written only when its extension is non-blank. Otherwise the id list is cleared,
        // so the organization has no id.
        if (organization.getId() != null && StringUtils.isNotBlank(organization.getId().getExtension())) {
            modelOrganization.getId().add(IdConverter.convert(setRootRepresentedOrganisation(organization.getId())));
        } else {
            modelOrganization.getId().clear();
        }
        if (organization.getName() != null) {
            modelOrganization.getName().add(createON(organization.getName()));
        }
        for (Address address : organization.getAddresses()) {
            modelOrganization.getAddr().add(AddressConverter.convert(address));
        }
        // A Provider contributes all of its telecoms, while a Custodian contributes its single
        // telecom.
        if (organization instanceof Organization.Provider provider) {
            for (Telecom telecom : provider.getTelecoms()) {
                modelOrganization.getTelecom().add(TelecomConverter.convert(telecom));
            }
        }
        if (organization instanceof Organization.Custodian custodian) {
            modelOrganization.getTelecom().add(TelecomConverter.convert(custodian.getTelecom()));
        }

        if (organization.getStandardIndustryClassCode() != null) {
            final Code standardIndustryClassCode = organization.getStandardIndustryClassCode();
            Code code = completedCode(standardIndustryClassCode);
            // completedCode returns null when no completion applies, and the original code is
            // converted instead.
            CE ce = CodeConverter.convertToCE(code != null ? code : standardIndustryClassCode);
            modelOrganization.setStandardIndustryClassCode(ce);
        }
        return modelOrganization;
    }

    /**
     * Only a code that is present but lacks a code system or display name is rebuilt, as a
     * practice setting code with codeSystemName cleared. A complete code, or one with no code
     * value, returns null. A CDAException from the factory is rethrown unchecked and aborts the
     * whole conversion.
     */
    private static Code completedCode(Code standardIndustryClassCode) {
        if (standardIndustryClassCode.getCode() != null && (
                standardIndustryClassCode.getCodeSystem() == null || standardIndustryClassCode.getDisplayName() == null)) {
            try {
                Code practiceCategory = CodeFactory.createPracticeSettingCode(standardIndustryClassCode.getCode());
                practiceCategory.setCodeSystemName(null);
                return practiceCategory;
            } catch (CDAException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Builds the chain custodian (typeCode CST), then assigned custodian, then represented
     * custodian organization. The id, name and telecom are read from custodian without null
     * checks, so custodian must not be null.
     */
    public static POCDMT000040Custodian convert(Organization.Custodian custodian) {
        POCDMT000040Custodian modelCustodian = factory.createPOCDMT000040Custodian();
        modelCustodian.getTypeCode().add("CST");

        POCDMT000040AssignedCustodian modelAssignedCustodian = factory.createPOCDMT000040AssignedCustodian();

        POCDMT000040CustodianOrganization modelRepresentedCustodianOrganization =
                factory.createPOCDMT000040CustodianOrganization();
        modelRepresentedCustodianOrganization.setClassCode("ORG");

        // Mandatory
        modelRepresentedCustodianOrganization.getId().add(IdConverter.convert(setRootRepresentedOrganisation(custodian.getId())));
        modelRepresentedCustodianOrganization.setName(NameConverter.createON(custodian.getName()));
        modelRepresentedCustodianOrganization.setTelecom(TelecomConverter.convert(custodian.getTelecom()));

        // Not mandatory
        for (Address address : custodian.getAddresses()) {
            // The represented organization holds a single address, so each pass overwrites the
            // previous one and the last address in the list is kept.
            modelRepresentedCustodianOrganization.setAddr(AddressConverter.convert(address));
        }

        modelAssignedCustodian.setRepresentedCustodianOrganization(modelRepresentedCustodianOrganization);
        modelCustodian.setAssignedCustodian(modelAssignedCustodian);
        return modelCustodian;

    }
    private static Id setRootRepresentedOrganisation(Id id) {
        // A root is filled in only when the extension is non-blank and the root is blank. The same
        // Id object is returned, and null passes through unchanged.
        if (id != null && Strings.isNotBlank(id.getExtension()) && Strings.isBlank(id.getRoot())) {
            id.setRoot(ROOT_REPRESENTED_ORGANISATION);
        }
        return id;
    }

    /**
     * Always produces a Provider. The whole id list is passed to IdConverter, and each address and
     * telecom is converted in list order.
     */
    public static Provider convert(POCDMT000040Organization modelOrganization) throws VMException {
        if (modelOrganization == null) {
        return null;
    }
        Provider organization = OrganizationFactory.createProvider();
        organization.setId(IdConverter.convert(modelOrganization.getId()));
        organization.setName(NameConverter.convertONs(modelOrganization.getName()));
        for (AD modelAddress : modelOrganization.getAddr()) {
            organization.getAddresses().add(AddressConverter.convert(modelAddress));
        }
        for (TEL modelTelecom : modelOrganization.getTelecom()) {
            organization.getTelecoms().add(TelecomConverter.convert(modelTelecom));
        }
        organization.setStandardIndustryClassCode(
                CodeConverter.convert(modelOrganization.getStandardIndustryClassCode()));

        return organization;
    }

    public static Custodian convert(POCDMT000040Custodian modelCustodian) {
        if (modelCustodian == null) {
        return null;
    }
        Custodian custodian = OrganizationFactory.createCustodian();
        // An empty Custodian from the factory is returned when the assigned custodian or the
        // represented organization is missing, or when it has no id. Only the first id is used,
        // and the name, telecom and address are copied only when that id exists.
        if (modelCustodian.getAssignedCustodian() != null &&
                modelCustodian.getAssignedCustodian().getRepresentedCustodianOrganization() != null) {
            POCDMT000040CustodianOrganization modelRepresentedCustodianOrganization =
                    modelCustodian.getAssignedCustodian().getRepresentedCustodianOrganization();
            if (modelRepresentedCustodianOrganization.getId().size() > 0) {
                custodian.setId(IdConverter.convert(modelRepresentedCustodianOrganization.getId().get(0)));
                custodian.setName(NameConverter.convert(modelRepresentedCustodianOrganization.getName()));
                custodian.setTelecom(TelecomConverter.convert(modelRepresentedCustodianOrganization.getTelecom()));
                custodian.addAddress(AddressConverter.convert(modelRepresentedCustodianOrganization.getAddr()));
            }
        }

        return custodian;
    }

}
