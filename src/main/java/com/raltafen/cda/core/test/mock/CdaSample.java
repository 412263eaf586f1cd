/*
 * Holds one fixed set of sample values for a clinical document, grouped in public static nested
 * classes by document part so any code can reach them as `CdaSample.Part.FIELD` without an
 * instance. Every field is public static and holds a string, a double or a `Boolean`; there is no
 * logic. Many values are repeated across groups (author and custodian, problem and past illness,
 * device codes) as separate fields. Changing one therefore does not change its twin, and a check
 * must read the same constant that was used to build the value.
 */
package com.raltafen.cda.core.test.mock;

public class CdaSample {
    /**
     * `EFFECTIVE_TIME` packs date-and-time digits followed by a signed offset; `Author.TIME` holds
     * the identical string in a separate field.
     */
    public static final String TEMPLATE = "1.3.6.1.4.1.12559.11.10.1.3.1.1.3";
    public static final String TITLE = "SYNTHESE MEDICALE";
    public static final String EFFECTIVE_TIME = "201003261715+0100";

    /**
     * `SetId` and `Id` hold identical `ROOT` and `EXTENSION` values, so a check on these values
     * alone cannot tell which of the two supplied them.
     */
    public static class SetId {

        public static final String EXTENSION_VALUE = "f11abb08-6e4c-4085-97a4-fe00d82c320d-1";
        public static final String ROOT_VALUE = "1.2.250.1.197.1.100.1";

    }

    public static class Id {

        public static final String EXTENSION_VALUE = "f11abb08-6e4c-4085-97a4-fe00d82c320d-1";
        public static final String ROOT_VALUE = "1.2.250.1.197.1.100.1";

    }

    public static class RevisionId {

        /**
         * Shares `ROOT` with `Id` and differs from `Id.EXTENSION` only in its final character.
         */
        public static final String EXTENSION_VALUE = "f11abb08-6e4c-4085-97a4-fe00d82c320d-2";
        public static final String ROOT_VALUE = "1.2.250.1.197.1.100.1";

    }

    public static class Code {
        public static final String CODE_VALUE = "SYNTH";
        public static final String CODE_SYSTEM_VALUE = "1.2.250.1.213.1.1.4.12";
        public static final String DISPLAY_NAME_VALUE = "Synthèse";
    }

    public static class LanguageCode {
        /**
         * Same string as `Patient.LANGUAGE_CODE`, kept as a separate field.
         */
        public static final String CODE_VALUE = "fr-FR";
    }

    public static class ConfidentialityCode {
        public static final String CODE_VALUE = "N";
        public static final String CODE_SYSTEM_VALUE = "2.16.840.1.113883.5.25";
        public static final String CODE_SYSTEM_NAME_VALUE = "LOINC";
        public static final String DISPLAY_NAME_VALUE = "Normal";
    }

    public static class EffectiveTime {
        /**
         * Repeats the first eight digits of `EFFECTIVE_TIME`, giving a date-only form of the same
         * instant.
         */
        public static final String LOW = "20100326";
    }

    public static class Author {
        public static final String CLASS_CODE = "ASSIGNED";
        public static final String TYPE_CODE = "AUT";
        public static final String CONTROL_CONTEXT_CODE = "OP";
        public static final String TIME = "201003261715+0100";

        /**
         * `ROOT` and `EXTENSION` equal `Custodian.Id`, so an assertion on these values passes for
         * either party.
         */
        public static final class Id {
            public static final String ROOT = "1.2.250.1.71.4.2.1";
            public static final String EXTENSION = "801234567897";
        }

        public static final class Telecom {
            /**
             * Every `Telecom.VALUE` in this class starts with the `tel:` URI scheme rather than
             * holding a bare number.
             */
            public static final String VALUE = "tel:+33199000001";
            public static final String USE = "WP";
        }

        public static class Name {
            public static final String PREFIX = "MME";
            public static final String GIVEN = "Claire";
            public static final String FAMILY = "MARTEAU";
            /**
             * A second family name distinct from `FAMILY`; `Custodian.Name` has no such
             * counterpart.
             */
            public static final String FAMILY_TEST = "Dupond";
        }

        /**
         * `NAME` and `Id` match `Custodian.CustodianOrganization`, but the address here is split
         * into `LINE1` and `LINE2`.
         */
        public static class RepresentedOrganization {
            public static final String NAME = "Centre Exemple Sante";

