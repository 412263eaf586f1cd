/*
 * Round-trip tests for CDA documents. A header with every AdministrativeInfo part filled is
 * written out and read back, and the two sides are compared through VALUES. VALUES is a list of
 * functions that each render one header area as a string, so both documents are reduced the same
 * way and a failure points at one area. The helpers build the fixture: author() and header() fill
 * the info, create() puts it into an empty document of a given implementation class, and
 * unstructured() builds a document with a PDF body. Other tests cover partial elements, a set id
 * without root, new revisions, JSON errors and single entries sent through JSON.
 */
package com.raltafen.cda.core.marshaller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.api.Cda;
import com.raltafen.cda.core.api.CdaUnStructured;
import com.raltafen.cda.core.api.impl.CdaImpl;
import com.raltafen.cda.core.api.impl.CdaStructuredImpl;
import com.raltafen.cda.core.api.impl.CdaUnStructuredImpl;
import com.raltafen.cda.core.converter.CdaConverter;
import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.ComponentOfConverter;
import com.raltafen.cda.core.converter.HeaderConverter;
import com.raltafen.cda.core.converter.ParticipantConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.Address;
import com.raltafen.cda.core.entity.AdministrativeInfo;
import com.raltafen.cda.core.entity.Author;
import com.raltafen.cda.core.entity.Demand;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Encounter;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Informant;
import com.raltafen.cda.core.entity.Name;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.Patient;
import com.raltafen.cda.core.entity.RelatedEntity;
import com.raltafen.cda.core.entity.Telecom;
import com.raltafen.cda.core.entity.value.codeValue.CodeValueFactory;
import com.raltafen.cda.core.entry.probleme.ProblemeFactory;
import com.raltafen.cda.core.entry.probleme.ProblemeIps;
import com.raltafen.cda.core.entry.traitement.Traitement;
import com.raltafen.cda.core.entry.traitement.TraitementFactory;
import com.raltafen.cda.core.entry.vaccination.Vaccination;
import com.raltafen.cda.core.entry.vaccination.VaccinationFactory;
import com.raltafen.cda.core.entry.vitalSignObserved.VitalSignObservedFactory;
import com.raltafen.cda.core.entry.vitalSigns.VitalSigns;
import com.raltafen.cda.core.entry.vitalSigns.VitalSignsFactory;
import com.raltafen.cda.core.exception.AdministrativeInfoException;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.AddressFactory;
import com.raltafen.cda.core.factory.AdministrativeInfoFactory;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.raltafen.cda.core.factory.CdaFactory;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.DemandFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.EncounterFactory;
import com.raltafen.cda.core.factory.GuardianFactory;
import com.raltafen.cda.core.factory.HealthCareFacilityFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.InformantFactory;
import com.raltafen.cda.core.factory.LocationFactory;
import com.raltafen.cda.core.factory.NameFactory;
import com.raltafen.cda.core.factory.OrganizationFactory;
import com.raltafen.cda.core.factory.PatientFactory;
import com.raltafen.cda.core.factory.RelatedEntityFactory;
import com.raltafen.cda.core.factory.RelatedPersonFactory;
import com.raltafen.cda.core.factory.TelecomFactory;
import com.raltafen.cda.core.factory.TimeFactory;
import com.raltafen.cda.core.validator.CdaXsdValidator;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040ClinicalDocument;
import com.raltafen.clm.cda.gen.POCDMT000040Participant2;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

/**
 * A document with a full header goes to CDA XML (getAsString) and JSON (getJSON) and is read back
 * (CdaConverter, CdaFactory.unmarshallCda) with the same values.
 */
class CdaRoundTripTest {

    /**
     * Shared timestamp for author time, creation date and authentication times; the revision test
     * checks that creationDate keeps this exact value.
     */
    private static final String TIME = "20240102030405+0100";
    /**
     * Matches a JSON codeSystemName field, either null or a quoted string, with its trailing
     * comma, so it can be removed from both JSON strings before they are compared.
     */
    private static final String SYSTEM_NAME = "\"codeSystemName\":(null|\"[^\"]*\"),";

