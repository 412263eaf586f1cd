/*
 * Translates addresses in both directions between the domain Address entity and the generated HL7
 * AD type, for single values and for lists. Parts are built through the factory inherited from
 * UtilityConverter. Going to AD, an address with street lines is written as street-line parts plus
 * one composed line of postal code, city and country. Otherwise, house number, street name, city,
 * country and postal code become separate parts. Going back, each typed part is routed to its
 * matching Address field, and unknown parts are joined into an extra street line; both directions
 * return null when city, country, county, postal code and street lines are all missing.
 */
package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.factory.AddressFactory;
import com.raltafen.clm.cda.gen.AD;
import com.raltafen.clm.cda.gen.ADXP;
import com.raltafen.clm.cda.gen.AdxpCity;
import com.raltafen.clm.cda.gen.AdxpCountry;
import com.raltafen.clm.cda.gen.AdxpCounty;
import com.raltafen.clm.cda.gen.AdxpHouseNumber;
import com.raltafen.clm.cda.gen.AdxpHouseNumberNumeric;
import com.raltafen.clm.cda.gen.AdxpPostalCode;
import com.raltafen.clm.cda.gen.AdxpStreetAddressLine;
import com.raltafen.clm.cda.gen.AdxpStreetName;
import com.raltafen.clm.cda.gen.AdxpStreetNameBase;