            public static final class Id {
                public static final String ROOT = "1.2.250.1.71.4.2.2";
                public static final String EXTENSION = "340008204600048";
            }

            public static final class Addr {
                public static final String LINE1 = "Immeuble Horizon, 2e étage";
                public static final String LINE2 = "10 Rue de l'Exemple";
                public static final String POSTAL_CODE = "33700";
                public static final String CITY = "MERIGNAC";
                public static final String COUNTRY = "FR";
                public static final String USE = "WP";
            }

            public static final class StandardIndustryClassCode {
                public static final String CODE = "ETABLISSEMENT";
                public static final String CODE_SYSTEM = "1.2.250.1.213.1.1.4.9";
                public static final String DISPLAY_NAME = "Etablissement de santé";
            }
        }
    }

    /**
     * Repeats the author's id, address, telecom and name values field for field in its own nested
     * classes, so the two parties can be changed independently.
     */
    public static class Custodian {
        public static final String CLASS_CODE = "ASSIGNED";
        public static final String TYPE_CODE = "CST";

        public static final class Id {
            public static final String ROOT = "1.2.250.1.71.4.2.1";
            public static final String EXTENSION = "801234567897";
        }

        public static final class Addr {
            public static final String LINE1 = "Immeuble Horizon, 2e étage";
            public static final String LINE2 = "10 Rue de l'Exemple";
            public static final String POSTAL_CODE = "33700";
            public static final String CITY = "MERIGNAC";
            public static final String COUNTRY = "FR";
            public static final String USE = "WP";
        }

        public static final class Telecom {
            public static final String VALUE = "tel:+33199000001";
            public static final String USE = "WP";
        }

        public static class Name {
            public static final String PREFIX = "MME";
            public static final String GIVEN = "Claire";
            public static final String FAMILY = "MARTEAU";
        }

        /**
         * Same organization name and id as `Author.RepresentedOrganization`, with the address held
         * in a single line.
         */
        public static class CustodianOrganization {
            public static final String NAME = "Centre Exemple Sante";

            public static final class Id {
                public static final String ROOT = "1.2.250.1.71.4.2.2";
                public static final String EXTENSION = "340008204600048";
            }

            public static final class Addr {
                /**
                 * Equals `Custodian.Addr.LINE1` + ", " + `Custodian.Addr.LINE2`, i.e. the two-line
                 * form joined with a comma and space.
                 */
                public static final String LINE = "Immeuble Horizon, 2e étage, 10 Rue de l'Exemple";
                public static final String POSTAL_CODE = "33700";
                public static final String CITY = "MERIGNAC";
                public static final String COUNTRY = "FR";
                public static final String USE = "WP";
            }
        }
    }

    public static class LegalAuthenticator {
        public static final String SIGNATURE_CODE = "S";
    }

    public static class Participant {
        public static final String CLASS_CODE = "CAREGIVER";
        public static final String TYPE_CODE = "INF";
        /**
         * `EFFECTIVE_TIME_LOW` sorts before `EFFECTIVE_TIME_HIGH`; both are eight-digit strings,
         * so plain string order matches date order.
         */
        public static final String EFFECTIVE_TIME_LOW = "20200101";
        public static final String EFFECTIVE_TIME_HIGH = "20200103";

        public static final class Id {
            /**
             * Shares `ROOT` with `Author.Id` but has a different `EXTENSION`.
             */
            public static final String ROOT = "1.2.250.1.71.4.2.1";
            public static final String EXTENSION = "0331058719";
        }

        public static final class FunctionCode {
            public static final String CODE = "PCP";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.5.88";
            public static final String DISPLAY_NAME = "Médecin Traitant";
        }

        public static class Name {
            public static final String GIVEN = "Paul";
            public static final String FAMILY = "VERNIER";
        }

        public static final class Addr {
            public static final String LINE = "Cabinet du DR VERNIER";
            public static final String POSTAL_CODE = "33260";
            public static final String CITY = "LA TESTE DE BUCH";
            public static final String COUNTRY = "FR";
            public static final String USE = "WP";
        }

        public static final class Telecom {
            public static final String VALUE = "tel:+33199000002";
            public static final String USE = "WP";
        }
    }

