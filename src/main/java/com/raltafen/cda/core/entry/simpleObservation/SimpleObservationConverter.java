/*
 * Converts between the SimpleObservation model and the generated CDA entry and observation
 * objects, in both directions. Outbound, simpleObservationToPocEntry accepts only a table as
 * narrative part and hands it to simpleObservationToPocObservation. That method fills the
 * observation and adds a two-cell row to the table: the code's display name, then the value's
 * narrative. The RefCounter is passed on to EDConverter for the text reference. Inbound,
 * pocEntryToSimpleObservation rebuilds the id, effective time, code and first value from an
 * entry's observation.
 */
package com.raltafen.cda.core.entry.simpleObservation;

import com.raltafen.cda.core.converter.CodeConverter;
import com.raltafen.cda.core.converter.EDConverter;
import com.raltafen.cda.core.converter.IdConverter;
import com.raltafen.cda.core.converter.TimeConverter;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.Status;
import com.raltafen.cda.core.entity.value.ValueConverter;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.util.NarrativePart;
import com.raltafen.clm.cda.gen.ObjectFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.StrucDocTable;
import com.raltafen.clm.cda.gen.StrucDocTd;
import com.raltafen.clm.cda.gen.StrucDocTr;
import com.raltafen.clm.cda.gen.XActMoodDocumentObservation;

public class SimpleObservationConverter {
    /**
     * One static ObjectFactory is shared by all conversions for creating generated objects and
     * table cells.
     */
    private static final ObjectFactory factory = new ObjectFactory();
    private static final String OBS = "OBS";

    public static POCDMT000040Observation simpleObservationToPocObservation(SimpleObservation simpleObservation,
                                                                            StrucDocTable tableAtRoot,
                                                                            RefCounter refCounter) {
        POCDMT000040Observation pocObs = factory.createPOCDMT000040Observation();
        // The row is obtained from the table before the cells exist; the cells are only attached
        // to it at the end of the method.
        StrucDocTr trBody = NarrativePart.generateTrBody(tableAtRoot);
        pocObs.setMoodCode(XActMoodDocumentObservation.EVN);
        pocObs.getClassCode().add(OBS);
        // Negation is the inverse of isEventOccured: a BoolValue holding false or null gives
        // negationInd true, and any other value type gives false.
        pocObs.setNegationInd(!simpleObservation.isEventOccured());
        pocObs.getTemplateId().addAll(IdConverter.convertToIIList(simpleObservation.getTemplateId()));
        pocObs.getId().add(IdConverter.convert(simpleObservation.getId()));
        // Status is always completed, whatever the observation holds.
        pocObs.setStatusCode(Status.COMPLETED.getCs());
        pocObs.setCode(CodeConverter.convertToCD(simpleObservation.getCode()));
        pocObs.getValue().add(simpleObservation.getValue().toObjectAny());
        pocObs.setEffectiveTime(TimeConverter.convertToIVLTS(simpleObservation.getEffectiveTime()));
        StrucDocTd tdObsCode = factory.createStrucDocTd();
        // Reads the display name from the converted code, so it depends on setCode having run just
        // above.
        tdObsCode.getContent().add(pocObs.getCode().getDisplayName());
        StrucDocTd tdObsValue = factory.createStrucDocTd();
        // The value's narrative, the empty value cell and the shared counter go to EDConverter
        // together, so the observation text and the value cell come from one call.
        pocObs.setText(EDConverter.toEd(simpleObservation.getValue().getNarrativePart(),
                tdObsValue, refCounter));
        // Adding the code cell first makes the code column precede the value column.
        NarrativePart.addTdToTr(trBody, tdObsCode);
        NarrativePart.addTdToTr(trBody, tdObsValue);
        return pocObs;
    }

    public static POCDMT000040Entry simpleObservationToPocEntry(SimpleObservation simpleObservation, Object narrativePart,
                                                                RefCounter refCounter) throws VMException {
        POCDMT000040Entry pocEntry = factory.createPOCDMT000040Entry();
        // A null narrative part also fails this instanceof test and so leads to the VMException.
        if (narrativePart instanceof StrucDocTable) {
            pocEntry.setObservation(simpleObservationToPocObservation(simpleObservation, (StrucDocTable) narrativePart, refCounter));
        } else {
            throw new VMException("Simple observation should have a table narrative part");
        }

        return pocEntry;
    }

    /**
     * Expects an entry holding an observation with at least one value; the first value is converted
     * and the others are ignored. A missing observation or an empty value list throws a
     * runtime exception, not VMException.
     */
    public static SimpleObservation pocEntryToSimpleObservation(POCDMT000040Entry pocEntry) throws VMException {
        // Template ids and negationInd are not read back; once rebuilt, isEventOccured depends
        // only on the converted value.
        POCDMT000040Observation pocDocObseravation = pocEntry.getObservation();
        SimpleObservation res = SimpleObservationFactory.createSimpleObservation();
        res.setId(IdConverter.convert(pocDocObseravation.getId()));
        res.setEffectiveTime(TimeConverter.convertToEffectiveTime(pocDocObseravation.getEffectiveTime()));
        res.setCode(CodeConverter.convert(pocDocObseravation.getCode()));
        // Only index 0 is used, so a second value in the observation is lost on reading.
        res.setValue(ValueConverter.anyObjectToValue(pocDocObseravation.getValue().get(0)));
        return res;
    }
}
