/*
 * Creates medical device entries through a factory that cannot be instantiated. The implementation
 * keeps all device data in plain fields and relies on EntryAbs for members not declared here, such
 * as the comment the mapper reads. It overrides getEntry so that conversion to CDA goes through
 * DispositifMedicalMapper with the given narrative struct and counter.
 */
package com.raltafen.cda.core.entry.dispositifmedical;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DispositifMedicalFactory {

    /**
     * Private so the class is used only through its static create method.
     */
    private DispositifMedicalFactory(){

    }

    public static DispositifMedical create() {
        return new DispositifMedicalImpl();
    }

    /**
     * Mutable bean whose fields all start null; the mapper picks between device participant and
     * plain code by whether playingDevice is null.
     */
    public static class DispositifMedicalImpl extends EntryAbs implements DispositifMedical {

        private EffectiveTime effectiveTime;
        private Code playingDevice;
        private Id idDispositifMedical;
        private String typeNarrative;
        private Id idFourniture;
        private Code code;

        /**
         * Delegates to the mapper, which throws VMException unless struct is a StrucDocTable.
         */
        @Override
        public POCDMT000040Entry getEntry(final Object struct, final RefCounter refCounter) throws VMException {
            return DispositifMedicalMapper.dispositifMedicalToPocEntry(this, struct, refCounter);
        }

        /**
         * Returns a fresh list of two ids on every call; with no setter, the template ids are the
         * same for every instance.
         */
        @Override
        public List<Id> getTemplateIds() {
            return new ArrayList<>(Arrays.asList(
                    IdFactory.create("2.16.840.1.113883.10.20.1.34"),
                    IdFactory.create("1.2.250.1.213.1.1.3.20")));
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
        public Code getPlayingDevice() {
            return playingDevice;
        }

        @Override
        public void setPlayingDevice(Code playingDevice) {
            this.playingDevice = playingDevice;
        }

        @Override
        public Id getIdDispositifMedical() {
            return idDispositifMedical;
        }

        @Override
        public void setIdDispositifMedical(Id idDispositifMedical) {
            this.idDispositifMedical = idDispositifMedical;
        }

        @Override
        public String getTypeNarrative() {
            return typeNarrative;
        }

        @Override
        public void setTypeNarrative(String typeNarrative) {
            this.typeNarrative = typeNarrative;
        }

        @Override
        public Id getIdFourniture() {
            return idFourniture;
        }

        @Override
        public void setIdFourniture(Id idFourniture) {
            this.idFourniture = idFourniture;
        }

        @Override
        public Code getCode() {
            return code;
        }

        @Override
        public void setCode(Code code) {
            this.code = code;
        }
    }

}