    /**
     * Unlike the author and custodian, the patient's `Address` and `Telecom` use "HP" as `USE`
     * rather than "WP".
     */
    public static class Patient {
        public static final String CLASS_CODE = "PAT";
        public static final String TYPE_CODE = "RCT";
        public static final String CONTROL_CONTEXT_CODE = "OP";
        public static final String LANGUAGE_CODE = "fr-FR";
        public static final String BIRTH_TIME = "19730807";
        public static String BIRTH_PLACE = "Bordeaux Nord";

        public static final class Id {
            public static final String ROOT = "1.2.250.1.213.1.4.2";
            public static final String EXTENSION = "0258042518592764671102";
        }

        public static class Name {
            public static final String GIVEN = "Jean-Michel";
            public static final String FAMILY = "DUPONT";
        }

        public static class Gender {
            public static final String CODE = "M";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.5.1";
            public static final String DISPLAY_NAME = "Male";
        }

        public static class Address {
            /**
             * The street number and the street name are split across `LINE1` and `LINE2`.
             */
            public static final String LINE1 = "18";
            public static final String LINE2 = "Rue des Bleuets";
            public static final String POSTAL_CODE = "17000";
            public static final String CITY = "LA ROCHELLE";
            public static final String COUNTRY = "FR";
            public static final String USE = "HP";
        }

        public static final class Telecom {
            public static final String VALUE = "tel:+33557000000";
            public static final String USE = "HP";
        }

        /**
         * `CITY` is not the same string as `BIRTH_PLACE`, so the two fields are not
         * interchangeable.
         */
        public static class BirthAddress {
            public static final String POSTAL_CODE = "33000";
            public static final String CITY = "Bordeaux";
            public static final String COUNTRY = "FR";
            public static final String COUNTY = "33063";
        }
    }

    public static class EntryRelationShip {
        public static final String TYPE_CODE = "SUBJ";
        public static final String CLASS_CODE = "OBS";
        public static final String MOOD_CODE = "EVN";
        /**
         * The only `Boolean` field; the `false` literal is autoboxed to `Boolean.FALSE`, so it can
         * be passed where an object is expected.
         */
        public static final Boolean INVERSION_IND = false;
    }

    public static class Consumable {
        public static final String TEMPLATE1 = "1.3.6.1.4.1.19376.1.5.3.1.4.7.2";
        public static final String TEMPLATE2 = "2.16.840.1.113883.10.20.1.53";
    }

    /**
     * `Code.CODE` is the same string as `Allergy.TYPE`.
     */
    public static class Observation {
        public static final String CLASS_CODE = "OBS";
        public static final String MOOD_CODE = "EVN";
        public static final String TEMPLATE1 = "2.16.840.1.113883.10.20.1.18";
        public static final String TEMPLATE2 = "1.3.6.1.4.1.19376.1.5.3.1.4.6";
        public static final String TEMPLATE3 = "1.3.6.1.4.1.19376.1.5.3.1.4.5";
        public static final String TEMPLATE4 = "2.16.840.1.113883.10.20.1.28";

        public static class Code {
            public static final String CODE = "DALG";
            public static final String DISPLAY_NAME = "Hypersensibilité médicamenteuse";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.5.4";
            public static final String CODE_SYSTEM_NAME = "ObservationIntoleranceType";
        }

    }

    /**
     * Act, Procedure, Organizer, SubstanceAdministration and Supply all use the same `Id.ROOT` and
     * tell their ids apart by `EXTENSION`; `Act.Id` matches `Organizer.Id` in both fields.
     */
    public static class Act {
        public static final String CLASS_CODE = "ACT";
        public static final String MOOD_CODE = "EVN";
        public static final String TEMPLATE1 = "2.16.840.1.113883.10.20.1.27";
        public static final String TEMPLATE2 = "1.3.6.1.4.1.19376.1.5.3.1.4.5.1";
        public static final String TEMPLATE3 = "1.3.6.1.4.1.19376.1.5.3.1.4.5.3";
        /**
         * Differs from the `STATUS_CODE` shared by Procedure, Organizer and
         * SubstanceAdministration.
         */
        public static final String STATUS_CODE = "55561003";

        public static class Id {
            public static final String ROOT = "1.2.250.1.197";
            public static final String EXTENSION = "1238065270281";
        }
    }

