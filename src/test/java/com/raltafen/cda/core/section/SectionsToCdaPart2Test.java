/*
 * Builds one section type per test from its entries' factories, converts it with getSection(), and
 * marshals it to an XML string with JAXB. Most tests then search that string for expected
 * narrative text and attributes. Where the library has a reader, they unmarshal the string and
 * rebuild the entries with the `of` methods or the mappers. The helpers xml, read and references
 * carry every round trip in that order, and no state is shared between tests. The last tests check
 * values with a null flavor, and readers, factories and getEntry calls that must refuse input they
 * cannot handle.
 */
package com.raltafen.cda.core.section;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.element.Sujet;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Entry;
import com.raltafen.cda.core.entity.Participant;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.TemplateId;
import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.cda.core.entity.value.ValueConverter;
import com.raltafen.cda.core.entity.value.boolValue.BoolValue;
import com.raltafen.cda.core.entity.value.boolValue.BoolValueFactory;
import com.raltafen.cda.core.entity.value.codeValue.CodeValue;
import com.raltafen.cda.core.entity.value.codeValue.CodeValueFactory;
import com.raltafen.cda.core.entity.value.intValue.IntValue;
import com.raltafen.cda.core.entity.value.intValue.IntValueFactory;
import com.raltafen.cda.core.entity.value.physicalQuantityValue.PhysicalQuantityValue;
import com.raltafen.cda.core.entity.value.physicalQuantityValue.PhysicalQuantityValueFactory.PhysicalQuantityValueImpl;
import com.raltafen.cda.core.entity.value.uncodedCodeValue.UncodedCodeValueFactory;
import com.raltafen.cda.core.entry.act.Acte;
import com.raltafen.cda.core.entry.act.ActeConverter;
import com.raltafen.cda.core.entry.act.ActeFactory;
import com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux.BatterieExamensSurveillancePrenataux;
import com.raltafen.cda.core.entry.batterieExamensSurveillancePrenataux.BatterieExamensSurveillancePrenatauxFactory;
import com.raltafen.cda.core.entry.couvertureSociale.CouvertureSociale;
import com.raltafen.cda.core.entry.couvertureSociale.CouvertureSocialeFactory;
import com.raltafen.cda.core.entry.dispositifmedical.DispositifMedical;
import com.raltafen.cda.core.entry.dispositifmedical.DispositifMedicalFactory;
import com.raltafen.cda.core.entry.dispositifmedical.DispositifMedicalMapper;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttache;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttacheFactory;
import com.raltafen.cda.core.entry.documentAttache.DocumentAttacheMapper;
import com.raltafen.cda.core.entry.habitus.HabitusModeDeVie;
import com.raltafen.cda.core.entry.habitus.HabitusModeDeVieFactory;
import com.raltafen.cda.core.entry.observationGrossesse.ObservationGrossesse;
import com.raltafen.cda.core.entry.observationGrossesse.ObservationGrossesseFactory;
import com.raltafen.cda.core.entry.organismeAssuranceMaladie.OrganismeAssuranceMaladie;
import com.raltafen.cda.core.entry.organismeAssuranceMaladie.OrganismeAssuranceMaladieFactory;
import com.raltafen.cda.core.entry.rencontre.cs9.RencontreCs9;
import com.raltafen.cda.core.entry.rencontre.cs9.RencontreCs9Factory;
import com.raltafen.cda.core.entry.simpleObservation.SimpleObservation;
import com.raltafen.cda.core.entry.simpleObservation.SimpleObservationFactory;
import com.raltafen.cda.core.entry.vitalSignObserved.VitalSignObserved;
import com.raltafen.cda.core.entry.vitalSignObserved.VitalSignObservedFactory;
import com.raltafen.cda.core.entry.vitalSigns.VitalSigns;
import com.raltafen.cda.core.entry.vitalSigns.VitalSignsFactory;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.AuthorFactory;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.factory.NameFactory;
import com.raltafen.cda.core.factory.OrganizationFactory;
import com.raltafen.cda.core.factory.SectionFactory.StructuredSectionImpl;
import com.raltafen.cda.core.factory.ValueUnitPairFactory;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.clm.cda.gen.BL;
import com.raltafen.clm.cda.gen.INT;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Section;
import com.raltafen.clm.cda.gen.StrucDocList;
import com.raltafen.clm.cda.gen.StrucDocTable;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;

