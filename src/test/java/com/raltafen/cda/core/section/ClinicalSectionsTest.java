package com.raltafen.cda.core.section;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltafen.cda.core.converter.CommentConverter;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Section;
import com.raltafen.cda.core.entity.value.codeValue.CodeValueFactory;
import com.raltafen.cda.core.entry.allergiehypersensibilite.AllergieHypersensibilite;
import com.raltafen.cda.core.entry.allergiehypersensibilite.AllergieHypersensibiliteFactory;
import com.raltafen.cda.core.entry.listeallergieshypersensibilites.ListeAllergiesHypersensibilites;
import com.raltafen.cda.core.entry.listeallergieshypersensibilites.ListeAllergiesHypersensibilitesFactory;
import com.raltafen.cda.core.entry.listeallergieshypersensibilites.ListeAllergiesHypersensibilitesMapper;
import com.raltafen.cda.core.entry.listeproblemes.ListeProblemes;
import com.raltafen.cda.core.entry.listeproblemes.ListeProblemesFactory;
import com.raltafen.cda.core.entry.probleme.ProblemeCs24;
import com.raltafen.cda.core.entry.probleme.ProblemeCs9;
import com.raltafen.cda.core.entry.probleme.ProblemeFactory;
import com.raltafen.cda.core.entry.probleme.ProblemeIps;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSante;
import com.raltafen.cda.core.entry.produitDeSante.ProduitDeSanteFactory;
import com.raltafen.cda.core.entry.traitement.Traitement;
import com.raltafen.cda.core.entry.traitement.TraitementFactory;
import com.raltafen.cda.core.entry.vaccination.Vaccination;
import com.raltafen.cda.core.entry.vaccination.VaccinationFactory;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.cda.core.util.TextReference;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Section;
import com.raltafen.clm.cda.gen.StrucDocContent;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.raltafen.clm.cda.gen.StrucDocList;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Problems, allergies, treatments, vaccinations and comments: from the entry factories through the
 * sections of CdaSectionFactory to JAXB XML, and back through the mappers that read them.
 */
class ClinicalSectionsTest {

	private static final String ROOT = "1.2.250.1.999.1";
	private static final String ATC = "2.16.840.1.113883.6.73";
	private static final String CIS = "1.2.250.1.213.2.3.1";
	private static final ObjectFactory factory = new ObjectFactory();
	private static JAXBContext jaxb;

	@BeforeAll
	static void context() throws Exception {
		// The context is built once for all tests. Marshallers and unmarshallers are created per
		// call because JAXB does not make them thread-safe.
		jaxb = JAXBContext.newInstance(ObjectFactory.class);
	}

	/** The section's XML, marshalled as a caller would. */
	private static String xml(Section section) throws Exception {
		StringWriter writer = new StringWriter();
		// The JAXBElement supplies the root element name hl7:section. Since dom() ignores
		// namespaces, XPath reaches it as /section.
		jaxb.createMarshaller().marshal(new JAXBElement<>(new QName("urn:hl7-org:v3", "section"),
				POCDMT000040Section.class, section.getSection()), writer);
		return writer.toString();
	}