    /** Header values compared after each round trip. */
    private static final List<Function<AdministrativeInfo, Object>> VALUES = List.of(
            i -> str(id(i.getId()), id(i.getSetId()), i.getVersion(), i.getTitle(), i.getCreationDate().getValue(),
                    i.getTypeCode().getCode(), i.getTypeCode().getDisplayName(), i.getTypeCode().getCodeSystemName(), i.getConfidentialityCode().getCode(), i.getLanguageCode()),
            i -> str(i.getPatient().getIds().stream().map(CdaRoundTripTest::id).toList(), name(i.getPatient().getName()),
                    i.getPatient().getGender().getCode(), i.getPatient().getBirthTime().getValue(),
                    i.getPatient().getBirthPlace(), addr(i.getPatient().getBirthAddress()),
                    addr(i.getPatient().getAddresses().getFirst()), tel(i.getPatient().getTelecoms().getFirst()),
                    i.getPatient().getGuardians().stream().map(g -> str(name(g.getGuardianPerson()),
                            addr(g.getAddresses().getFirst()), tel(g.getTelecoms().getFirst()))).toList()),
            i -> i.getAuthors().stream().map(a -> str(id(a.getId()), name(a.getPersonName()), a.getCode().getCode(),
                    id(a.getRepresentedOrganization().getId()), a.getRepresentedOrganization().getName(),
                    a.getTime().getValue(), addr(a.getAddresses().getFirst()), tel(a.getTelecoms().getFirst()))).toList(),
            i -> str(id(i.getCustodian().getId()), i.getCustodian().getName(), tel(i.getCustodian().getTelecom()),
                    addr(i.getCustodian().getAddresses().getFirst())),
            i -> str(id(i.getLegalAuthenticator().getId()), name(i.getLegalAuthenticator().getPersonName()),
                    i.getLegalAuthenticator().getEffectiveTime().getValue()),
            i -> i.getAuthenticators().stream().map(a -> str(id(a.getId()), name(a.getPersonName()))).toList(),
            i -> i.getRecipients().stream().map(a -> str(id(a.getId()), name(a.getPersonName()))).toList(),
            i -> i.getInformants().stream().map(inf -> str(inf.getRelatedEntity().getCode().getCode(),
                    inf.getRelatedEntity().getClassCode(), name(inf.getRelatedEntity().getRelatedPerson().getName()),
                    tel(inf.getRelatedEntity().getTelecoms().getFirst()))).toList(),
            i -> i.getDoctors().stream().map(p -> str(id(p.getId()), name(p.getPersonName()),
                    p.getFunctionCode().getCode(), p.getTypeCode(), time(p.getEffectiveTime()))).toList(),
            i -> i.getDemands().stream().map(d -> str(id(d.getId()), d.getCode().getCode(), time(d.getEffectiveTime()),
                    id(d.getPerformer().getId()), name(d.getPerformer().getPersonName()))).toList(),
            i -> str(id(i.getOrder()), i.getRelatedDocuments().stream().map(CdaRoundTripTest::id).toList()),
            i -> str(i.getEncounter().getCode().getCode(), i.getEncounter().getHealthCareFacility().getCode().getCode(),
                    i.getEncounter().getHealthCareFacility().getLocation().getName().getName(),
                    addr(i.getEncounter().getHealthCareFacility().getLocation().getAddress()),
                    time(i.getEncounter().getEffectiveTime()), name(i.getEncounter().getParticipant().getPersonName()),
                    i.getEncounter().getDischargeCode().getCode()));

    /**
     * Arrays.toString prints nulls as "null", so absent values compare equal on both sides instead
     * of throwing, e.g. str("a", null) gives "[a, null]".
     */
    private static String str(Object... values) {
        return Arrays.toString(values);
    }

    private static String id(Id id) {
        // A null id maps to null, so callers can pass ids that may be absent on either side.
        return id == null ? null : str(id.getExtension(), id.getRoot());
    }