    public static class Procedure {
        public static final String CLASS_CODE = "2.16.840.1.113883.10.20.1.27";
        /**
         * Same `STATUS_CODE` string as in `Organizer` and `SubstanceAdministration`, each held in
         * its own field.
         */
        public static final String STATUS_CODE = "255594003";
        public static final String TEMPLATE1 = "1.3.6.1.4.1.19376.1.5.3.1.4.19";
        public static final String TEMPLATE2 = "2.16.840.1.113883.10.20.1.25";

        public static class Id {
            public static final String ROOT = "1.2.250.1.197";
            public static final String EXTENSION = "1238064417218";
        }

        public static class Code {
            public static final String CODE = "30904006";
            public static final String DISPLAY_NAME = "Vascular surgery procedure";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.96";
        }

    }

    /**
     * `Organizer` carries three `TEMPLATE` values plus `CLASS_CODE` and `MOOD_CODE`, alongside an
     * id that duplicates `Act.Id`.
     */
    public static class Organizer {
        public static final String TEMPLATE1 = "2.16.840.1.113883.10.20.1.32";
        public static final String TEMPLATE2 = "2.16.840.1.113883.10.20.1.35";
        public static final String TEMPLATE3 = "1.3.6.1.4.1.19376.1.5.3.1.4.13.1";
        public static final String STATUS_CODE = "255594003";
        public static final String CODE = "20100326";
        public static final String CLASS_CODE = "CLUSTER";
        public static final String MOOD_CODE = "EVN";

        public static class Id {
            public static final String ROOT = "1.2.250.1.197";
            public static final String EXTENSION = "1238065270281";
        }
    }

    public static class Section {
        public static final String TEMPLATE1 = "1.3.6.1.4.1.19376.1.5.3.1.3.13";
        public static final String TEMPLATE2 = "2.16.840.1.113883.10.20.1.2";
    }

    public static class SubstanceAdministration {
        public static final String TEMPLATE1 = "2.16.840.1.113883.10.20.1.24";
        public static final String TEMPLATE2 = "1.3.6.1.4.1.19376.1.5.3.1.4.7";
        public static final String TEMPLATE3 = "1.3.6.1.4.1.12559.11.10.1.3.1.3.4";
        public static final String TEMPLATE4 = "1.3.6.1.4.1.19376.1.5.3.1.4.7.1";
        public static final String STATUS_CODE = "255594003";
        /**
         * Differs from `MedicationUse.TEXT` by one accented letter, so a string equality check
         * against the other constant fails.
         */
        public static final String TEXT = "1 comprimé matin, midi et soir";
        public static final String LOW = "20100326";

        public static class Id {
            public static final String ROOT = "1.2.250.1.197";
            public static final String EXTENSION = "1238065975859";
        }
    }

    public static class Supply {
        public static final String CLASS_CODE = "SPLY";
        public static final String MOOD_CODE = "EVN";
        public static final String TEMPLATE1 = "1.3.6.1.4.1.12559.11.10.1.3.1.3.5";
        /**
         * The leading '#' makes this a fragment reference to an element whose ID is the text after
         * the '#'.
         */
        public static final String REFERENCE = "#dev-1";
        public static final String TIME = "20100812";

        public static class Id {
            public static final String ROOT = "1.2.250.1.197";
            public static final String EXTENSION = "123806510223455";
        }
    }

    /**
     * `PlayingDevice` and `PlayingEntity` each carry their own `CLASS_CODE` and nested `Code`.
     */
    public static class ParticipantRole {
        public static final String TYPE_CODE = "CSM";
        public static final String CLASS_CODE = "MANU";

        public static class PlayingDevice {
            public static final String CLASS_CODE = "DEV";
            public static final String DETERMINER_CODE = "INSTANCE";

            /**
             * Identical in all four fields to `HistoryDevice.Code`, kept as a separate copy.
             */
            public static class Code {
                public static final String CODE = "303617005";
                public static final String DISPLAY_NAME = "Vascular implant";
                public static final String CODE_SYSTEM = "2.16.840.1.113883.6.96";
                public static final String CODE_SYSTEM_NAME = "SNOMED CT";
            }
        }

        public static class PlayingEntity {
            public static final String CLASS_CODE = "MMAT";