/**
 * Sections of CdaSectionFactory (vital signs, acts, devices, attached PDF, observations and the rest) built
 * from their entries' factories, turned into CDA by getSection(), written and read again with JAXB, and
 * read back into entries where the library reads them back.
 */
class SectionsToCdaPart2Test {

    /**
     * Every id in these tests uses this one root, so only the extension tells ids apart, and the
     * round-trip checks compare extensions.
     */
    private static final String ROOT = "1.2.250.1.999.2";
    /**
     * Code system passed, with the name "LOINC", to the codes that CodeFactory.createCode builds
     * in the prenatal and pregnancy tests.
     */
    private static final String LOINC = "2.16.840.1.113883.6.1";

    /** Adds the entries, converts the section, writes it with JAXB as a caller would. */
    @SafeVarargs
    private static <E extends Entry> String xml(StructuredSectionImpl<E> section, E... entries) throws Exception {
        // Entries are added in argument order, and the tests that read back by index (get(0),
        // get(1)) expect the section to keep that order.
        for (E entry : entries) {
            section.addEntry(entry);
        }
        // Conversion happens only once every entry has been added, so the narrative text and the
        // entry list are built together from the full set.
        POCDMT000040Section poc = section.getSection();
        StringWriter writer = new StringWriter();
        // The section is wrapped in a JAXBElement named section in the urn:hl7-org:v3 namespace,
        // which gives the marshaller an explicit root element name. The test strings below are
        // searched for attributes written inside that element.
        JAXBContext.newInstance(ObjectFactory.class).createMarshaller()
                .marshal(new JAXBElement<>(new QName("urn:hl7-org:v3", "section"), POCDMT000040Section.class, poc), writer);
        return writer.toString();
    }