    private static String name(Name n) {
        // List-valued getters are rendered through their own toString, so the same elements in a
        // different order count as a mismatch.
        return str(n.getPrefix(), n.getFamily(), n.getUsedName(), n.getGiven(), n.getBirthGivens(), n.getUsedGiven(),
                n.getName());
    }

    private static String addr(Address a) {
        return str(a.getHouseNumber(), a.getStreetName(), a.getPostalCode(), a.getCity(), a.getCountry(), a.getUse());
    }

    private static String tel(Telecom t) {
        return str(t.getValue(), t.getUse());
    }

    private static String time(EffectiveTime time) {
        // A Limited time renders as [low, high]; anything else is cast to Unique, so another
        // EffectiveTime subtype would raise ClassCastException and a null time a
        // NullPointerException.
        return time instanceof EffectiveTime.Limited l ? str(l.getLow(), l.getHigh()) : ((EffectiveTime.Unique) time).getValue();
    }

    /**
     * Builds a fresh Address on each call with fixed fields and the given city, so every owner
     * gets its own instance rather than sharing one.
     */
    private static Address address(String city) {
        Address a = AddressFactory.create();
        a.setHouseNumber("12");
        a.setStreetName("rue de la Paix");
        a.setPostalCode("75002");
        a.setCity(city);
        a.setCountry("France");
        a.setUse("H");
        return a;
    }

    /**
     * Generic over Author subtypes, so one helper fills authenticators, referents and participants
     * and returns each with its own type; each gets the name, one Lyon address and one WP telecom.
     */
    private static <T extends Author> T person(T p, String given, String family) {
        p.setPersonName(NameFactory.create(null, given, family));
        p.addAddress(address("Lyon"));
        p.addTelecom(TelecomFactory.create("tel:0102030405", "WP"));
        return p;
    }

    private static Author author() throws CDAException {
        Author author = person(AuthorFactory.create("810002909371", "1.2.250.1.71.4.2.1"), "Jean", "MEDECIN");
        author.setCode(CodeFactory.createAuthorSpecialiteCode("G15_10/SM26"));
        author.setTime(TimeFactory.createUnique(TIME));
        // The represented organization carries its own id and a practice-setting code; VALUES
        // compares its id and name after the round trip.
        author.setRepresentedOrganization(OrganizationFactory.createProvider("1234567890", "1.2.250.1.71.4.2.2",
                "Cabinet Medical", CodeFactory.createPracticeSettingCode("AMBULATOIRE")));
        return author;
    }