            /**
             * `CODE_SYSTEM` and `CODE_SYSTEM_NAME` here differ from those of `PlayingDevice.Code`.
             */
            public static class Code {
                public static final String CODE = "D08AG";
                public static final String DISPLAY_NAME = "DERIVES IODES";
                public static final String CODE_SYSTEM = "2.16.840.1.113883.6.73";
                public static final String CODE_SYSTEM_NAME = "ATC";
            }
        }
    }

    public static class Pregnancy {
        /**
         * An eight-digit date string in the same form as the other date fields of this class.
         */
        public static final String DATE = "19991210";

        public static class Code {
            public static final String CODE = "11778-8";
            public static final String DISPLAY_NAME = "Delivery date estimated (clinical)";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.1";
        }
    }

    public static class HistoryDevice {
        public static class Code {
            public static final String CODE = "303617005";
            public static final String DISPLAY_NAME = "Vascular implant";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.96";
            public static final String CODE_SYSTEM_NAME = "SNOMED CT";
        }
    }

    /**
     * `Code` repeats `Problem.Code` and `PastIllness.Code`. Those three spell `CODE_SYSTEM_NAME`
     * with a hyphen, while other groups with the same `CODE_SYSTEM` use a space, so name
     * comparisons must use the constant of the same group.
     */
    public static class HistoryFamilyDisease {
        public static final String COMMENT = "";

        public static class Code {
            public static final String CODE = "282291009";
            public static final String DISPLAY_NAME = "interprétation diagnostique";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.96";
            public static final String CODE_SYSTEM_NAME = "SNOMED-CT";
        }

        public static class Subject {
            public static final String CODE = "SIGOTHR";
            public static final String DISPLAY_NAME = "Autre";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.5.111";
            public static final String CODE_SYSTEM_NAME = "RoleCode";
        }

        /**
         * `CODE_SYSTEM` and `CODE_SYSTEM_NAME` match `Allergy.Value`, `Problem.Value` and
         * `PastIllness.State`.
         */
        public static class Value {
            public static final String CODE = "D57.1";
            public static final String DISPLAY_NAME = "Anémie drépanocytaire";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.3";
            public static final String CODE_SYSTEM_NAME = "CIM10";
        }
    }

    public static class Allergy {
        public static final String SEVERITY = "M";
        public static final String STATUS = "G-A397";
        /**
         * Same string as `Observation.Code.CODE`.
         */
        public static final String TYPE = "DALG";

        public static class Code {
            /**
             * `CODE_SYSTEM` equals `MedicationUse.Code.CODE_SYSTEM`.
             */
            public static final String CODE = "2202";
            public static final String DISPLAY_NAME = "PARACETAMOL";
            public static final String CODE_SYSTEM = "1.2.250.1.213.2.3";
        }

        public static class Value {
            public static final String CODE = "T78.3";
            public static final String DISPLAY_NAME = "Urticaire";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.3";
            public static final String CODE_SYSTEM_NAME = "CIM10";
        }

        /**
         * Carries its own code system and name, distinct from those of `Allergy.Value`.
         */
        public static class Reaction {
            public static final String CODE = "F-01250";
            public static final String DISPLAY_NAME = "Symptôme";
            public static final String CODE_SYSTEM = "1.2.250.1.213.2.12";
            public static final String CODE_SYSTEM_NAME = "SNOMED 3.5";

        }
    }

    /**
     * `Code` and `Reason` share `DISPLAY_NAME`, `CODE_SYSTEM` and `CODE_SYSTEM_NAME` and differ
     * only in `CODE`, so matching by display name alone cannot tell them apart.
     */
    public static class Immunization {
        public static class Code {
            public static final String CODE = "350327004";
            public static final String DISPLAY_NAME = "Diphtheria + tetanus vaccine";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.96";
            public static final String CODE_SYSTEM_NAME = "SNOMED CT";
        }

        public static class Reason {
            public static final String CODE = "333680004";
            public static final String DISPLAY_NAME = "Diphtheria + tetanus vaccine";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.96";
            public static final String CODE_SYSTEM_NAME = "SNOMED CT";
        }
    }

    public static class Problem {
        public static final String STATUS = "";

