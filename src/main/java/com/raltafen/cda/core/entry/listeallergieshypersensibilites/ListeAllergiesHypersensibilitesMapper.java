package com.raltafen.cda.core.entry.listeallergieshypersensibilites;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entry.allergiehypersensibilite.AllergieHypersensibilite;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Act;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040EntryRelationship;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryAct;
import com.raltafen.clm.cda.gen.XActRelationshipEntry;
import com.raltafen.clm.cda.gen.XDocumentActMood;

import java.util.Map;

/**
 * Mapper de {@link ListeAllergiesHypersensibilites}.
 */
public class ListeAllergiesHypersensibilitesMapper {
    /**
     * Constructeur privé.
     */
    private ListeAllergiesHypersensibilitesMapper() {
    }

    /**
     * Factory de la hierarchiede classe JAXB
     */
    private static final ObjectFactory factory = new ObjectFactory();

    /**
     * Convertit une {@link ListeAllergiesHypersensibilites} en {@link POCDMT000040Entry}.
     *
     * @param model Une {@link ListeAllergiesHypersensibilites}
     * @param narrativePart La partie narrative
     * @param refCounter    Le compteur de références
     * @return Un {@link POCDMT000040Entry}
     * @throws VMException Traitement de conversion en échec
     */
    public static POCDMT000040Entry listeAllergiesHypersensibilitesToPocEntry(final ListeAllergiesHypersensibilites model, final Object narrativePart, final RefCounter refCounter) throws VMException {
        POCDMT000040Entry entry = factory.createPOCDMT000040Entry();
        entry.setTypeCode(XActRelationshipEntry.DRIV);
        entry.setAct(listeAllergiesHypersensibilitesToPocAct(model, narrativePart, refCounter));
        return entry;
    }

    /**
     * Convertit une {@link ListeAllergiesHypersensibilites} en {@link POCDMT000040Act}.
     *
     * @param model Une {@link ListeAllergiesHypersensibilites}
     * @param narrativePart La partie narrative
     * @param refCounter    Le compteur de références
     * @return Un {@link POCDMT000040Act}
     * @throws VMException Traitement de conversion en échec
     */
    private static POCDMT000040Act listeAllergiesHypersensibilitesToPocAct(final ListeAllergiesHypersensibilites model, final Object narrativePart, final RefCounter refCounter) throws VMException {
        POCDMT000040Act pocAct = factory.createPOCDMT000040Act();

        pocAct.setClassCode(XActClassDocumentEntryAct.ACT);
        pocAct.setMoodCode(XDocumentActMood.EVN);
        pocAct.setStatusCode(Status.COMPLETED.getCs());
        // The act code is always a null-flavored "NA" code; the model's own code property is not
        // used here.
        pocAct.setCode(CodeConverter.convertToCD(CodeFactory.createNullFlavorCode("NA")));
        // The effective time is always a null-flavored limited time; the model's effectiveTime is
        // not written.
        pocAct.setEffectiveTime(TimeConverter.convertToIVLTS(EffectiveTimeFactory.createLimitedNullNullFlavor()));

        // A single id is written from the model, while the reverse direction reads only the first
        // id back.
        pocAct.getId().add(IdConverter.convert(model.getId()));
        pocAct.getTemplateId().addAll(IdConverter.convertToIIList(model.getTemplateIds()));

        // Allergies
        for (AllergieHypersensibilite allergie : model.getAllergies()) {
            // Each allergy builds its relationship from the counter's current value, and the
            // counter is advanced afterwards so the next allergy gets a distinct reference;
            // swapping these two calls would shift every reference by one.
            pocAct.getEntryRelationship().add(allergie.getEntryRelationship(narrativePart, refCounter));
            refCounter.getNextRef();
        }
        return pocAct;
    }

    /**
     * Convertit un {@link POCDMT000040Act} en {@link ListeAllergiesHypersensibilites}.
     *
     * @param entryAct L'act entry des allergies et hypersensibilites
     * @param map      Les refs
     * @return Un {@link ListeAllergiesHypersensibilites}
     * @throws VMException Traitement de conversion en échec
     */
    public static ListeAllergiesHypersensibilites pocActeToListeAllergiesHypersensibilites(POCDMT000040Act entryAct, Map<String, String> map) throws VMException {
        ListeAllergiesHypersensibilites uiModel = ListeAllergiesHypersensibilitesFactory.create();
        // Assumes the act has at least one id; getFirst throws on an empty id list.
        uiModel.setId(IdConverter.convert(entryAct.getId().getFirst()));


        // Allergies
        for (POCDMT000040EntryRelationship entryRelationship : entryAct.getEntryRelationship()) {
            // Only relationships carrying an observation become allergies; other relationship
            // kinds are skipped, so a round trip can drop them.
            if (entryRelationship.getObservation() != null) {
                uiModel.getAllergies().add(AllergieHypersensibilite.of(entryRelationship.getObservation(), map));
            }
        }

        // Code, effective time and template ids are not restored from the act, so code and
        // effective time stay null here.
        return uiModel;
    }
}