    /** Fills a full header, as AdministrativeInfo offers it, beside the id and author. */
    private static AdministrativeInfo header(AdministrativeInfo info) throws CDAException {
        // Each setter below feeds one VALUES entry; a field set here but not read in VALUES goes
        // unchecked by the round-trip tests.
        info.setSetId(IdFactory.create("SET-1", "1.2.250.1.999.2"));
        // Version 2 lets the revision test expect exactly 3 after createNewRevision.
        info.setVersion(2L);
        info.setTitle("Compte rendu");
        info.setCreationDate(EffectiveTimeFactory.createUnique(TIME));
        // Looked up by value through CodeFactory, so display name and codeSystemName come from the
        // nomenclature; VALUES compares code, display name and codeSystemName after reading back.
        info.setTypeCode(CodeFactory.createTypeCode("34133-9"));
        info.setConfidentialityCode(CodeFactory.createConfidentialityCode("N"));
        info.setLanguageCode("fr-FR");

        Patient patient = PatientFactory.create("277076322082924", "1.2.250.1.213.1.4.8");
        // Relies on getIds returning the patient's own list, so the patient ends with two
        // identifiers; VALUES compares both, in order.
        patient.getIds().add(IdFactory.create("PAT-42", "1.2.250.1.999.3"));
        patient.setName(NameFactory.create("MME", List.of("Marie", "Anne"), "DUPONT", "MARTIN", "Marie"));
        patient.setGender(CodeFactory.createAdministrativeCodeGender("F", "2.16.840.1.113883.5.1"));
        patient.setBirthTime(TimeFactory.createBirth("19770703"));
        patient.setBirthPlace("Paris");
        patient.setBirthAddress(address("Paris"));
        patient.addAddress(address("Lyon"));
        patient.addTelecom(TelecomFactory.create("tel:0607080910", "MC"));
        // The ArrayList copies give the guardian modifiable lists, since List.of lists are
        // unmodifiable.
        patient.addGuardian(GuardianFactory.create(new ArrayList<>(List.of(address("Lyon"))),
                new ArrayList<>(List.of(TelecomFactory.create("tel:0600000000", "MC"))), NameFactory.create(null, "Rose", "DUPONT"), null));
        info.setPatient(patient);

        var custodian = OrganizationFactory.createCustodian("1234567890", "1.2.250.1.71.4.2.2", "Cabinet Medical");
        custodian.setTelecom(TelecomFactory.create("tel:0102030405", "WP"));
        custodian.addAddress(address("Lyon"));
        info.setCustodian(custodian);

        var legal = person(AuthorFactory.createAuthenticator("810002909371", "1.2.250.1.71.4.2.1"), "Jean", "MEDECIN");
        // Both the legal authenticator and the authenticator get an effective time, but VALUES
        // compares it only for the legal authenticator.
        legal.setEffectiveTime(EffectiveTimeFactory.createUnique(TIME));
        info.setLegalAuthenticator(legal);
        var authenticator = person(AuthorFactory.createAuthenticator("810002909373", "1.2.250.1.71.4.2.1"), "Luc", "BIO");
        authenticator.setEffectiveTime(EffectiveTimeFactory.createUnique(TIME));
        info.addAuthenticator(authenticator);
        // Recipients are compared only by id and name, so their address and telecom are not
        // checked.
        info.addRecipient(person(AuthorFactory.create("810002909374", "1.2.250.1.71.4.2.1"), "Ana", "DEST"));

        RelatedEntity relatedEntity = RelatedEntityFactory.createRelatedEntity();
        relatedEntity.setCode("MTH");
        relatedEntity.setClassCode("PRS");
        relatedEntity.setRelatedPerson(RelatedPersonFactory.createRelatedPerson(NameFactory.create(null, "Rose", "DUPONT")));
        // Telecoms and addresses are added through the lists the getters return; only the first
        // telecom is compared after reading back.
        relatedEntity.getTelecoms().add(TelecomFactory.create("tel:0600000000", "MC"));
        relatedEntity.getAddresses().add(address("Lyon"));
        Informant informant = InformantFactory.createInformant();
        informant.setRelatedEntity(relatedEntity);
        info.getInformants().add(informant);

        Participant doctor = person(AuthorFactory.createReferent("810002909372", "1.2.250.1.71.4.2.1"), "Paul", "TRAITANT");
        doctor.setEffectiveTime(EffectiveTimeFactory.createUnique("20230101"));
        // The participant type code INF round-trips as a plain string, compared with the function
        // code and the unique effective time.
        doctor.setTypeCode("INF");
        info.addDoctor(doctor);

        Demand demand = DemandFactory.create();
        demand.setId(IdFactory.create("ACT-1", "1.2.250.1.999.5"));
        demand.setCode(CodeFactory.createCode("ZZQK002", "1.2.250.1.213.2.5", "Electrocardiographie"));
        // A Limited time with both bounds, which time() renders as [20240101, 20240102].
        demand.setEffectiveTime(EffectiveTimeFactory.createLimited("20240101", "20240102"));
        demand.setPerformer(person(AuthorFactory.createParticipant("810002909375", "1.2.250.1.71.4.2.1"), "Eve", "CARDIO"));
        info.addDemand(demand);
        info.setOrder(IdFactory.create("ORD-1", "1.2.250.1.999.4"));
        info.addRelatedDocuments(IdFactory.create("DOC-0", "1.2.250.1.999.1"));

        Encounter encounter = EncounterFactory.create(CodeFactory.createEncounterCode("AMB"));
        encounter.setEffectiveTime(EffectiveTimeFactory.createLimited("20240101", "20240102"));
        // The location is set on the facility after it has been stored in the encounter; VALUES
        // reads back the facility code and the location's name and address.
        encounter.setHealthCareFacility(HealthCareFacilityFactory.create(null, CodeFactory.createHealthcareFacilityCode("SA07")));
        encounter.getHealthCareFacility().setLocation(LocationFactory.create(NameFactory.create("Cabinet Medical"), address("Lyon")));
        encounter.setParticipant(person(AuthorFactory.createParticipant("810002909371", "1.2.250.1.71.4.2.1"), "Jean", "MEDECIN"));
        // Built directly from code, system and name with no nomenclature lookup; the
        // partial-header test expects this value back.
        encounter.setDischargeCode(CodeFactory.createCode("01", "1.2.250.1.999.6", "Domicile"));
        info.setEncounter(encounter);
        return info;
    }