        public static class Code {
            public static final String CODE = "282291009";
            public static final String DISPLAY_NAME = "interprétation diagnostique";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.96";
            public static final String CODE_SYSTEM_NAME = "SNOMED-CT";
        }

        public static class Value {
            public static final String CODE = "G45.9";
            public static final String DISPLAY_NAME = "Accident Ischémique Cérébral T'ransitoire";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.3";
            public static final String CODE_SYSTEM_NAME = "CIM10";
        }
    }

    /**
     * Stored as doubles; `SYSTOLIC` is larger than `DIASTOLIC`.
     */
    public static class BloodPressure {
        public static final double SYSTOLIC = 140.0;
        public static final double DIASTOLIC = 70.0;
    }

    public static class ABOGroupRhesus {
        public static final String GROUP = "F-D1250";
        public static final String RHESUS = "G-A200";
    }

    /**
     * Tobacco and alcohol each come as a code, numeric value and unit. The third item has a code
     * and free-text comment instead of a value and unit.
     */
    public static class SocialHistory {
        public static final String TABAC_CODE = "74011-8";
        public static final double TABAC_VALUE = 2.0;
        public static final String TABAC_UNIT = "paquet/jour";
        public static final String ALCOOL_CODE = "S-32100";
        public static final double ALCOOL_VALUE = 4.0;
        public static final String ALCOOL_UNIT = "verre/jour";
        public static final String OTHER_CODE = "S-00500";
        public static final String OTHER_COMMENT = "Sédentarité";
    }

    /**
     * `PRESCRIPTION_DATE` sorts before `END_DATE`; both are eight-digit strings, so string order
     * matches date order.
     */
    public static class MedicationUse {
        public static final String NAME = "PLAVIX 75 mg";
        public static final String PRESCRIPTION_DATE = "20100126";
        public static final String END_DATE = "20101106";
        public static final String TEXT = "1 comprime matin, midi et soir";

        public static class Code {
            public static final String CODE = "63564053";
            /**
             * `CODE_SYSTEM` equals `Allergy.Code.CODE_SYSTEM`.
             */
            public static final String DISPLAY_NAME = "PLAVIX 75 mg, comprimé pelliculé";
            public static final String CODE_SYSTEM = "1.2.250.1.213.2.3";

        }

        public static class PrincipeActif {
            /**
             * The active-ingredient fields keep the `PA_` prefix on every name, unlike the other
             * nested groups.
             */
            public static final String PA_CODE = "52920";
            public static final String PA_NAME = "CLOPIDOGREL (HYDROGÉNOSULFATE DE)";
            public static final double PA_QTE = 2.0;
            public static final String PA_UNIT = "Comprimé/jour";
        }

        /**
         * `Dose.UNIT` and `Frequency.UNIT` differ only in letter case; `String.equals` is
         * case-sensitive, so the two are not interchangeable even though both `VALUE`s are 3.0.
         */
        public static class Dose {
            public static final double VALUE = 3.0;
            public static final String UNIT = "d";
        }

        public static class Frequency {
            public static final double VALUE = 3.0;
            public static final String UNIT = "D";
        }
    }

    public static class RelatedDocument {
        public static final String TYPE_CODE = "XFRM";

        /**
         * `EXTENSION` is one opaque string, dots included, paired with its own `ROOT`.
         */
        public static class Id {
            public static final String ROOT = "2.16.840.1.113883.2.9.2.30";
            public static final String EXTENSION = "030308.TTTMGD70R01F205V.16042009121340.10064.pdf";
        }
    }

    /**
     * `Code` repeats `Problem.Code`. `State.CODE` equals `Problem.Value.CODE`, but the two
     * `DISPLAY_NAME` strings are not identical, so display checks must use `PastIllness.State`.
     */
    public static class PastIllness {
        public static final String EFFECTIVE_TIME = "20101105";

        public static class Code {
            public static final String CODE = "282291009";
            public static final String DISPLAY_NAME = "interprétation diagnostique";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.96";
            public static final String CODE_SYSTEM_NAME = "SNOMED-CT";
        }

        public static class State {
            public static final String CODE = "G45.9";
            public static final String DISPLAY_NAME = "Accident Ischémique C'érébral Transitoire";
            public static final String CODE_SYSTEM = "2.16.840.1.113883.6.3";
            public static final String CODE_SYSTEM_NAME = "CIM10";
        }
    }
}