    /**
     * Unmarshals with the declared type POCDMT000040Section, so JAXB maps the root element to that
     * type whatever its name, and getValue() unwraps the JAXBElement.
     */
    private static POCDMT000040Section read(String xml) throws Exception {
        return JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(xml)), POCDMT000040Section.class).getValue();
    }

    /**
     * Gathers the references found in the section's narrative into a string map, which Acte.of and
     * DispositifMedical.of take alongside the entry. The section must have a text part, since
     * getText() is dereferenced directly.
     */
    private static Map<String, String> references(POCDMT000040Section section) {
        return TextReference.foundAllReferencesInText(section.getText().getContent());
    }

    /**
     * Observations built here share the psychomotor development nomenclature for their code and
     * the date 20240115, so each one differs only in id, code and value.
     */
    private static SimpleObservation observation(String id, String code, Value value) throws Exception {
        SimpleObservation observation = SimpleObservationFactory.createSimpleObservation();
        observation.setId(IdFactory.create(id, ROOT));
        observation.setCode(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.DEVELOPPEMENT_PSYCHOMOTEUR_CS24, code));
        observation.setEffectiveTime(EffectiveTimeFactory.createUnique("20240115"));
        observation.setValue(value);
        return observation;
    }

    @Test
    void vitalSignsGoToCdaAndBack() throws Exception {
        VitalSignObserved poids = VitalSignObservedFactory.create(IdFactory.create("vs-1", ROOT));
        // The code is given as a string and checked against a value set. An unknown code such as
        // 1234-5 makes setCode throw CDAException, as the last test shows.
        poids.setCode("29463-7");
        poids.setValue(ValueUnitPairFactory.create(12.5, "kg"));
        poids.setEffectiveTime(EffectiveTimeFactory.createUnique("20240115"));
        VitalSigns vitalSigns = VitalSignsFactory.create(IdFactory.create("vss-1", ROOT));
        vitalSigns.setEffectiveTime(EffectiveTimeFactory.createUnique("20240115"));
        vitalSigns.addVitalSignObserved(poids);

        // One VitalSigns entry holding one observed sign, so the section has one entry and the
        // reader finds the sign first in its list.
        String xml = xml(new CdaSectionFactory.VitalSignSectionImpl(), vitalSigns);

        // The narrative line joins a label, the number and the unit, so 12.5 with kg is shown as
        // "Poids : 12.5 kg".
        assertTrue(xml.contains("Poids : 12.5 kg"), xml);
        assertTrue(xml.contains("code=\"29463-7\""), xml);
        assertTrue(xml.contains("value=\"12.5\" unit=\"kg\""), xml);
        // VitalSigns.of rebuilds the entry, with its nested observed signs, from the unmarshalled
        // first entry.
        VitalSigns back = VitalSigns.of(read(xml).getEntry().getFirst());
        assertEquals("vss-1", back.getId().getExtension());
        VitalSignObserved observed = back.getVitalSignsObserved().getFirst();
        assertEquals("vs-1", observed.getId().getExtension());
        assertEquals("29463-7", observed.getCode().getCode());
        assertEquals(12.5, observed.getValue().getValue());
        assertEquals("kg", observed.getValue().getUnit());
        // The cast holds only because createUnique built the time; a time of another kind would
        // make it throw ClassCastException.
        assertEquals("20240115", ((EffectiveTime.Unique) observed.getEffectiveTime()).getValue());
    }

    @Test
    void actesGoToCdaAndBack() throws Exception {
        Acte acte = ActeFactory.createAct(IdFactory.create("acte-1", ROOT),
                CodeFactory.createCCAMMedicalCode("QZJA002", "Suture de plaie superficielle de la peau"),
                EffectiveTimeFactory.createUnique("20230510"), "Sans complication");
        // Each FromNomenclature setter takes a bare code and looks up its full coded value. The
        // three assertions below check that lookup: a display name for ALD and status, and a code
        // system for the treatment type.
        acte.setALDFromNomenclature("MED-574");
        acte.setTreatmentTypeFromNomenclature("DRUG");
        acte.setStatusFromNomenclature("completed");
        acte.setTexteLibre("Suture au fil");
        assertEquals("En rapport avec une ALD", acte.getALD().getDisplayName());
        assertEquals("2.16.840.1.113883.5.4", acte.getTreatmentType().getCodeSystem());
        assertEquals("Terminé", acte.getStatus().getDisplayName());

        // An act with a null code, date and comment is accepted, and setTextCode then gives it a
        // text in place of a coded procedure.
        Acte sansCode = ActeFactory.createAct(IdFactory.create("acte-2", ROOT), null, null, null);
        sansCode.setTextCode("Radiographie du thorax");

        String xml = xml(new CdaSectionFactory.HistoriquesActesSectionImpl(), acte, sansCode);

        // The date 20230510 is expected in the narrative as day/month/year, 10/05/2023.
        assertTrue(xml.contains("10/05/2023"), xml);
        // Free text is expected in the narrative behind the prefix "Autre acte : ".
        assertTrue(xml.contains("Autre acte : Suture au fil"), xml);
        assertTrue(xml.contains("code=\"QZJA002\""), xml);
        POCDMT000040Section section = read(xml);
        Acte back = Acte.of(section.getEntry().getFirst(), references(section));
        assertEquals("acte-1", back.getId().getExtension());
        assertEquals("QZJA002", back.getCode().getCode());
        assertEquals("Sans complication", back.getComment());
        assertEquals("Suture au fil", back.getTexteLibre());
        // The act without a code still reads back from the second entry, using the same reference
        // map.
        assertEquals("acte-2", Acte.of(section.getEntry().get(1), references(section)).getId().getExtension());

        // a procedure written in a list item gives its code text back as the code text
        ObjectFactory factory = new ObjectFactory();
        // Builds a list with a single item to serve as the narrative target, so populateProcedure
        // writes into a list item instead of a section table.
        StrucDocList list = factory.createStrucDocList();
        list.getItem().add(factory.createStrucDocItem());
        POCDMT000040Entry entry = factory.createPOCDMT000040Entry();
        // A fresh RefCounter is passed, so the reference numbering in this direct conversion
        // starts anew and does not follow the section built above.
        entry.setProcedure(ActeConverter.populateProcedure(sansCode, null, list.getItem().getFirst(), new RefCounter()));
        // Reading back takes the same list, from which the converter recovers the text that
        // populateProcedure wrote into the item.
        Acte procedure = ActeConverter.convertPocEntryToAct(entry, list);
        assertEquals("Radiographie du thorax", procedure.getTextCode());
        // sansCode never had a comment set, so none comes back.
        assertNull(procedure.getComment());
    }

    @Test
    void dispositifsMedicauxGoToCdaAndBack() throws Exception {
        DispositifMedical pacemaker = DispositifMedicalFactory.create();
        pacemaker.setId(IdFactory.create("dm-1", ROOT));
        pacemaker.setIdFourniture(IdFactory.create("sup-1", ROOT));
        pacemaker.setIdDispositifMedical(IdFactory.create("(01)03401234567890", ROOT));
        pacemaker.setPlayingDevice(CodeFactory.createCode("14106009", "2.16.840.1.113883.6.96", "Stimulateur cardiaque"));
        pacemaker.setTypeNarrative("Stimulateur cardiaque");
        // createLimited takes a low and a high bound. Here both are given, and the test expects
        // the low bound 20200101 in the narrative as 01/01/2020.
        pacemaker.setEffectiveTime(EffectiveTimeFactory.createLimited("20200101", "20250101"));
        pacemaker.setComment("Contrôle annuel");
        DispositifMedical aucun = DispositifMedicalFactory.create();
        aucun.setId(IdFactory.create("dm-2", ROOT));
        aucun.setIdFourniture(IdFactory.create("sup-2", ROOT));
        // This device has no playing device and only a code from the absence nomenclature, which
        // is the case checked on read-back.
        aucun.setCode(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.DISPOSITIF_MEDICAL_ABSENCE, "no-known-devices"));
        aucun.setTypeNarrative("Pas de dispositif médical connu");
        // A null high bound leaves the interval open-ended, and the section still converts.
        aucun.setEffectiveTime(EffectiveTimeFactory.createLimited("20240101", null));

        String xml = xml(new CdaSectionFactory.DispositifMedicalSectionImpl(), pacemaker, aucun);

        assertTrue(xml.contains("01/01/2020"), xml);
        assertTrue(xml.contains("Contrôle annuel"), xml);
        assertTrue(xml.contains("code=\"14106009\""), xml);
        // The section is expected to write this template id constant as a root attribute, though
        // the test never sets it.
        assertTrue(xml.contains("root=\"" + TemplateId.CONFORMITE_MEDICAL_DEVICE_SECTION1 + "\""), xml);
        POCDMT000040Section section = read(xml);
        DispositifMedical back = DispositifMedical.of(section.getEntry().get(0), references(section));
        assertEquals("14106009", back.getPlayingDevice().getCode());
        assertEquals("(01)03401234567890", back.getIdDispositifMedical().getExtension());
        assertEquals("sup-1", back.getIdFourniture().getExtension());
        assertEquals("Stimulateur cardiaque", back.getTypeNarrative());
        assertEquals("Contrôle annuel", back.getComment());
        // The second entry, read with the same reference map, must come back without a playing
        // device and with its absence code and narrative type.
        DispositifMedical backAucun = DispositifMedical.of(section.getEntry().get(1), references(section));
        assertNull(backAucun.getPlayingDevice());
        assertEquals("no-known-devices", backAucun.getCode().getCode());
        assertEquals("Pas de dispositif médical connu", backAucun.getTypeNarrative());
    }

    @Test
    void pdfEncapsuleGoesToCdaAndBack() throws Exception {
        // Builds a real one-page PDF in memory with PDFBox, so the round trip can be checked by
        // parsing the bytes again instead of comparing strings.
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            document.save(pdf);
        }
        DocumentAttache attache = DocumentAttacheFactory.create();
        attache.setId(IdFactory.create("pdf-1", ROOT));
        attache.setIdTypeDocument(IdFactory.create("type-1", ROOT));
        attache.setDateDocument(EffectiveTimeFactory.createUnique("20240115"));
        // The PDF is handed to the entry as a Base64 string, not as raw bytes.
        attache.setPdf(Base64.getEncoder().encodeToString(pdf.toByteArray()));

        String xml = xml(new CdaSectionFactory.PdfEncapsuleSectionImpl(), attache);

        // The narrative points at the embedded document through referencedObject doc1, and some
        // element must carry the matching ID doc1.
        assertTrue(xml.contains("<renderMultiMedia referencedObject=\"doc1\"/>"), xml);
        assertTrue(xml.contains("ID=\"doc1\""), xml);
        assertTrue(xml.contains("mediaType=\"application/pdf\" representation=\"B64\""), xml);
        // This entry type is read back through DocumentAttacheMapper rather than an of method, and
        // without the reference map.
        DocumentAttache back = DocumentAttacheMapper.pocEntryToDocumentAttache(read(xml).getEntry().getFirst());
        assertEquals("pdf-1", back.getId().getExtension());
        assertEquals("type-1", back.getIdTypeDocument().getExtension());
        assertEquals("20240115", back.getDateDocument().getValue());
        // Decoding the Base64 read back and loading it as a PDF with one page shows that the bytes
        // survived both marshalling and unmarshalling.
        try (PDDocument document = PDDocument.load(Base64.getDecoder().decode(back.getPdf()))) {
            assertEquals(1, document.getNumberOfPages());
        }
    }

    @Test
    void developpementPsychomoteurGoesToCdaAndBack() throws Exception {
        // The five observations cover the value kinds handled: boolean, integer, physical
        // quantity, a code from a nomenclature and an uncoded text.
        List<SimpleObservation> observations = List.of(
                observation("o-1", "MED-200", BoolValueFactory.createBoolValue(false)),
                observation("o-2", "MED-201", IntValueFactory.createIntValue(14)),
                observation("o-3", "MED-201", new PhysicalQuantityValueImpl("14", "mo")),
                observation("o-4", "MED-1274", CodeValueFactory.createCodeValueFromNomenclature(
                        NomenclatureAns.ENFANT_EXPOSE_ECRANS_CS24, "GEN-313")),
                observation("o-5", "MED-1274", UncodedCodeValueFactory.create("Repérage à refaire")));

        // The list becomes an array to feed the varargs parameter of xml().
        String xml = xml(new CdaSectionFactory.DeveloppementPsychomoteurSectionImpl(),
                observations.toArray(SimpleObservation[]::new));

        // Code displays and rendered values are expected in the narrative: "Non" for a false
        // boolean and "14 mo" for the quantity. The ">=" of a display is searched for in its
        // escaped form, &gt;=, because the marshaller escapes it in element text.
        for (String shown : List.of("Marche acquise", "Non", "14 mo", "&gt;= 1 fois/semaine", "Repérage à refaire")) {
            assertTrue(xml.contains(shown), shown + " in " + xml);
        }
        assertTrue(xml.contains("negationInd=\"true\""), xml);
        List<POCDMT000040Entry> entries = read(xml).getEntry();
        SimpleObservation bool = SimpleObservation.of(entries.get(0));
        assertEquals("MED-200", bool.getCode().getCode());
        assertEquals("o-1", bool.getId().getExtension());
        assertFalse(((BoolValue) bool.getValue()).getValue());
        // The integer reads back as an IntValue holding 14, while the physical quantity below
        // keeps its value as the string "14".
        assertEquals(14, ((IntValue) SimpleObservation.of(entries.get(1)).getValue()).getValue());
        PhysicalQuantityValue pq = (PhysicalQuantityValue) SimpleObservation.of(entries.get(2)).getValue();
        assertEquals("14", pq.getValue());
        assertEquals("mo", pq.getUnit());
        assertEquals("GEN-313", ((CodeValue) SimpleObservation.of(entries.get(3)).getValue()).getCode());
        // The uncoded text value is read back as a CodeValue, so the reader does not return it as
        // the type it was built from.
        assertInstanceOf(CodeValue.class, SimpleObservation.of(entries.get(4)).getValue());
    }

    @Test
    void nullFlavoredBooleanAndIntegerValuesAreReadWithoutValue() {
        // A BL and an INT carry only the null flavor UNK and no value. anyObjectToValue must still
        // return the matching value type with a null value instead of failing or defaulting to
        // false or zero.
        BL bool = new ObjectFactory().createBL();
        bool.getNullFlavor().add("UNK");
        INT integer = new ObjectFactory().createINT();
        integer.getNullFlavor().add("UNK");
        assertNull(((BoolValue) ValueConverter.anyObjectToValue(bool)).getValue());
        assertNull(((IntValue) ValueConverter.anyObjectToValue(integer)).getValue());
    }

    @Test
    void habitusGoesToCdaWithItsSubject() throws Exception {
        HabitusModeDeVie habitus = HabitusModeDeVieFactory.create();
        habitus.setId(IdFactory.create("hab-1", ROOT));
        habitus.setCode(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.SOCIAL_HISTORY_CODES, "72166-2"));
        habitus.setEffectiveTime(EffectiveTimeFactory.createUnique("20240115"));
        habitus.setValue(UncodedCodeValueFactory.create("Fumeuse"));
        // The subject carries a relation code, MTH, and a birth date; the test below expects the
        // narrative to show MTH as "Mère".
        Sujet mere = new Sujet();
        mere.setPatientLien("MTH");
        mere.setDateNaissance(EffectiveTimeFactory.createUnique("19850302"));
        habitus.setSubject(mere);

        String xml = xml(new CdaSectionFactory.HabitusSectionImpl(), habitus);

        assertTrue(xml.contains("Statut tabagique"), xml);
        // Narrative ids are numbered from habitus0001 for the first entry. The subject's narrative
        // id is that id with "-subject" appended.
        assertTrue(xml.contains("ID=\"habitus0001\">Fumeuse"), xml);
        assertTrue(xml.contains("ID=\"habitus0001-subject\">Mère"), xml);
        assertTrue(xml.contains("code=\"MTH\""), xml);
        assertTrue(xml.contains("<birthTime value=\"19850302\"/>"), xml);
        // The entry points back at its narrative cell through the value "#habitus0001".
        assertTrue(xml.contains("value=\"#habitus0001\""), xml);
    }

    @Test
    void planDeSoinsGoesToCda() throws Exception {
        RencontreCs9 rencontre = RencontreCs9Factory.createRencontreCs9();
        rencontre.setId(IdFactory.create("renc-1", ROOT));
        rencontre.setType(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.RENCONTRE_CS9_CS24, "ORG-194"));
        rencontre.setDate(EffectiveTimeFactory.createUnique("20240301"));
        rencontre.setConfirmationExpected(true);
        rencontre.setComment("Orthophoniste");

        String xml = xml(new CdaSectionFactory.PlanDeSoinsSectionImpl(), rencontre);

        // A plan-of-care meeting is expected as a request, moodCode ARQ.
        assertTrue(xml.contains("moodCode=\"ARQ\""), xml);
        assertTrue(xml.contains("code=\"ORG-194\""), xml);
        assertTrue(xml.contains("code=\"CS\""), xml);
        // This text is the display expected for ORG-194 in the CS9 meeting nomenclature, looked up
        // from the code alone.
        assertTrue(xml.contains("Orientation vers un autre professionnel de santé"), xml);
        assertTrue(xml.contains("ID=\"plan0001\">Non"), xml);
        assertTrue(xml.contains("Orthophoniste"), xml);
    }

    @Test
    void couvertureSocialeGoesToCda() throws Exception {
        // The first participant is the fund, given an organization; the second is the insured
        // person, given a personal name instead.
        Participant caisse = AuthorFactory.createParticipant("751", "1.2.250.1.213.1.1.1.999");
        caisse.setRepresentedOrganization(OrganizationFactory.createProvider(ROOT, "751", "CPAM de Paris"));
        Participant assure = AuthorFactory.createParticipant("277076322082924", "1.2.250.1.213.1.4.8");
        assure.setPersonName(NameFactory.create(null, "Marie", "DUPONT"));
        OrganismeAssuranceMaladie organisme = OrganismeAssuranceMaladieFactory.createOrganismeAssuranceMaladie();
        organisme.setId(IdFactory.create("oam-1", ROOT));
        organisme.setCode(CodeFactory.createCode("PUBLICPOL", "2.16.840.1.113883.5.4", "Assurance maladie obligatoire"));
        organisme.setPerformer(caisse);
        organisme.setAssure(assure);
        CouvertureSociale couverture = CouvertureSocialeFactory.createCouvertureSociale();
        couverture.setId(IdFactory.create("cs-1", ROOT));
        couverture.addOrganismeAssuranceMaladie(organisme);

        String xml = xml(new CdaSectionFactory.CouvertureSocialeSectionImpl(), couverture);

        // Coverage is expected as a definition, moodCode DEF, with the insured person's
        // participation written as typeCode HLD.
        assertTrue(xml.contains("moodCode=\"DEF\""), xml);
        assertTrue(xml.contains("root=\"1.2.250.1.213.1.1.3.61\""), xml);
        assertTrue(xml.contains("code=\"PUBLICPOL\""), xml);
        assertTrue(xml.contains("CPAM de Paris"), xml);
        assertTrue(xml.contains("DUPONT"), xml);
        assertTrue(xml.contains("typeCode=\"HLD\""), xml);
    }

    @Test
    void examensSurveillancePrenatauxGoToCda() throws Exception {
        SimpleObservation terme = SimpleObservationFactory.createSimpleObservation();
        terme.setId(IdFactory.create("ex-1", ROOT));
        // This createCode overload also takes the code system name, unlike the three-argument one
        // used elsewhere.
        terme.setCode(CodeFactory.createCode("11884-4", LOINC, "LOINC", "Âge gestationnel estimé"));
        terme.setEffectiveTime(EffectiveTimeFactory.createUnique("20240110"));
        terme.setValue(new PhysicalQuantityValueImpl("22", "wk"));
        BatterieExamensSurveillancePrenataux batterie = BatterieExamensSurveillancePrenatauxFactory.create();
        batterie.setId(IdFactory.create("bat-1", ROOT));
        batterie.setEffectiveTime(EffectiveTimeFactory.createUnique("20240110"));
        batterie.addObservation(terme);

        String xml = xml(new CdaSectionFactory.ExamensSurveillancePrenatauxSectionImpl(), batterie);

        // The battery organizer's class code and its fixed code are written by the entry itself,
        // since the test never sets them.
        assertTrue(xml.contains("classCode=\"BATTERY\""), xml);
        assertTrue(xml.contains("code=\"XX-ANTENATALTESTINGBATTERY\""), xml);
        assertTrue(xml.contains("Âge gestationnel estimé"), xml);
        // The observation's narrative cell is numbered obs0001 and shows the quantity as value and
        // unit joined by a space.
        assertTrue(xml.contains("ID=\"obs0001\">22 wk"), xml);
        assertTrue(xml.contains("value=\"22\" unit=\"wk\""), xml);
    }

    @Test
    void historiqueGrossessesGoesToCda() throws Exception {
        // The implementation class is built directly, since no factory method is called for this
        // entry type.
        ObservationGrossesse grossesses = new ObservationGrossesseFactory.ObservationGrossesseImpl();
        grossesses.setId(IdFactory.create("gr-1", ROOT));
        grossesses.setCode(CodeFactory.createCode("11996-6", LOINC, "LOINC", "Nombre de grossesses"));
        grossesses.setEffectiveTime(EffectiveTimeFactory.createUnique("20240110"));
        grossesses.setValue(IntValueFactory.createIntValue(2));

        String xml = xml(new CdaSectionFactory.HistoriqueGrossessesSectionImpl(), grossesses);

        assertTrue(xml.contains("code=\"11996-6\""), xml);
        assertTrue(xml.contains("value=\"2\""), xml);
        assertTrue(xml.contains("root=\"1.3.6.1.4.1.19376.1.5.3.1.4.13.5\""), xml);
    }

    @Test
    void mappersRefuseWhatTheyCannotRead() throws Exception {
        ObjectFactory factory = new ObjectFactory();
        // An entry holding no act at all must make Acte.of throw VMException.
        POCDMT000040Entry empty = factory.createPOCDMT000040Entry();
        assertThrows(VMException.class, () -> Acte.of(empty, Map.of()));
        // A procedure with none of its fields set is still refused with the same exception.
        empty.setProcedure(factory.createPOCDMT000040Procedure());
        assertThrows(VMException.class, () -> Acte.of(empty, Map.of()));
        assertThrows(VMException.class, () -> DispositifMedicalMapper.pocSupplyToDispositifMedical(
                factory.createPOCDMT000040Supply(), Map.of()));
        // For an entry it cannot read, this mapper returns null instead of throwing.
        assertNull(DocumentAttacheMapper.pocEntryToDocumentAttache(empty));
        // codes given as strings must be in their value set
        assertThrows(CDAException.class, () -> VitalSignObservedFactory.create().setCode("1234-5"));
        assertThrows(CDAException.class, () -> CodeValueFactory.createCodeValueFromNomenclature(
                NomenclatureAns.ENFANT_EXPOSE_ECRANS_CS24, "GEN-999"));

        // entries that fill a table refuse any other narrative part
        Object list = factory.createStrucDocList();
        // One RefCounter serves every refused call below, since each call throws before adding a
        // reference.
        RefCounter refs = new RefCounter();
        // A list passed where a table is expected makes getEntry throw VMException for each
        // table-filling entry type.
        assertThrows(VMException.class, () -> DispositifMedicalFactory.create().getEntry(list, refs));
        assertThrows(VMException.class, () -> SimpleObservationFactory.createSimpleObservation().getEntry(list, refs));
        assertThrows(VMException.class, () -> HabitusModeDeVieFactory.create().getEntry(list, refs));
        assertThrows(VMException.class, () -> RencontreCs9Factory.createRencontreCs9().getEntry(list, refs));
        // An empty attached document given a table returns null instead of throwing, so callers of
        // getEntry have to handle null entries.
        assertNull(DocumentAttacheFactory.create().getEntry(new StrucDocTable(), refs));
    }
}