    private static <T extends Cda> T create(Class<T> type) throws CDAException {
        // createEmpty sets the document id and adds the author; header() then fills the rest of
        // that same AdministrativeInfo, so each call gives a separate, fully filled document.
        T cda = new CdaFactory<>(type).createEmpty("DOC-1", "1.2.250.1.999.1", author());
        header(cda.getAdministrativeInfo());
        return cda;
    }

    private static CdaUnStructured unstructured() throws CDAException {
        // Builds the info first and the document from it, the reverse of create(); the author is
        // added by hand because this createEmpty takes no author.
        AdministrativeInfo info = header(AdministrativeInfoFactory.createEmpty("DOC-1", "1.2.250.1.999.1"));
        info.addAuthor(author());
        CdaUnStructured cda = CdaFactory.createUnstructured(info);
        // Raw bytes; the XML test checks that they are written with B64 representation and read
        // back byte for byte.
        cda.setNonXmlBody("%PDF-1.4 body".getBytes(StandardCharsets.UTF_8));
        cda.setMediaType("application/pdf");
        return cda;
    }

    private static <T extends Cda> T readXml(String xml, Class<T> type) throws Exception {
        // A new JAXBContext bound to the generated ObjectFactory on each call; unmarshalling with
        // a declared type yields the ClinicalDocument whatever the root element's name.
        var unmarshaller = JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller();
        JAXBElement<POCDMT000040ClinicalDocument> doc = unmarshaller.unmarshal(new StreamSource(new StringReader(xml)),
                POCDMT000040ClinicalDocument.class);
        // CdaConverter builds the requested implementation class from the JAXB tree; this is the
        // XML read path under test.
        return new CdaConverter<>(type).convert(doc.getValue());
    }

    private static void assertSameHeader(Cda expected, Cda actual) {
        // Applies each VALUES function to both headers, so a failure reports the one header area
        // that differs.
        for (Function<AdministrativeInfo, Object> value : VALUES) {
            assertEquals(value.apply(expected.getAdministrativeInfo()), value.apply(actual.getAdministrativeInfo()));
        }
    }

    @Test
    void fullHeaderGoesToXmlAndBack() throws Exception {
        CdaImpl cda = create(CdaImpl.class);
        // The written XML must carry codeSystemName next to codeSystem for at least one LOINC
        // code.
        assertTrue(cda.getAsString().contains("codeSystem=\"2.16.840.1.113883.6.1\" codeSystemName=\"LOINC\""));
        assertSameHeader(cda, readXml(cda.getAsString(), CdaImpl.class));
        CdaStructuredImpl structured = create(CdaStructuredImpl.class);
        // Repeats the round trip for the structured implementation class.
        assertSameHeader(structured, readXml(structured.getAsString(), CdaStructuredImpl.class));
    }

    @Test
    void headerPartsLeftOutKeepTheRest() throws Exception {
        CdaImpl cda = create(CdaImpl.class);
        AdministrativeInfo info = cda.getAdministrativeInfo();
        // Removing the encounter participant must not drop the rest of the encounter; the
        // discharge code still comes back.
        info.getEncounter().setParticipant(null);
        AdministrativeInfo back = readXml(cda.getAsString(), CdaImpl.class).getAdministrativeInfo();
        assertEquals("01", back.getEncounter().getDischargeCode().getCode());

        // Converts the encounter to its JAXB componentOf and back without a whole document, after
        // the location has been removed.
        var componentOf = ComponentOfConverter.convert(info.getEncounter());
        componentOf.getEncompassingEncounter().setLocation(null);
        // With no location, the encounter time still comes back as its [low, high] pair.
        assertEquals(str("20240101", "20240102"), time(ComponentOfConverter.convert(componentOf).getEffectiveTime()));
    }