	/** The XML read without namespaces, so that XPath needs no prefixes. */
	private static Document dom(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	private static String at(Document doc, String xpath) throws Exception {
		return XPathFactory.newInstance().newXPath().evaluate(xpath, doc);
	}

	/** The XML read back into the CDA model, as a reader of the document gets it. */
	private static POCDMT000040Section read(String xml) throws Exception {
		// Unmarshalling with the declared type returns a JAXBElement whose value is the section,
		// whatever the root element.
		return jaxb.createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), POCDMT000040Section.class).getValue();
	}

	private static Map<String, String> references(POCDMT000040Section section) {
		// This maps narrative IDs to their text. The mappers resolve each "#ID" reference in the
		// entries through it.
		return TextReference.foundAllReferencesInText(section.getText().getContent());
	}

	private static AllergieHypersensibilite allergieIps(String extension) throws Exception {
		AllergieHypersensibilite allergie = AllergieHypersensibiliteFactory.create();
		allergie.setId(IdFactory.create(extension, ROOT));
		allergie.setIps(true);
		allergie.setCode(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.DRUG_ALLERGY_TYPE_CODES, "DALG"));
		allergie.setEffectiveTime(EffectiveTimeFactory.createLimited("20240115", null));
		return allergie;
	}

	private static ProduitDeSante medicament(String name) throws Exception {
		ProduitDeSante medicament = ProduitDeSanteFactory.create();
		medicament.setName(name);
		medicament.setCode(CodeFactory.createMedicalCode("60234100", CIS, name));
		return medicament;
	}

	private static Traitement traitement(String extension, String code, ProduitDeSante medicament) throws Exception {
		Traitement traitement = TraitementFactory.create();
		traitement.setId(IdFactory.create(extension, ROOT));
		traitement.setCode(code);
		traitement.setMedicament(medicament);
		return traitement;
	}

	@Test
	void problemListGoesToActiveProblemsAndMedicalHistory() throws Exception {
		ListeProblemes liste = ListeProblemesFactory.create();
		liste.setId(IdFactory.create("L1", ROOT));
		liste.setStatusCode("active");
		liste.setEffectiveTime(EffectiveTimeFactory.createLimited("20240101", null));
		ProblemeFactory.ProblemeImpl probleme = new ProblemeFactory.ProblemeImpl();
		probleme.setCode("55607006");
		probleme.setCodeValue("64572001");
		probleme.setDidObservedEventOccured(true);
		ProblemeCs9 cs9 = ProblemeFactory.createCs9();
		cs9.setCode("55607006");
		cs9.setCodeValue("MED-186");
		ProblemeCs24 cs24 = ProblemeFactory.createCs24();
		cs24.setCode("55607006");
		cs24.setCodeValue("MED-183");
		ProblemeIps ips = ProblemeFactory.createIps();
		ips.setId(IdFactory.create("P4", ROOT));
		ips.setCode("282291009");
		ips.setCodeValue("J45", "2.16.840.1.113883.6.3", "CIM10FRPMSI", "Asthme");
		ips.setSeverites("24484000");
		ips.setEffectiveTime(EffectiveTimeFactory.createLimited("20240103", null));
		// Problems go in this order. It fixes both the table rows (tr[1] to tr[4]) and the order
		// of the entryRelationships in the act.
		List.of(probleme, cs9, cs24, ips).forEach(liste::addProblem);
		// The status code "active" gets its French display name from the nomenclature.
		assertEquals("Actif (en cours ou à venir)", liste.getStatusCode().getDisplayName());

		CdaSectionFactory.ProblemesActifsSectionImpl actifs = new CdaSectionFactory.ProblemesActifsSectionImpl();
		actifs.addEntry(liste);
		Document doc = dom(xml(actifs));
		assertEquals("11450-4", at(doc, "/section/code/@code"));
		// Narrative IDs are the section prefix plus a four-digit row number from 0001. The fourth
		// problem added gets problemes0004, and its observation text points back to
		// #problemes0004.
		assertEquals("Oui", at(doc, "//tbody/tr[1]/td[2]/content[@ID='problemes0001']"));
		assertEquals("Accident(s) domestique(s) avant le 9ème mois", at(doc, "//tbody/tr[2]/td[1]"));
		// Dates are shown day/month/year: 20240103 becomes 03/01/2024.
		assertEquals("03/01/2024", at(doc, "//tbody/tr[4]/td[1]"));
		assertEquals("interprétation diagnostique", at(doc, "//tbody/tr[4]/td[2]"));
		assertEquals("Asthme(CIM-10 : J45)", at(doc, "//tbody/tr[4]/td[3]/content[@ID='problemes0004']"));
		assertEquals("L1", at(doc, "//entry/act/id/@extension"));
		// The list was given a low date only. The open high end is written with nullFlavor NA.
		assertEquals("NA", at(doc, "//entry/act/effectiveTime/high/@nullFlavor"));
		String observations = "//entry/act/entryRelationship";
		assertEquals("64572001", at(doc, observations + "[1]/observation/value/@code"));
		assertEquals("#problemes0001", at(doc, observations + "[1]/observation/text/reference/@value"));
		assertEquals("MED-186", at(doc, observations + "[2]/observation/value/@code"));
		assertEquals("MED-183", at(doc, observations + "[3]/observation/value/@code"));
		// The IPS observation is found by its id rather than by position. Only the first three
		// entryRelationships are pinned to the order problems were added.
		String ipsObservation = observations + "/observation[id/@extension='P4']";
		assertEquals("282291009", at(doc, ipsObservation + "/code/@code"));
		assertEquals("J45", at(doc, ipsObservation + "/value/@code"));
		assertEquals("20240103", at(doc, ipsObservation + "/effectiveTime/low/@value"));
		assertEquals("#problemes0004", at(doc, ipsObservation + "/text/reference/@value"));
		assertEquals("24484000", at(doc, ipsObservation + "/entryRelationship/observation[code/@code='SEV']/value/@code"));

		CdaSectionFactory.AntecedentsMedicauxSectionImpl antecedents = new CdaSectionFactory.AntecedentsMedicauxSectionImpl();
		antecedents.addEntry(liste);
		doc = dom(xml(antecedents));
		assertEquals("11348-0", at(doc, "/section/code/@code"));
		// The same list in another section numbers its rows with that section's prefix. Row 4
		// becomes antecedentMedic0004 here, not problemes0004.
		assertEquals("Asthme(CIM-10 : J45)", at(doc, "//tbody/tr[4]/td[3]/content[@ID='antecedentMedic0004']"));
	}

	@Test
	void allergiesGoToCdaAndBack() throws Exception {
		AllergieHypersensibilite ips = allergieIps("A1");
		ips.setAgentResponsable(CodeFactory.createCode("J01CA04", ATC, "ATC", "amoxicilline"));
		ips.setComment("urticaire");
		AllergieHypersensibilite nonIps = AllergieHypersensibiliteFactory.create();
		nonIps.setId(IdFactory.create("A2", ROOT));
		nonIps.setCode(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.DRUG_ALLERGY_TYPE_CODES, "DALG"));
		// A non-IPS allergy uses a description rather than a responsible agent. It is written as
		// the observation value, not as a participant.
		nonIps.setDescription(CodeValueFactory.create("J01CA04", ATC, "ATC", "amoxicilline"));
		ListeAllergiesHypersensibilites liste = ListeAllergiesHypersensibilitesFactory.create();
		liste.setId(IdFactory.create("A0", ROOT));
		liste.setAllergies(List.of(ips, nonIps));
		CdaSectionFactory.AllergiesHyperSensibilitesSectionImpl section = new CdaSectionFactory.AllergiesHyperSensibilitesSectionImpl();
		section.addEntry(liste);

		String xml = xml(section);
		Document doc = dom(xml);
		assertEquals("48765-2", at(doc, "/section/code/@code"));
		assertEquals("15/01/2024", at(doc, "//tbody/tr[1]/td[1]"));
		// IPS allergy rows give each cell its own ID: the row number plus -type, -agent or
		// -commentaire.
		assertEquals("Hypersensibilité médicamenteuse", at(doc, "//tbody/tr[1]/td[2]/content[@ID='allergie0001-type']"));
		assertEquals("amoxicilline", at(doc, "//tbody/tr[1]/td[3]/content[@ID='allergie0001-agent']"));
		assertEquals("urticaire", at(doc, "//tbody/tr[1]/td[4]/content[@ID='allergie0001-commentaire']"));
		assertEquals("Hypersensibilité médicamenteuse", at(doc, "//tbody/tr[2]/td[1]"));
		// The non-IPS row has a different layout. It has no date column, so the type moves to
		// td[1] and the description to td[2]. Its single ID has no suffix.
		assertEquals("amoxicilline", at(doc, "//tbody/tr[2]/td[2]/content[@ID='allergie0002']"));
		String observations = "//entry/act/entryRelationship";
		assertEquals("DALG", at(doc, observations + "[1]/observation/code/@code"));
		assertEquals("20240115", at(doc, observations + "[1]/observation/effectiveTime/low/@value"));
		assertEquals("J01CA04", at(doc, observations + "[1]/observation/participant/participantRole/playingEntity/code/@code"));
		// The agent is tied to its own narrative cell, allergie0001-agent, rather than to the row.
		// The comment below points at a separate allergie0001-commentaire cell.
		assertEquals("allergie0001-agent", at(doc, observations + "[1]/observation/participant/participantRole/playingEntity/code/originalText/reference/@value"));
		assertEquals("#allergie0001-commentaire", at(doc, observations + "[1]/observation/entryRelationship/act/text/reference/@value"));
		assertEquals("J01CA04", at(doc, observations + "[2]/observation/value/@code"));
		assertEquals("allergie0002", at(doc, observations + "[2]/observation/text/reference/@value"));

		POCDMT000040Section read = read(xml);
		ListeAllergiesHypersensibilites back = ListeAllergiesHypersensibilitesMapper
				.pocActeToListeAllergiesHypersensibilites(read.getEntry().getFirst().getAct(), references(read));
		assertEquals(liste.getId(), back.getId());
		AllergieHypersensibilite first = back.getAllergies().getFirst();
		assertEquals(ips.getId(), first.getId());
		assertEquals(ips.getCode(), first.getCode());
		assertEquals(ips.getAgentResponsable(), first.getAgentResponsable());
		assertEquals("urticaire", first.getComment());
		// Only the low bound was set, so only the low bound is checked after reading back.
		assertEquals("20240115", first.getEffectiveTime().getLow());
		// The IPS flag is recovered from the XML alone, not carried over from the original object.
		assertTrue(first.isIps());
		assertEquals(nonIps.getId(), back.getAllergies().get(1).getId());
	}

	@Test
	void allergyAbsenceAndFreeTextAgentAreReadBack() throws Exception {
		AllergieHypersensibilite absence = allergieIps("A1");
		absence.setAbsence(CodeFactory.createCodeValueFromNomenclatureAns(NomenclatureAns.ABSENT_UNKNOWN_ALLERGIE_CODES, "no-known-allergies"));
		AllergieHypersensibilite texteLibre = allergieIps("A2");
		texteLibre.setTexteLibre("poils de chat");
		ListeAllergiesHypersensibilites liste = ListeAllergiesHypersensibilitesFactory.create();
		liste.setAllergies(List.of(absence, texteLibre));
		CdaSectionFactory.AllergiesHyperSensibilitesSectionImpl section = new CdaSectionFactory.AllergiesHyperSensibilitesSectionImpl();
		section.addEntry(liste);

		POCDMT000040Section read = read(xml(section));
		List<AllergieHypersensibilite> back = ListeAllergiesHypersensibilitesMapper
				.pocActeToListeAllergiesHypersensibilites(read.getEntry().getFirst().getAct(), references(read)).getAllergies();
		assertEquals("no-known-allergies", back.getFirst().getAbsence().getCode());
		assertEquals(absence.getAbsence().getDisplayName(), back.getFirst().getAbsence().getDisplayName());
		// An absence allergy reads back with no agent. The free-text allergy reads back with no
		// absence.
		assertNull(back.getFirst().getAgentResponsable());
		assertNull(back.get(1).getAbsence());
		assertEquals("poils de chat", back.get(1).getTexteLibre());
	}

	@Test
	void treatmentsGoToCdaAndBack() throws Exception {
		Traitement medicament = traitement("T1", "DRUG", medicament("DOLIPRANE 500 mg"));
		medicament.setIps(true);
		medicament.setIsAdministre(true);
		medicament.setDureeTraitement(EffectiveTimeFactory.createLimited("20240101", "20240110"));
		medicament.setPosologie("1 comprimé matin et soir");
		medicament.setComment("si douleur");
		// An absence treatment carries an empty product. Its row shows the display text of the
		// no-known-medications code, and the material name is written with nullFlavor NA.
		Traitement absence = traitement("T2", "no-known-medications", ProduitDeSanteFactory.create());
		absence.setIps(true);
		absence.setAbsence(true);
		CdaSectionFactory.TraitementsSectionImpl section = new CdaSectionFactory.TraitementsSectionImpl();
		section.addEntry(medicament);
		section.addEntry(absence);

		String xml = xml(section);
		Document doc = dom(xml);
		assertEquals("10160-0", at(doc, "/section/code/@code"));
		assertEquals("01/01/2024", at(doc, "//tbody/tr[1]/td[1]"));
		assertEquals("10/01/2024", at(doc, "//tbody/tr[1]/td[2]"));
		assertEquals("DOLIPRANE 500 mg", at(doc, "//tbody/tr[1]/td[3]/content[@ID='med0001']"));
		assertEquals("1 comprimé matin et soir", at(doc, "//tbody/tr[1]/td[4]/content[@ID='med0001-posologie']"));
		assertEquals("si douleur", at(doc, "//tbody/tr[1]/td[5]/content[@ID='med0001-commentaire']"));
		assertEquals("No known medications", at(doc, "//tbody/tr[2]/td[3]/content[@ID='med0002']"));
		String first = "//entry[1]/substanceAdministration";
		assertEquals("DRUG", at(doc, first + "/code/@code"));
		// An administered treatment is written with negationInd false.
		assertEquals("false", at(doc, first + "/@negationInd"));
		assertEquals("20240110", at(doc, first + "/effectiveTime/high/@value"));
		assertEquals("#med0001-posologie", at(doc, first + "/text/reference/@value"));
		String material = "/consumable/manufacturedProduct/manufacturedMaterial";
		assertEquals("60234100", at(doc, first + material + "/code/@code"));
		assertEquals("med0001", at(doc, first + material + "/code/originalText/reference/@value"));
		String second = "//entry[2]/substanceAdministration";
		assertEquals("no-known-medications", at(doc, second + "/code/@code"));
		assertEquals("med0002", at(doc, second + "/code/originalText/reference/@value"));
		assertEquals("NA", at(doc, second + material + "/name/@nullFlavor"));

		POCDMT000040Section read = read(xml);
		Map<String, String> references = references(read);
		Traitement back = Traitement.of(read.getEntry().get(0), references);
		assertEquals(medicament.getId(), back.getId());
		assertEquals(medicament.getCode(), back.getCode());
		assertEquals("1 comprimé matin et soir", back.getPosologie());
		assertEquals("si douleur", back.getComment());
		assertEquals(Boolean.TRUE, back.isAdministre());
		assertTrue(back.isIps());
		assertFalse(back.isAbsence());
		// Dates built with createLimited read back as EffectiveTime.Limited, so the cast holds for
		// this entry.
		EffectiveTime.Limited duree = (EffectiveTime.Limited) back.getDureeTraitement();
		assertEquals("20240101", duree.getLow());
		assertEquals("20240110", duree.getHigh());
		assertEquals("DOLIPRANE 500 mg", back.getMedicament().getName());
		assertEquals(medicament.getMedicament().getCode(), back.getMedicament().getCode());
		// Entries stay in addEntry order, so index 1 is the absence entry.
		Traitement backAbsence = Traitement.of(read.getEntry().get(1), references);
		assertTrue(backAbsence.isAbsence());
		assertEquals(absence.getCode(), backAbsence.getCode());

		Traitement administre = traitement("T3", "DRUG", medicament("DOLIPRANE 500 mg"));
		administre.setIsAdministre(false);
		CdaSectionFactory.TraitementsAdministresSectionImpl administres = new CdaSectionFactory.TraitementsAdministresSectionImpl();
		administres.addEntry(administre);
		xml = xml(administres);
		doc = dom(xml);
		assertEquals("18610-6", at(doc, "/section/code/@code"));
		assertEquals("DOLIPRANE 500 mg", at(doc, "//tbody/tr[1]/td[1]"));
		assertEquals("Non", at(doc, "//tbody/tr[1]/td[2]/content[@ID='med0001']"));
		// A treatment marked not administered is written with negationInd true and shown as "Non".
		// It reads back as Boolean.FALSE rather than null.
		assertEquals("true", at(doc, "//entry/substanceAdministration/@negationInd"));
		read = read(xml);
		assertEquals(Boolean.FALSE, Traitement.of(read.getEntry().getFirst(), references(read)).isAdministre());
	}

	@Test
	void magistralPreparationIsReadBackAsFreeDescription() throws Exception {
		ProduitDeSante preparation = ProduitDeSanteFactory.create();
		preparation.setCode(CodeFactory.createNullFlavorCode("NA"));
		preparation.setDescriptionLibre("gélules de vitamine D");
		Traitement traitement = traitement("T1", "DRUG", preparation);
		traitement.setIps(true);
		CdaSectionFactory.TraitementsSectionImpl section = new CdaSectionFactory.TraitementsSectionImpl();
		section.addEntry(traitement);

		String xml = xml(section);
		// A product coded with nullFlavor NA plus a free description is shown with the
		// "préparation magistrale : " prefix. Reading it back gives the bare description again.
		assertEquals("préparation magistrale : gélules de vitamine D", at(dom(xml), "//tbody/tr[1]/td[3]/content[@ID='med0001']"));
		POCDMT000040Section read = read(xml);
		ProduitDeSante back = Traitement.of(read.getEntry().getFirst(), references(read)).getMedicament();
		assertEquals("gélules de vitamine D", back.getDescriptionLibre());
		assertEquals("NA", back.getCode().getNullFlavor());
	}

	@Test
	void vaccinationGoesToCda() throws Exception {
		ProduitDeSante vaccin = ProduitDeSanteFactory.create();
		vaccin.setName("PRIORIX");
		vaccin.setCode(CodeFactory.createMedicalCode("J07BD52", ATC, "rougeole, associations avec oreillons, rubéole, vivant atténué"));
		Vaccination vaccination = VaccinationFactory.create();
		vaccination.setId(IdFactory.create("V1", ROOT));
		vaccination.setCode("IMMUNIZ");
		vaccination.setEffectiveTime(EffectiveTimeFactory.createUnique("20240101"));
		vaccination.setProduitDeSante(vaccin);
		vaccination.setRang(1);
		vaccination.setIsDone(true);
		CdaSectionFactory.VaccinationSectionImpl section = new CdaSectionFactory.VaccinationSectionImpl();
		section.addEntry(vaccination);

		Document doc = dom(xml(section));
		assertEquals("11369-6", at(doc, "/section/code/@code"));
		assertEquals("PRIORIX", at(doc, "//tbody/tr[1]/td[1]"));
		// Rank 1 is shown as "1ère dose", while the observation keeps the plain number 1.
		assertEquals("1ère dose", at(doc, "//tbody/tr[1]/td[2]"));
		assertEquals("Oui", at(doc, "//tbody/tr[1]/td[3]/content[@ID='vaccination0001']"));
		String administration = "//entry/substanceAdministration";
		assertEquals("V1", at(doc, administration + "/id/@extension"));
		assertEquals("IMMUNIZ", at(doc, administration + "/code/@code"));
		assertEquals("false", at(doc, administration + "/@negationInd"));
		assertEquals("20240101", at(doc, administration + "/effectiveTime/@value"));
		assertEquals("#vaccination0001", at(doc, administration + "/text/reference/@value"));
		assertEquals("J07BD52", at(doc, administration + "/consumable/manufacturedProduct/manufacturedMaterial/code/@code"));
		assertEquals("PRIORIX", at(doc, administration + "/consumable/manufacturedProduct/manufacturedMaterial/name"));
		assertEquals("1", at(doc, administration + "/entryRelationship/observation[code/@code='30973-2']/value/@value"));
	}

	@Test
	void commentGoesToNarrativeAndBack() throws Exception {
		RefCounter counter = new RefCounter();
		// Comment IDs take this prefix. The first comment gets rencontre0001-commentaire.
		counter.setRef("rencontre");
		StrucDocTd td = factory.createStrucDocTd();
		var relationship = CommentConverter.commentToPocEntryRelationship("à revoir dans un mois", td, counter);
		assertEquals(CommentConverter.CODE_COMMENTAIRE, relationship.getAct().getCode().getCode());
		assertEquals("#rencontre0001-commentaire", relationship.getAct().getText().getReference().getValue());
		StrucDocTable table = factory.createStrucDocTable();
		table.getTbody().add(factory.createStrucDocTbody());
		table.getTbody().getFirst().getTr().add(factory.createStrucDocTr());
		table.getTbody().getFirst().getTr().getFirst().getThOrTd().add(td);
		// The td sits in a tbody row because reference lookup walks the table. The comment is
		// found only once its cell is inside the table.
		assertEquals("à revoir dans un mois", CommentConverter.getCommentFromPocEntryRelationship(List.of(relationship),
				TextReference.foundReferencesInText(table)));

		// In a list item the comment comes after a line break, which stays markup while the text is escaped.
		StrucDocItem item = factory.createStrucDocItem();
		// The counter does not move on a comment. This second comment reuses the same counter and
		// still gets rencontre0001-commentaire, the number the first comment got.
		CommentConverter.commentToPocEntryRelationship("INR < 2", item, counter);
		StrucDocContent content = (StrucDocContent) ((JAXBElement<?>) item.getContent().getFirst()).getValue();
		assertEquals("rencontre0001-commentaire", content.getID());
		assertEquals("<br/>INR &lt; 2", content.getContent().getFirst());
		// A comment that starts with its own line break keeps it as markup.
		StrucDocItem second = factory.createStrucDocItem();
		CommentConverter.commentToPocEntryRelationship("<br/>INR < 2", second, counter);
		assertEquals("<br/>INR &lt; 2", ((StrucDocContent) ((JAXBElement<?>) second.getContent().getFirst()).getValue()).getContent().getFirst());

		// A comment act with inline text and no reference is skipped.
		var inline = CommentConverter.commentToPocEntryRelationship("x", factory.createStrucDocTd(), counter);
		inline.getAct().getText().setReference(null);
		inline.getAct().getText().setContent("sans référence");
		// The inline comment act adds nothing. The result is the referenced comment alone, not a
		// joined text.
		assertEquals("à revoir dans un mois", CommentConverter.getCommentFromPocEntryRelationship(List.of(relationship, inline),
				TextReference.foundReferencesInText(table)));
	}

	@Test
	void entriesWithoutOptionalValuesGoToCda() throws Exception {
		AllergieHypersensibilite allergie = allergieIps("A1");
		allergie.setEffectiveTime(null);
		ListeAllergiesHypersensibilites allergies = ListeAllergiesHypersensibilitesFactory.create();
		allergies.setAllergies(List.of(allergie));
		CdaSectionFactory.AllergiesHyperSensibilitesSectionImpl allergiesSection = new CdaSectionFactory.AllergiesHyperSensibilitesSectionImpl();
		allergiesSection.addEntry(allergies);
		// An allergy with no effective time still gets a low element, flagged UNK.
		assertEquals("UNK", at(dom(xml(allergiesSection)), "//observation/effectiveTime/low/@nullFlavor"));

		ProblemeFactory.ProblemeImpl probleme = new ProblemeFactory.ProblemeImpl();
		probleme.setCode("55607006");
		ListeProblemes problemes = ListeProblemesFactory.create();
		problemes.addProblem(probleme);
		CdaSectionFactory.ProblemesActifsSectionImpl problemesSection = new CdaSectionFactory.ProblemesActifsSectionImpl();
		problemesSection.addEntry(problemes);
		// A problem with only its code set shows the placeholder "-" in the first cell instead of
		// an empty cell.
		assertEquals("-", at(dom(xml(problemesSection)), "//tbody/tr[1]/td[1]"));

		Vaccination vaccination = VaccinationFactory.create();
		vaccination.setCode("IMMUNIZ");
		vaccination.setEffectiveTime(EffectiveTimeFactory.createUnique("20240101"));
		CdaSectionFactory.VaccinationSectionImpl vaccinationSection = new CdaSectionFactory.VaccinationSectionImpl();
		vaccinationSection.addEntry(vaccination);
		Document doc = dom(xml(vaccinationSection));
		// The done column falls back to "-" when isDone was never set.
		assertEquals("-", at(doc, "//tbody/tr[1]/td[3]"));
		// With isDone never set, the negationInd attribute is left out. XPath's string value of a
		// missing attribute is "", not null, which is what this compares against.
		assertEquals("", at(doc, "//entry/substanceAdministration/@negationInd"));
	}

	@Test
	void textFromReferenceSkipsOtherElementsAndMissesWithNull() {
		StrucDocContent content = factory.createStrucDocContent();
		content.setID("r1");
		content.getContent().add("INR 2");
		StrucDocTd td = factory.createStrucDocTd();
		td.getContent().add(factory.createStrucDocTdBr(factory.createStrucDocBr()));
		td.getContent().add(factory.createStrucDocTdContent(content));
		StrucDocTable table = factory.createStrucDocTable();
		table.getTbody().add(factory.createStrucDocTbody());
		table.getTbody().getFirst().getTr().add(factory.createStrucDocTr());
		table.getTbody().getFirst().getTr().getFirst().getThOrTd().add(td);
		StrucDocItem item = factory.createStrucDocItem();
		item.getContent().add(factory.createStrucDocItemBr(factory.createStrucDocBr()));
		item.getContent().add(factory.createStrucDocItemContent(content));
		StrucDocList list = factory.createStrucDocList();
		list.getItem().add(item);
		// Tables and lists are both searched. The br placed before the content is passed over in
		// each.
		for (Object narrative : new Object[] {table, list}) {
			assertEquals("INR 2", TextReference.foundTextFromReference(narrative, "#r1"));
			// An ID absent from the narrative gives null, not an exception.
			assertNull(TextReference.foundTextFromReference(narrative, "#r2"));
		}
	}

	@Test
	void mappersRejectOtherNarrativesAndMissingReferences() throws Exception {
		StrucDocList list = factory.createStrucDocList();
		RefCounter counter = new RefCounter();
		// A list narrative is refused when building these entries. Each call throws VMException
		// instead of writing into it.
		assertThrows(VMException.class, () -> new ProblemeFactory.ProblemeImpl().getEntryRelationship(list, counter));
		assertThrows(VMException.class, () -> AllergieHypersensibiliteFactory.create().getEntryRelationship(list, counter));
		assertThrows(VMException.class, () -> TraitementFactory.create().getEntry(list, counter));
		assertThrows(VMException.class, () -> VaccinationFactory.create().getEntry(list, counter));
		POCDMT000040Entry entry = factory.createPOCDMT000040Entry();
		entry.setSubstanceAdministration(factory.createPOCDMT000040SubstanceAdministration());
		// A substance administration without a text reference cannot be read back. The
		// one-argument of fails with this message.
		assertEquals("reference est vide", assertThrows(VMException.class, () -> Traitement.of(entry)).getMessage());
		// Without a reference map, the comment lookup returns null instead of throwing.
		assertNull(CommentConverter.getCommentFromPocEntryRelationship(
				List.of(CommentConverter.commentToPocEntryRelationship("x", factory.createStrucDocTd(), counter)), null));
	}
}
