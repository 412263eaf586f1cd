/*
 * Maps an ObservationGrossesse to the generated CDA observation type. The fixed class code, mood
 * and completed status are set first, then the shared converters turn the template ids, code,
 * effective time and value into their CDA forms.
 */
package com.raltafen.cda.core.entry.observationGrossesse;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;

public class ObservationGrossesseConverter {

    /**
     * One ObjectFactory instance serves every call.
     */
    private static ObjectFactory factory = new ObjectFactory();

    public static POCDMT000040Observation observationGrossesseToPocObservation(ObservationGrossesse observationGrossesse, Object context, RefCounter refCounter){

        POCDMT000040Observation poc = factory.createPOCDMT000040Observation();

        poc.getClassCode().add("OBS");
        poc.setMoodCode(XActMoodDocumentObservation.EVN);
        poc.setStatusCode(Status.COMPLETED.getCs());
        poc.getTemplateId().addAll(IdConverter.convertToIIList(observationGrossesse.getTemplateId()));
        poc.setCode(CodeConverter.convertToCD(observationGrossesse.getCode()));

        poc.setEffectiveTime(TimeConverter.convertToIVLTS(observationGrossesse.getEffectiveTime()));
        // The entry's value must be non-null, since toObjectAny is called on it directly; exactly
        // one item is added to the value list.
        poc.getValue().add(observationGrossesse.getValue().toObjectAny());

        return poc;
    }
}