    @Test
    void partialElementsAreReadBack() throws Exception {
        ObjectFactory factory = new ObjectFactory();
        CD cd = factory.createCD();
        // A CD carrying only a null flavor converts to a code that keeps that flavor.
        cd.getNullFlavor().add("NI");
        assertEquals("NI", CodeConverter.convertNullFlavor(cd).getNullFlavor());

        // a participant role without playing entity, whose time has only its start
        POCDMT000040Participant2 participant = factory.createPOCDMT000040Participant2();
        participant.setParticipantRole(factory.createPOCDMT000040ParticipantRole());
        // Only the low bound is set, so time() gives [20240101, null] after conversion.
        participant.setTime(TimeConverter.convertToIVLTS(EffectiveTimeFactory.createLimited("20240101", null)));
        assertEquals(str("20240101", null), time(ParticipantConverter.convert(participant).getEffectiveTime()));
    }

    @Test
    void unstructuredBodyGoesToXmlAndBack() throws Exception {
        CdaUnStructured cda = unstructured();
        String xml = cda.getAsString();
        assertTrue(xml.contains("representation=\"B64\""), xml);
        // The written XML must pass XSD validation with a result of 0 before it is read back.
        assertEquals(0, CdaXsdValidator.validate(xml));
        CdaUnStructuredImpl back = readXml(xml, CdaUnStructuredImpl.class);
        assertSameHeader(cda, back);
        // Body bytes are compared element by element, since assertEquals on arrays compares
        // identity.
        assertArrayEquals(cda.getNonXmlBody(), back.getNonXmlBody());
        assertEquals("application/pdf", back.getMediaType());
    }

    @Test
    void headerConverterNeedsSetIdWithRoot() throws Exception {
        CdaImpl cda = create(CdaImpl.class);
        // A set id without root makes the header converter throw AdministrativeInfoException; with
        // no set id at all, getAsString throws VMException with the message checked below.
        cda.getAdministrativeInfo().getSetId().setRoot(null);
        var doc = new POCDMT000040ClinicalDocument();
        assertThrows(AdministrativeInfoException.class, () -> new HeaderConverter().convertCdaHeaderToClinicalDocument(cda, doc));
        cda.getAdministrativeInfo().setSetId(null);
        assertEquals("The SetId has not been set", assertThrows(VMException.class, cda::getAsString).getMessage());
    }

    @Test
    void newRevisionRaisesVersionAndAddsAuthor() throws Exception {
        CdaImpl cda = create(CdaImpl.class);
        Author reviser = AuthorFactory.create("810002909379", "1.2.250.1.71.4.2.1");
        cda.createNewRevision(reviser);
        // The version goes from 2 to 3, creationDate stays TIME and the reviser is appended as the
        // last author.
        assertEquals(3L, cda.getAdministrativeInfo().getVersion());
        assertEquals(TIME, cda.getAdministrativeInfo().getCreationDate().getValue());
        assertEquals(reviser, cda.getAdministrativeInfo().getAuthors().getLast());
        // On an empty document the revision gives version 1 and a creation date in TIME's form: 14
        // digits, then a sign and four digits.
        CdaImpl empty = new CdaFactory<>(CdaImpl.class).createEmpty();
        empty.createNewRevision(reviser);
        assertEquals(1L, empty.getAdministrativeInfo().getVersion());
        assertTrue(empty.getAdministrativeInfo().getCreationDate().getValue().matches("\\d{14}[+-]\\d{4}"));
    }

