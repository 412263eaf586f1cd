/*
 * Builds the CDA entry for a problem list from its model. The single method creates an act with
 * class ACT, mood EVN, the model's template ids and id, a code with null flavor NA and a completed
 * status. If the model has an effective time with no high bound, it sets the high bound to null
 * flavor NA on the model itself before converting the time. Each problem then adds its entry
 * relationship to the act, in list order.
 */
package com.raltafen.cda.core.entry.listeproblemes;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entry.probleme.Probleme;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Act;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.XActClassDocumentEntryAct;
import com.raltafen.clm.cda.gen.XDocumentActMood;

import org.apache.commons.lang3.StringUtils;

/**
 * Mapper de {@link ListeProblemes}.
 */
public class ListeProblemesMapper {

    /**
     * Constructeur privé.
     */
    private ListeProblemesMapper() {
    }

    /**
     * Factory de la hierarchiede classe JAXB
     */
    private static final ObjectFactory factory = new ObjectFactory();

    /**
     * Convertit une {@link ListeProblemes} en {@link POCDMT000040Entry}.
     *
     * @param model Une {@link ListeProblemes}
     * @param narrativePart La partie narrative
     * @param refCounter    Le compteur de références
     * @return Un {@link POCDMT000040Entry}
     * @throws VMException Traitement de conversion en échec
     */
    public static POCDMT000040Entry listeProblemesToPocEntry(final ListeProblemes model, final Object narrativePart, final RefCounter refCounter) throws VMException {
        POCDMT000040Entry entry = factory.createPOCDMT000040Entry();
        POCDMT000040Act act = factory.createPOCDMT000040Act();
        act.setClassCode(XActClassDocumentEntryAct.ACT);
        act.setMoodCode(XDocumentActMood.EVN);
        act.getTemplateId().addAll(IdConverter.convertToIIList(model.getTemplateIds()));
        act.getId().add(IdConverter.convert(model.getId()));
        act.setCode(CodeConverter.convertToCD(CodeFactory.createNullFlavorCode("NA")));
        // The status is always COMPLETED here, so the first test on the next condition always
        // passes and only the effective time decides whether it applies.
        act.setStatusCode(Status.COMPLETED.getCs());

        // Example: with a low bound set and a high of "" or null, the high null flavor becomes NA.
        // The model's own object is changed, not a copy.
        if (act.getStatusCode().getCode().equals(Status.COMPLETED.value()) && null != model.getEffectiveTime() && StringUtils.isBlank(model.getEffectiveTime().getHigh())) {
            model.getEffectiveTime().setHighNullFlavor("NA");
        }
        // This conversion runs after the fill-in above, so the converted interval carries the NA
        // high bound.
        act.setEffectiveTime(TimeConverter.convertToIVLTS(model.getEffectiveTime()));

        // Problemes
        for (Probleme probleme : model.getProblemes()) {
            act.getEntryRelationship().add(probleme.getEntryRelationship(narrativePart, refCounter));
            // Advances the counter after each problem so that the next problem starts from a new
            // reference value.
            refCounter.getNextRef();
        }
        entry.setAct(act);
        return entry;
    }


}
