/*
 * Creates SimpleObservation instances and defines their implementation, which stores code, value
 * and effective time and passes every conversion to SimpleObservationConverter with itself as
 * argument. The id comes from EntryAbs and is read by the converter through getId. Whether the
 * event occurred is not stored but derived from the value's type and content. Template ids are a
 * fixed pair rebuilt on each call.
 */
package com.raltafen.cda.core.entry.simpleObservation;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entity.value.Value;
import com.raltafen.cda.core.entity.value.boolValue.BoolValue;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;
import com.raltafen.clm.cda.gen.POCDMT000040Observation;
import com.raltafen.clm.cda.gen.StrucDocTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.BooleanUtils;

public class SimpleObservationFactory {
    public static SimpleObservation createSimpleObservation() {
        return new SimpleObservationImpl();
    }

    public static class SimpleObservationImpl extends EntryAbs implements SimpleObservation {
        private Code code;
        private Value value;
        private EffectiveTime effectiveTime;

        @Override
        public Code getCode() {
            return code;
        }

        @Override
        public void setCode(Code code) {
            this.code = code;
        }

        @Override
        public Value getValue() {
            return value;
        }

        @Override
        public void setValue(Value value) {
            this.value = value;
        }

        @Override
        public EffectiveTime getEffectiveTime() {
            return effectiveTime;
        }

        @Override
        public void setEffectiveTime(EffectiveTime effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        @Override
        public boolean isEventOccured() {
            // A non-boolean value, null included, counts as occurred; a BoolValue counts only when
            // its content is TRUE, so FALSE or a null content gives false and the observation is
            // written with negationInd true.
            return !(this.value instanceof BoolValue) || BooleanUtils.isTrue(((BoolValue) value).getValue());
        }

        @Override
        public POCDMT000040Observation getPocObservation(StrucDocTable tableAtRoot, RefCounter refCounter) {
            return SimpleObservationConverter.simpleObservationToPocObservation(this, tableAtRoot, refCounter);
        }

        /**
         * Fails with VMException unless narrativePart is a StrucDocTable.
         */
        @Override
        public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter) throws VMException {
            return SimpleObservationConverter.simpleObservationToPocEntry(this, narrativePart, refCounter);
        }

        @Override
        public List<Id> getTemplateId() {
            // Returns a fresh mutable list each call, so changes by a caller never reach later
            // calls.
            return new ArrayList<>(Arrays.asList(IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.13"),
                    IdFactory.create("1.2.250.1.213.1.1.3.48")));
        }
    }
}