    @Test
    void jsonRoundTripKeepsEveryValue() throws Exception {
        for (Cda cda : List.of(create(CdaImpl.class), create(CdaStructuredImpl.class), unstructured())) {
            // The professional flag is set only here, so this test alone checks that it survives
            // JSON.
            cda.getAdministrativeInfo().getInformants().getFirst().setIsProfessional(true);
            String json = cda.getJSON();
            @SuppressWarnings("unchecked")
            Cda back = new CdaFactory<>((Class<Cda>) cda.getClass()).unmarshallCda(json);
            assertEquals(cda.getClass(), back.getClass());
            if (cda instanceof CdaUnStructured unstructured) {
                // Only the unstructured document carries a body to compare.
                assertArrayEquals(unstructured.getNonXmlBody(), ((CdaUnStructured) back).getNonXmlBody());
            }
            assertSameHeader(cda, back);
            assertTrue(back.getAdministrativeInfo().getInformants().getFirst().isProfessional());
            // codeSystemName is set again from the OID registry when codeSystem is read (setCodeSystem)
            assertEquals(json.replaceAll(SYSTEM_NAME, ""), back.getJSON().replaceAll(SYSTEM_NAME, ""));
        }
    }

    @Test
    void jsonErrors() throws Exception {
        // Anonymous subclass whose extra getter throws; since the error text must contain "cannot
        // write", writing the JSON calls it, and getJSON returns an error string instead of
        // throwing.
        CdaImpl broken = new CdaImpl(AdministrativeInfoFactory.createEmpty()) {
            public String getBroken() {
                throw new IllegalStateException("cannot write");
            }
        };
        assertTrue(broken.getJSON().matches("(?s)Error generating JSON \\(.*cannot write.*\\)"), broken.getJSON());
        // Truncated JSON makes unmarshallCda throw CDAException.
        assertThrows(CDAException.class, () -> new CdaFactory<>(CdaImpl.class).unmarshallCda("{\"administrativeInfo\": ["));
    }

    @SuppressWarnings("unchecked")
    private static <T> T json(T entry) throws CDAException {
        // Marshals with an Object-typed marshaller and reads back with one typed to the entry's
        // runtime class, so each entry type round-trips on its own, outside a document.
        return new CdaJsonMarshaller<>((Class<T>) entry.getClass()).unmarshall(new CdaJsonMarshaller<>(Object.class).marshall(entry));
    }

    @Test
    void entryValuesSurviveJson() throws Exception {
        VitalSigns vitalSigns = VitalSignsFactory.create();
        vitalSigns.addVitalSignObserved(VitalSignObservedFactory.create(IdFactory.create("VS-1", "1.2.250.1.999.7")));
        // Only the id extension of the first observed vital sign is checked.
        assertEquals("VS-1", json(vitalSigns).getVitalSignsObserved().getFirst().getId().getExtension());
        ProblemeIps probleme = ProblemeFactory.createIps();
        probleme.setCode(CodeFactory.createCode("55607006", "2.16.840.1.113883.6.96", "Problème"));
        probleme.setCodeValue(CodeValueFactory.create("I10", "2.16.840.1.113883.6.3", "CIM10", "Hypertension essentielle"));
        // setSeverites takes a code string, which reads back through getSeverite.
        probleme.setSeverites("24484000");
        ProblemeIps problemeBack = json(probleme);
        // Joins the three codes into one string, so a failure shows all of them together.
        assertEquals("55607006 I10 24484000", problemeBack.getCode().getCode() + " "
                + problemeBack.getCodeValue().getCode() + " " + problemeBack.getSeverite().getCode());
        Traitement traitement = TraitementFactory.create();
        traitement.setCode("DRUG");
        traitement.setIsAdministre(true);
        Traitement traitementBack = json(traitement);
        // The code and the administered flag are checked together, as "DRUG true".
        assertEquals("DRUG true", traitementBack.getCode().getCode() + " " + traitementBack.isAdministre());
        Vaccination vaccination = VaccinationFactory.create();
        vaccination.setIsDone(true);
        // The done flag must survive the trip.
        assertEquals(true, json(vaccination).isDone());
        // A related person on its own also round-trips; its family name is checked.
        assertEquals("DUPONT", json(RelatedPersonFactory.createRelatedPerson(NameFactory.create(null, "Rose", "DUPONT")))
                .getName().getFamily());
    }
}