import jakarta.xml.bind.JAXBElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddressConverter extends UtilityConverter {

    public static AD convert(Address address) {
        if (address == null) {
            return null;
        }

        // House number and street name are not part of this test, so an address holding only those
        // is dropped as null.
        if ((address.getCity() == null || address.getCity().isEmpty()) &&
                (address.getCountry() == null || address.getCountry().isEmpty()) &&
                (address.getCounty() == null || address.getCounty().isEmpty()) &&
                (address.getPostalCode() == null || address.getPostalCode().isEmpty()) &&
                (address.getStreetAddressLines() == null || address.getStreetAddressLines().isEmpty())) {
            return null;
        }

        AD result = factory.createAD();

        // In this branch house number and street name are never written, and postal code, city and
        // country appear only inside the composed line.
        if (address.getStreetAddressLines() != null && !address.getStreetAddressLines().isEmpty()) {
            for (String str : address.getStreetAddressLines()) {
                // Null lines are skipped, but empty strings still become empty parts.
                if (str != null) {
                    AdxpStreetAddressLine streetAddressLine = factory.createAdxpStreetAddressLine();
                    streetAddressLine.setContent(str);

                    result.getContent().add(factory.createADStreetAddressLine(streetAddressLine));
                }
            }

            // Concatenate postal code city and country
            String streetAddressLineElement = (address.getPostalCode() != null ? address.getPostalCode() + " " : "") + (address.getCity() != null ? address.getCity() + " " : "") + (address.getCountry() != null ? address.getCountry() : "");
            // Example: postal code 75001, city Paris and country null give "75001 Paris " with a
            // trailing space. When all three are null the string is empty and no extra line is
            // added.
            if (!streetAddressLineElement.trim().isEmpty()) {
                AdxpStreetAddressLine streetAddressLineForPostalCode = factory.createAdxpStreetAddressLine();
                streetAddressLineForPostalCode.setContent(streetAddressLineElement);
                result.getContent().add(factory.createADStreetAddressLine(streetAddressLineForPostalCode));
            }
        } else {

            // Only null is checked here, so an empty house number or street name still yields an
            // empty part.
            if (address.getHouseNumber() != null) {
                AdxpHouseNumber houseNumber = factory.createAdxpHouseNumber();
                houseNumber.setContent(address.getHouseNumber());
                result.getContent().add(factory.createADHouseNumber(houseNumber));
            }

            if (address.getStreetName() != null) {
                AdxpStreetName streetName = factory.createAdxpStreetName();
                streetName.setContent(address.getStreetName());
                result.getContent().add(factory.createADStreetName(streetName));
            }

            if (address.getCity() != null && !address.getCity().isEmpty()) {
                AdxpCity city = factory.createAdxpCity();
                city.setContent(address.getCity());
                result.getContent().add(factory.createADCity(city));
            }

            if (address.getCountry() != null && !address.getCountry().isEmpty()) {
                AdxpCountry country = factory.createAdxpCountry();
                country.setContent(address.getCountry());
                result.getContent().add(factory.createADCountry(country));
            }

            if (address.getPostalCode() != null && !address.getPostalCode().isEmpty()) {
                AdxpPostalCode postalCode = factory.createAdxpPostalCode();
                postalCode.setContent(address.getPostalCode());
                result.getContent().add(factory.createADPostalCode(postalCode));
            }
        }

        // A single use code is written, matching the one use value that Address holds.
        if (address.getUse() != null) {
            result.getUse().add(address.getUse());
        }

        // County is appended after every other part in both branches, so it is always last in the
        // content list.
        if (address.getCounty() != null && !address.getCounty().isEmpty()) {
            AdxpCounty county = factory.createAdxpCounty();
            county.setContent(address.getCounty());
            result.getContent().add(factory.createADCounty(county));
        }

        return result;
    }

    /**
     * When a part type repeats, the later value overwrites the earlier one for city, postal code,
     * country, county, house number and street name, while street lines accumulate.
     */
    public static Address convert(AD ad) {
        if (ad == null) {
            return null;
        }

        Address result = AddressFactory.create();

        StringBuilder houseNumber = new StringBuilder();
        StringBuilder otherParts = new StringBuilder();

        // Only JAXBElement entries are read; any other content, such as plain text between parts,
        // is skipped.
        for (Serializable element : ad.getContent()) {

            Object value;
            if (element instanceof JAXBElement<?> jaxbElement) {
                value = jaxbElement.getValue();

                if (value instanceof AdxpStreetAddressLine streetAddressLine) {
                    // A street line that carries any nullFlavor is left out.
                    if (streetAddressLine.getNullFlavor().isEmpty()) {
                        result.addStreetAddressLine(streetAddressLine.getContent());
                    }
                } else if (value instanceof ADXP) {
                    String elementValue = ((ADXP) value).getContent();

                    if (value instanceof AdxpCity) {
                        result.setCity(elementValue);
                    } else if (value instanceof AdxpPostalCode) {
                        result.setPostalCode(elementValue);
                    } else if (value instanceof AdxpCountry) {
                        result.setCountry(elementValue);
                    } else if (value instanceof AdxpCounty) {
                        result.setCounty(elementValue);
                    } else if (value instanceof AdxpHouseNumber || value instanceof AdxpHouseNumberNumeric) {
                        result.setHouseNumber(elementValue);
                    } else if (value instanceof AdxpStreetName || value instanceof AdxpStreetNameBase) {
                        result.setStreetName(elementValue);
                    } else {
                        // Part types not matched above are collected, separated by single spaces.
                        if (otherParts.length() > 0) {
                            otherParts.append(" ");
                        }
                        otherParts.append(elementValue);
                    }

                }
            }
        }

        // Other address parts are joined into an additional street address line
        if (houseNumber.length() > 0) {
            result.addStreetAddressLine(houseNumber.toString());
        }
        // Example: the unmatched parts "Bat A" and "Etage 2" become one extra street line, "Bat A
        // Etage 2".
        if (otherParts.length() > 0) {
            result.addStreetAddressLine(otherParts.toString());
        }

        // Only the first use code is kept.
        if (ad.getUse() != null && !ad.getUse().isEmpty()) {
            result.setUse(ad.getUse().get(0));
        }

        // The same emptiness rule as the forward conversion applies: house number, street name and
        // use alone do not keep the result.
        if (result.getCity() == null && result.getCountry() == null && result.getPostalCode() == null && result.getStreetAddressLines().isEmpty() && result.getCounty() == null) {
            return null;
        } else {
            return result;
        }
    }


    /**
     * Only the first AD is converted, and later entries are ignored.
     */
    public static Address convert(List<AD> list) {
        if (list == null || list.isEmpty()) {
            return null;
        } else {
            return convert(list.get(0));
        }
    }

    public static List<Address> convertToAddresses(List<AD> list) {
        List<Address> result = new ArrayList<>();
        if (list != null) {
            // Null entries are skipped, yet an AD that converts to null is still added, so the
            // result can contain nulls.
            for (AD ad : list) {
                if (ad != null) {
                    result.add(convert(ad));
                }
            }
        }
        return result;
    }

    public static List<AD> convertToADs(List<Address> list) {
        List<AD> result = new ArrayList<>();
        if (list != null) {
            // In the same way, an address judged empty by convert adds a null AD to the list.
            for (Address address : list) {
                if (address != null) {
                    result.add(convert(address));
                }
            }
        }
        return result;
    }
}
