/*
 * Builds posology objects that hold the timing, amounts, episode, renewal count and free text of a
 * prescription or delivery. Each call to the static create returns a new PosologyImpl with every
 * field unset. The getters for prescription date, duration, frequency, dose quantity and episode
 * fill an empty field with a default from EffectiveTimeFactory, ValueUnitPairFactory or
 * CodeFactory and store it. The isXxxNull methods let callers test a field without creating that
 * default. The overloads that take a string or a number and unit convert their input through the
 * same factories, and they are marked @JsonIgnore so Jackson does not bind them as property
 * setters.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Code;
import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.Posology;
import com.raltafen.cda.core.entity.ValueUnitPair;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * The Class PosologyFactory.
 */
public class PosologyFactory {

    /**
     * Creates and gives an interface to posology creation
     *
     * @return the Posology
     */
    public static Posology create() {
        // Instances are not shared, so changing one posology never affects another.
        return new PosologyImpl();
    }

    /**
     * The Class PosologyImpl.
     */
    public static class PosologyImpl implements Posology {


        /**
         * The Date and time of prescription or delivery .
         */
        private EffectiveTime.Unique prescriptionDate;
        /**
         * The end time of prescription or delivery .
         */
        private EffectiveTime.Unique endDate;

        /**
         * The duration of treatment.
         */
        private ValueUnitPair duration;

        /**
         * The frequence of prescription.
         */
        private ValueUnitPair frequence;

        /**
         * The dose quantity of prescription.
         */
        private ValueUnitPair doseQuantity;

        /**
         * The Episode type of posology (Actual, Prescription... ).
         */
        private Code.Episode episode;

        /**
         * Low dose quantity of prescription.
         */
        private double lowDoseQuantity;

        /**
         * High Dose quantity.
         */
        private double highDoseQuantity;

        /**
         * Le nombre de renouvellement de l’ordonnance
         */
        private Integer nbRenouvellement;

        /**
         * Free text.
         */
        private String text;

        /**
         * Instantiates a new posology implementation class
         */
        public PosologyImpl() {
            //Default constructor
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String getText() {
            return this.text;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void setText(String text) {
            this.text = text;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public EffectiveTime.Unique getPrescriptionDate() {
            // The first call stores an empty unique time, so the getter never returns null, and
            // after any call isPrescriptionDateNull returns false.
            if (prescriptionDate == null) {
                setPrescriptionDate(EffectiveTimeFactory.createUnique());
            }
            return prescriptionDate;
        }

        /**
         * Sets the prescription date.
         *
         * @param prescriptionDate the prescription date
         */
        @JsonSetter
        public void setPrescriptionDate(EffectiveTime.Unique prescriptionDate) {
            this.prescriptionDate = prescriptionDate;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ValueUnitPair getDuration() {
            if (duration == null) {
                setDuration(ValueUnitPairFactory.create());
            }
            return duration;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isDurationNull() {
            // Reads the field directly so that the check does not create a default duration the
            // way getDuration would.
            return this.duration == null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isPrescriptionDateNull() {
            return this.prescriptionDate == null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isEndDateNull() {
            return this.endDate == null;
        }

        /**
         * Sets the duration.
         *
         * @param duration the duration
         */
        public void setDuration(ValueUnitPair duration) {
            this.duration = duration;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ValueUnitPair getFrequence() {
            // Same lazy fill as getDuration: an empty pair is created once and kept, and later
            // calls return that same object.
            if (frequence == null) {
                setFrequence(ValueUnitPairFactory.create());
            }
            return frequence;
        }

        /**
         * Sets the frequence.
         *
         * @param frequence the frequence
         */
        public void setFrequence(ValueUnitPair frequence) {
            this.frequence = frequence;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ValueUnitPair getDoseQuantity() {
            // Lazily fills the dose quantity with an empty value-unit pair, so callers can set
            // parts of it without checking for null first.
            if (doseQuantity == null) {
                setDoseQuantity(ValueUnitPairFactory.create());
            }
            return doseQuantity;
        }

        /**
         * Sets the dose quantity.
         *
         * @param doseQuantity the dose quantity
         */
        public void setDoseQuantity(ValueUnitPair doseQuantity) {
            this.doseQuantity = doseQuantity;
        }

        @JsonIgnore
        @Override
        public void setPrescriptionDate(String prescriptionDate) throws CDAException {
            // The string is parsed by EffectiveTimeFactory.createUnique, so a value it rejects
            // raises CDAException and the current date is kept.
            setPrescriptionDate(EffectiveTimeFactory.createUnique(prescriptionDate));
        }


        @JsonIgnore
        @Override
        public void setFrequence(double frequence, String unite) {
            // For example, setFrequence(3, unit) stores a new pair holding 3.0 and that unit,
            // replacing any earlier frequency.
            setFrequence(ValueUnitPairFactory.create(frequence, unite));
        }

        @JsonIgnore
        @Override
        public void setDuration(double value, String unite) {
            // Replaces the duration as a whole rather than editing the pair that getDuration may
            // have created.
            setDuration(ValueUnitPairFactory.create(value, unite));

        }

        @JsonIgnore
        @Override
        public void setDoseQuantity(double value, String unite) {
            setDoseQuantity(ValueUnitPairFactory.create(value, unite));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public EffectiveTime.Unique getEndDate() {
            // Unlike the prescription date, no default is created, so this returns null until one
            // of the setEndDate overloads is called.
            return this.endDate;
        }

        /**
         * {@inheritDoc}
         */
        @JsonIgnore
        @Override
        public void setEndDate(String endDate) throws CDAException {
            // Assigns the field directly instead of calling setEndDate(EffectiveTime.Unique), so
            // only CDAException from parsing can be raised here.
            this.endDate = EffectiveTimeFactory.createUnique(endDate);
        }

        /**
         * Sets the end date.
         *
         * @param endDate the end date
         * @throws VMException declared for callers
         */
        @JsonSetter
        public void setEndDate(EffectiveTime.Unique endDate) throws VMException {
            this.endDate = endDate;
        }

        @Override
        public Code.Episode getEpisode() {
            // Lazily creates an episode code through CodeFactory.createEpisodeCode, so the result
            // is never null.
            if (this.episode == null) {
                setEpisode(CodeFactory.createEpisodeCode());
            }
            return this.episode;
        }

        @Override
        public void setEpisode(Code.Episode episode) {
            this.episode = episode;
        }

        /**
         * Low and high dose quantities are primitive doubles that start at 0.0, so an unset value
         * cannot be told apart from an explicit zero.
         */
        @Override
        public double getLowDoseQuantity() {
            return this.lowDoseQuantity;
        }

        @Override
        public void setLowDoseQuantity(double lowDoseQuantity) {
            this.lowDoseQuantity = lowDoseQuantity;
        }

        @Override
        public double getHighDoseQuantity() {
            return this.highDoseQuantity;
        }

        @Override
        public void setHighDoseQuantity(double highDoseQuantity) {
            this.highDoseQuantity = highDoseQuantity;
        }

        /**
         * Held as an Integer, so this returns null when no renewal count was set, unlike the dose
         * bounds.
         */
        @Override
        public Integer getNbRenouvellement() {
            return this.nbRenouvellement;
        }

        @Override
        public void setNbRenouvellement(Integer nbRenouvellement) {
            this.nbRenouvellement = nbRenouvellement;
        }
    }
}
