/*
 * Checks VSMObservationFactory and its neighbour factories. Each observation kind gets its fixed
 * code, and nomenclature lookups fill in the code, code system and display name. A JSON round trip
 * through CdaJsonMarshaller keeps those codes, and unknown codes are refused. Further tests cover
 * a relationship set twice, EntryConverter writing an observation together with its narrative
 * item, and a SubstanceAdministration holding its posology and composition.
 */
package com.raltafen.cda.core.factory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Excipient;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.Observation;
import com.raltafen.cda.core.entity.PrincipeActif;
import com.raltafen.cda.core.entity.Posology;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.SubstanceAdministration;
import com.raltafen.cda.core.entity.VSMObservation;
import com.raltafen.cda.core.entity.value.codeValue.CodeValueFactory;
import com.raltafen.cda.core.entry.EntryConverter;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.helper.NomenclatureAns;
import com.raltafen.cda.core.marshaller.CdaJsonMarshaller;
import com.raltafen.cda.core.test.mock.CdaSample;
import com.raltafen.clm.cda.gen.CD;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.StrucDocItem;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class VSMObservationFactoryTest {

    /**
     * One id is shared by every observation in these tests.
     */
    private static final Id ID = IdFactory.create(CdaSample.Act.Id.EXTENSION, CdaSample.Act.Id.ROOT);

    /**
     * Each call creates a new effective time from the sample's LOW value.
     */
    private static EffectiveTime.Unique time() throws CDAException {
        return EffectiveTimeFactory.createUnique(CdaSample.EffectiveTime.LOW);
    }

    /** code, code system and display name of a code, in one line */
    private static String line(Code code) {
        // A field that is null prints as "null", so a missing display name still shows in the
        // compared string.
        return code.getCode() + " " + code.getCodeSystem() + " " + code.getDisplayName();
    }

    /** A JSON round trip through the project's marshaller. */
    private static <T> T json(Object value, Class<T> type) throws CDAException {
        // The value is written by a marshaller typed as Object and read back as the requested
        // type.
        return new CdaJsonMarshaller<>(type).unmarshall(new CdaJsonMarshaller<>(Object.class).marshall(value));
    }

    @Test
    void vsmObservationsHoldTheValueSetCodes() throws CDAException {
        VSMObservation.Allergy allergy = VSMObservationFactory.createAllergy(ID, CdaSample.Allergy.Code.DISPLAY_NAME, time(), null);
        // With null the allergy gets a default type, checked below; the explicit type set later
        // replaces it.
        allergy.setTypeFromNomenclature(null);
        allergy.setSeverityFromNomenclature(CdaSample.Allergy.SEVERITY);
        allergy.setStatusFromNomenclature("active");
        assertEquals("420134006 2.16.840.1.113883.6.96 propension aux effets indésirables", line(allergy.getType()));
        assertEquals("M 2.16.840.1.113883.5.1063 Moderate", line(allergy.getSeverity()));
        assertEquals("active 2.16.840.1.113883.4.642.4.1373 Active", line(allergy.getStatus()));
        allergy.setTypeFromNomenclature(CdaSample.Allergy.TYPE);
        assertEquals("DALG 2.16.840.1.113883.5.4 Hypersensibilité médicamenteuse", line(allergy.getType()));

        // The problem's display name is looked up from its code, not taken from the "AIT"
        // argument.
        VSMObservation.Problem problem = VSMObservationFactory.createProblem(ID, CdaSample.Problem.Code.CODE,
                "AIT", time(), null);
        assertEquals("282291009 2.16.840.1.113883.6.96 interprétation diagnostique", line(problem.getCode()));
        VSMObservation.FamilyMemberDisease disease = VSMObservationFactory.createFamilyMemberDisease(ID,
                CdaSample.HistoryFamilyDisease.Code.CODE, time(), null, CdaSample.HistoryFamilyDisease.Subject.CODE, "F",
                "drépanocytose");
        // The subject and the gender are both resolved from their nomenclatures with their display
        // names.
        assertEquals("SIGOTHR 2.16.840.1.113883.5.111 Conjoint", line(disease.getSubject()));
        assertEquals("F 2.16.840.1.113883.5.1 Féminin", line(disease.getGender()));

        // Besides its own code, a blood pressure holds a systolic and a diastolic observation,
        // each with its own code. The values print as doubles, so 140 reads "140.0"; only the
        // systolic unit is checked.
        VSMObservation.BloodPressure pressure = VSMObservationFactory.createBloodPressure(ID, time(),
                CdaSample.BloodPressure.SYSTOLIC, CdaSample.BloodPressure.DIASTOLIC);
        assertEquals("18684-1 2.16.840.1.113883.6.1 BLOOD PRESSURE", line(pressure.getCode()));
        assertEquals("8480-6 140.0 mm[Hg]", pressure.getIntravascularSystolic().getCode().getCode() + " "
                + pressure.getIntravascularSystolic().getValue().getValue() + " " + pressure.getIntravascularSystolic().getValue().getUnit());
        assertEquals("8462-4 70.0", pressure.getIntravascularDiastolic().getCode().getCode() + " "
                + pressure.getIntravascularDiastolic().getValue().getValue());
        // Weight is in kg and height in m; each gets its own fixed code.
        Observation.Valued weight = VSMObservationFactory.createWeight(ID, time(), 72.5);
        assertEquals("3141-9 2.16.840.1.113883.6.1 BODY WEIGHT 72.5 kg", line(weight.getCode()) + " "
                + weight.getValue().getValue() + " " + weight.getValue().getUnit());
        Observation.Valued height = VSMObservationFactory.createHeight(ID, time(), 1.75);
        assertEquals("8302-2 2.16.840.1.113883.6.1 BODY HEIGHT 1.75 m", line(height.getCode()) + " "
                + height.getValue().getValue() + " " + height.getValue().getUnit());
        // The blood group and the rhesus are resolved from one nomenclature.
        VSMObservation.ABOGroupRhesus abo = VSMObservationFactory.createABOGroupRhesus(ID, time(),
                CdaSample.ABOGroupRhesus.GROUP, CdaSample.ABOGroupRhesus.RHESUS);
        assertEquals("882-1 2.16.840.1.113883.6.1 ABO+RH GROUP", line(abo.getCode()));
        assertEquals("F-D1250 1.2.250.1.213.2.12 groupe sanguin O", line(abo.getABOGroup()));
        assertEquals("G-A200 1.2.250.1.213.2.12 positif", line(abo.getRhesus()));
        // The round trip targets the implementation class and must keep both codes.
        VSMObservation.ABOGroupRhesus aboBack = json(abo, VSMObservationFactory.ABOGroupRhesusVSMObservationImpl.class);
        assertEquals(line(abo.getABOGroup()) + line(abo.getRhesus()), line(aboBack.getABOGroup()) + line(aboBack.getRhesus()));

        VSMObservation.SocialHistory tabac = VSMObservationFactory.createSocialHistory(ID, CdaSample.SocialHistory.TABAC_CODE,
                null, ValueUnitPairFactory.create(CdaSample.SocialHistory.TABAC_VALUE, CdaSample.SocialHistory.TABAC_UNIT), time());
        // setState takes a bare code, and the value pair keeps its number and unit.
        tabac.setState(CdaSample.Act.STATUS_CODE);
        assertEquals("74011-8 2.16.840.1.113883.6.1 Consommation tabagique", line(tabac.getCode()));
        assertEquals("2.0 paquet/jour 55561003", tabac.getValue().getValue() + " " + tabac.getValue().getUnit() + " "
                + tabac.getState().getCode());
        VSMObservation.Procedure procedure = VSMObservationFactory.createProcedure(ID, CodeFactory.createCode(
                CdaSample.Procedure.Code.CODE, CdaSample.Procedure.Code.CODE_SYSTEM, CdaSample.Procedure.Code.DISPLAY_NAME), time(), null);
        // The ALD and the treatment type are resolved from their codes through nomenclatures.
        procedure.setALDFromNomenclature("MED-574");
        procedure.setTreatmentTypeFromNomenclature("DRUG");
        assertEquals("MED-574 1.2.250.1.213.1.1.4.322 En rapport avec une ALD", line(procedure.getALD()));
        assertEquals("DRUG 2.16.840.1.113883.5.4 Médicament", line(procedure.getTreatmentType()));
        VSMObservation.Immunization immunization = VSMObservationFactory.createImmunization(ID, CodeFactory.createCode(
                CdaSample.Immunization.Code.CODE, CdaSample.Immunization.Code.CODE_SYSTEM, CdaSample.Immunization.Code.DISPLAY_NAME), time(), null);
        immunization.addReason(CodeFactory.createCode(CdaSample.Immunization.Reason.CODE, CdaSample.Immunization.Reason.CODE_SYSTEM,
                CdaSample.Immunization.Reason.DISPLAY_NAME));
        // Reasons are held in a list; the first one is the code added just above.
        assertEquals(CdaSample.Immunization.Reason.CODE, ((Code) immunization.getReasons().getFirst()).getCode());
        VSMObservation.Death death = VSMObservationFactory.createDeath(ID, time());
        // The place gets its own code, and the given text is kept as its comment.
        death.setPlace(ID, "Bordeaux");
        assertEquals("31211-6 21987-3 Bordeaux", death.getCode().getCode() + " " + death.getPlace().getCode().getCode() + " "
                + death.getPlace().getComment());
    }

    @Test
    void vsmDeserializerHandsAnObservationWithoutKeysToTheBaseOne() throws Exception {
        Observation observation = ObservationFactory.createObservation(ID, CodeFactory.createCode(CdaSample.Procedure.Code.CODE,
                CdaSample.Procedure.Code.CODE_SYSTEM, CdaSample.Procedure.Code.DISPLAY_NAME), time(), null);
        ObjectMapper mapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        Observation back = new VSMObservation.VMObservationDeserializer().deserialize(
                mapper.createParser(mapper.writeValueAsString(observation)), null);
        assertEquals(line(observation.getCode()), line(back.getCode()));
    }

    @Test
    void unknownCodesAndASecondProblemAreRefused() throws CDAException {
        // Codes missing from the nomenclatures fail in the factories with CDAException; an unknown
        // rhesus or allergy type fails with VMException.
        assertThrows(CDAException.class, () -> VSMObservationFactory.createProblem(ID, "000000", time(), null));
        assertThrows(CDAException.class, () -> VSMObservationFactory.createSocialHistory(ID, "000000", null));
        assertThrows(VMException.class, () -> VSMObservationFactory.createABOGroupRhesus(ID, time(), CdaSample.ABOGroupRhesus.GROUP, "X"));
        assertThrows(VMException.class, () -> VSMObservationFactory.createAllergy(ID, "x", time(), null).setTypeFromNomenclature("X"));

        VSMObservation.Problem problem = VSMObservationFactory.createProblem(ID, CdaSample.Problem.Code.CODE, time(), null);
        SubstanceAdministration administration = SubstanceAdministrationFactory.create(ID, PosologyFactory.create());
        administration.setRelationShip(problem);
        // Setting the relationship also records the administration on the problem, so the link
        // holds in both directions.
        assertSame(administration, problem.getRelationShips().getFirst());
        // A second call with the same problem is refused.
        assertThrows(VMException.class, () -> administration.setRelationShip(problem));
    }

    @Test
    void habitusReachesCdaThroughObservationConverter() throws CDAException {
        // A limited observation takes a state and a status, both resolved with their display
        // names.
        Observation.Limited state = ObservationFactory.createLimitedObservation(ID, CodeFactory.createProblemCode(
                CdaSample.PastIllness.Code.CODE), time(), null);
        state.setState("413322009");
        state.setStatusFromNomenclature("completed");
        assertEquals("413322009 2.16.840.1.113883.6.96 Problem resolved", line(state.getState()));
        assertEquals("completed 2.16.840.1.113883.5.14 Terminé", line(state.getStatus()));
        // The JSON is read back as the base Observation type but comes back as a Limited
        // observation that keeps its state.
        Observation.Limited stateBack = (Observation.Limited) json(state, Observation.class);
        assertEquals(line(state.getState()), line(stateBack.getState()));

        // A habitus built by hand, with code, value and subject each taken from a nomenclature.
        ObservationFactory.HabitusImpl habitus = new ObservationFactory.HabitusImpl();
        habitus.setCode(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.SOCIAL_HISTORY_CODES, "74013-4"));
        habitus.setValue(CodeValueFactory.createCodeValueFromNomenclature(NomenclatureAns.SOCIAL_HISTORY_CODES,
                CdaSample.SocialHistory.ALCOOL_CODE));
        habitus.setSubject(CodeFactory.createCodeFromNomenclatureAns(NomenclatureAns.PERSONAL_RELATIONSHIP_ROLE_TYPE_CODES, "MTH"));
        habitus.setEffectiveTime(time());
        StrucDocItem item = new ObjectFactory().createStrucDocItem();

        // Converting with a fresh RefCounter writes one line into the narrative item. The
        // observation's text refers to it as "#text0001", and the subject's original text holds
        // that same reference as markup.
        POCDMT000040Observation observation = EntryConverter.convert(habitus, new String[]{CdaSample.Observation.TEMPLATE1},
                item, new RefCounter()).getObservation();
        assertEquals("74013-4 2.16.840.1.113883.6.1", observation.getCode().getCode() + " " + observation.getCode().getCodeSystem());
        assertEquals("S-32100 1.2.250.1.213.2.12", ((CD) observation.getValue().getFirst()).getCode() + " "
                + ((CD) observation.getValue().getFirst()).getCodeSystem());
        assertEquals("#text0001", observation.getText().getReference().getValue());
        assertEquals("MTH <reference value=\"#text0001\"/>", observation.getSubject().getRelatedSubject().getCode().getCode()
                + " " + observation.getSubject().getRelatedSubject().getCode().getOriginalText().getContent());
        assertEquals(CdaSample.Observation.TEMPLATE1, observation.getTemplateId().getFirst().getRoot());
        assertEquals(1, item.getContent().size());
    }

    @Test
    void substanceAdministrationHoldsPosologyAndComposition() throws CDAException {
        Posology posology = PosologyFactory.create();
        posology.setPrescriptionDate(CdaSample.MedicationUse.PRESCRIPTION_DATE);
        posology.setEndDate(CdaSample.MedicationUse.END_DATE);
        posology.setDoseQuantity(CdaSample.MedicationUse.Dose.VALUE, CdaSample.MedicationUse.Dose.UNIT);
        posology.setFrequence(CdaSample.MedicationUse.Frequency.VALUE, CdaSample.MedicationUse.Frequency.UNIT);
        Code.Medical drug = CodeFactory.createMedicalCode(CdaSample.MedicationUse.Code.CODE, CdaSample.MedicationUse.Code.CODE_SYSTEM,
                CdaSample.MedicationUse.Code.DISPLAY_NAME);
        // Created from a drug code and a posology; the ALD is set through the implementation
        // class, which is the type that exposes setALD.
        SubstanceAdministration administration = SubstanceAdministrationFactory.create(ID, drug, posology);
        ((SubstanceAdministrationFactory.SubstanceAdministrationImpl) administration).setALD("MED-574");

        // The treatment type is DRUG even though no treatment type was given.
        assertEquals("DRUG 2.16.840.1.113883.5.4 Médicament", line(administration.getTreatmentType()));
        assertEquals("En rapport avec une ALD",
                ((SubstanceAdministrationFactory.SubstanceAdministrationImpl) administration).getALD().getDisplayName());
        // The consumable keeps the same code instance and records the administration as its
        // parent.
        assertSame(drug, administration.getConsumable().getCode());
        assertSame(administration, drug.getParent());
        assertEquals("20100126 20101106", administration.getPosology().getPrescriptionDate().getValue() + " "
                + administration.getPosology().getEndDate().getValue());
        // The round trip keeps the dates, the ALD code and the treatment type.
        SubstanceAdministrationFactory.SubstanceAdministrationImpl back = json(administration,
                SubstanceAdministrationFactory.SubstanceAdministrationImpl.class);
        assertEquals("20100126 20101106 MED-574 DRUG", back.getPosology().getPrescriptionDate().getValue() + " "
                + back.getPosology().getEndDate().getValue() + " " + back.getALD().getCode() + " " + back.getTreatmentType().getCode());
        // Dose and frequency print as doubles with their units, "d" and "D", kept as given.
        assertEquals("3.0 d 3.0 D", posology.getDoseQuantity().getValue() + " " + posology.getDoseQuantity().getUnit() + " "
                + posology.getFrequence().getValue() + " " + posology.getFrequence().getUnit());

        // A composition holds the active ingredients and the excipients in separate lists; each
        // list is checked through its first element.
        PrincipeActif principeActif = PrincipeActifFactory.create();
        principeActif.setCodePA(CdaSample.MedicationUse.PrincipeActif.PA_CODE);
        principeActif.setQtePA(CdaSample.MedicationUse.PrincipeActif.PA_QTE);
        Excipient excipient = ExcipientFactory.create();
        excipient.setNomExcipient("lactose");
        administration.getConsumable().setComposition(CompositionFactory.create());
        administration.getConsumable().getComposition().addPrincipesActif(principeActif);
        administration.getConsumable().getComposition().addExcipients(excipient);
        assertEquals("52920 2.0 lactose", administration.getConsumable().getComposition().getPrincipesActifs().getFirst().getCodePA()
                + " " + principeActif.getQtePA() + " " + administration.getConsumable().getComposition().getExcipients().getFirst().getNomExcipient());
    }
}
