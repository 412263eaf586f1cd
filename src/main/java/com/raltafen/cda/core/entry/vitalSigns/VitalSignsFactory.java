/*
 * Creates vital-signs entries and holds their concrete class, which stores a mutable effective
 * time and list of observed signs while returning fixed template ids and a fixed code. Objects are
 * built empty or with an id, then filled through the setters or by VitalSignsMapper when a
 * document is read. getEntry writes them out by handing the whole object to
 * VitalSignsMapper.vitalSignsToPocEntry with the caller's narrative list and reference counter.
 */
package com.raltafen.cda.core.entry.vitalSigns;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.EntryAbs;
import com.raltafen.cda.core.entity.Id;
import com.raltafen.cda.core.entity.RefCounter;
import com.raltafen.cda.core.entry.vitalSignObserved.VitalSignObserved;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.CodeFactory;
import com.raltafen.cda.core.factory.IdFactory;
import com.raltafen.clm.cda.gen.POCDMT000040Entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Factory class to create a VitalSign
 */
public class VitalSignsFactory {

    /**
     * Creates an empty VitalSigns entry
     *
     * @return interface containing the vital signs
     */
    public static VitalSigns create() {
        // Starts with no effective time and an empty list of observed signs.
        return new VitalSignsImpl();
    }

    /*
     * Creates a VitalSigns
     * @param id : initial id for the vitals signs
     */
    public static VitalSigns create(Id id) {
        return new VitalSignsImpl(id);
    }


    /*
     * implementation class VitalSigns
     */
    public static class VitalSignsImpl extends EntryAbs implements VitalSigns {

        private EffectiveTime.Unique effectiveTime;


        /**
         * Initialised so that add and the mapper's loop work on a fresh object;
         * setVitalSignObserved can replace it, even with null.
         */
        private List<VitalSignObserved> vitalSignObserved = new ArrayList<>();

        public VitalSignsImpl() {

        }

        public VitalSignsImpl(Id id) {
            // setId is inherited from EntryAbs.
            this.setId(id);
        }


        @Override
        public List<Id> getTemplateIds() {
            // A new list is built on every call, so changes a caller makes to the result are not
            // kept and the four ids cannot differ between instances.
            return new ArrayList<Id>(
                    Arrays.asList(
                            IdFactory.create("2.16.840.1.113883.10.20.1.32"),
                            IdFactory.create("2.16.840.1.113883.10.20.1.35"),
                            IdFactory.create("1.3.6.1.4.1.19376.1.5.3.1.4.13.1"),
                            IdFactory.create("1.2.250.1.213.1.1.3.49")
                    )
            );
        }

        @Override
        public EffectiveTime.Unique getEffectiveTime() {
            return this.effectiveTime;
        }

        @Override
        public void setEffectiveTime(EffectiveTime.Unique effectiveTime) {
            this.effectiveTime = effectiveTime;
        }


        @Override
        public Code.Default getCode() {
            // Returns a new code object on each call; the value is fixed and has no setter.
            return CodeFactory.createCode("85353-1", "2.16.840.1.113883.6.1", "LOINC", "Signes vitaux");
        }

        @Override
        public List<VitalSignObserved> getVitalSignsObserved() {
            return vitalSignObserved;
        }

        @Override
        public void addVitalSignObserved(VitalSignObserved vitalSignObserved) {
            this.vitalSignObserved.add(vitalSignObserved);
        }

        @Override
        public void setVitalSignObserved(List<VitalSignObserved> vitalSignObserved) {
            // Stores the caller's list itself, so later changes to that list show through; a null
            // list makes add and mapping throw NullPointerException.
            this.vitalSignObserved = vitalSignObserved;
        }


        @Override
        public POCDMT000040Entry getEntry(Object narrativePart, RefCounter refCounter) throws VMException {
            return VitalSignsMapper.vitalSignsToPocEntry(this, narrativePart, refCounter);

        }

    }
}
