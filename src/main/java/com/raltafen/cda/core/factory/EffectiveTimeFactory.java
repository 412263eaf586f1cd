package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.entity.ValueUnitPair;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.helper.TimeParserAndFormatter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Comparator;

/**
 * EffectiveTime entity family factory - including EffectiveTime sub entity ( Unique, Limited, Duration ).
 * <p/>
 * {@link EffectiveTime}
 * <p/>
 */
public class EffectiveTimeFactory {

    private EffectiveTimeFactory() {
    }

    /**
     * Create nullFlavored {@link com.raltafen.cda.core.entity.EffectiveTime.Unique},
     * the value attribute is replaced by nullFlavor.
     *
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Unique}
     */
    public static EffectiveTime.Unique createUniqueNullFlavor(String nullFlavor) {
        EffectiveTimeUniqueImpl unique = new EffectiveTimeUniqueImpl();
        unique.setNullFlavor(nullFlavor);
        return unique;
    }

    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.Unique} with no value.
     *
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Unique}
     */
    public static EffectiveTime.Unique createUnique() {
        // value only
        return new EffectiveTimeUniqueImpl();
    }

    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.Unique} with value.
     *
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Unique}
     */
    public static EffectiveTime.Unique createUnique(String value) throws CDAException {
        // value only
        return new EffectiveTimeUniqueImpl(value);
    }

    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.Limited} with no low and no high.
     *
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Limited}
     */
    public static EffectiveTime.Limited createLimited() {
        return new EffectiveTimeLimitedImpl();
    }


    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.Limited} with low and high value.
     * If low is null then its nullFlavor is set to "UNK".
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Limited}
     */
    public static EffectiveTime.Limited createLimited(final String low, final String high) throws CDAException {
        // Only a null low gets the UNK nullFlavor; a null high is left with no nullFlavor.
        return createLimited(low, high, "UNK", null);
    }

    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.Limited} with low and high value.
     * If high or low is null then corresponding nullFlavor is remplaced by "UNK".
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Limited}
     */
    public static EffectiveTime.Limited createLimitedWithNullFlavorByDefault(final String low, final String high) throws CDAException {
        // Both missing bounds get UNK, so createLimitedWithNullFlavorByDefault(null, "20240101")
        // sets only lowNullFlavor.
        return createLimited(low, high, "UNK", "UNK");
    }


    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.Limited} with low and high value,
     * if low or high are null then corresponding nullFlavors are remplaced by parameter valeurs passed.
     * if nullFlavor is null then corresponding nullFlavor is remplaced by null in the EffectiveTime.
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Limited}
     */
    public static EffectiveTime.Limited createLimited(final String low, final String high, final String lowNullFlavor, final String highNullFlavor) throws CDAException {
        // Building through the setters keeps the low before high check, which may throw
        // CDAException.
        EffectiveTimeLimitedImpl limited = new EffectiveTimeLimitedImpl(low, high);

        // A nullFlavor is only applied when its value is null; a given value is never overwritten
        // by a nullFlavor.
        if (high == null && highNullFlavor != null) {
            limited.setHighNullFlavor(highNullFlavor);
        }
        if (low == null && lowNullFlavor != null) {
            limited.setLowNullFlavor(lowNullFlavor);
        }

        return limited;
    }

    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.Limited} with low null flavor "UNK",
     * attribute high is null.
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Limited}
     */
    public static EffectiveTime.Limited createLimitedNullFlavor() {
        // Only low is flagged; high stays null with no nullFlavor.
        EffectiveTimeLimitedImpl limited = new EffectiveTimeLimitedImpl();
        limited.setLowNullFlavor("UNK");
        return limited;
    }

    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.Limited} with low ans high values to null flavor "UNK".
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.Limited}
     */
    public static EffectiveTime.Limited createLimitedNullNullFlavor() {
        EffectiveTimeLimitedImpl limited = new EffectiveTimeLimitedImpl();
        limited.setLowNullFlavor("UNK");
        limited.setHighNullFlavor("UNK");
        return limited;
    }

    /**
     * Create {@link com.raltafen.cda.core.entity.EffectiveTime.WithDuration} object with date value and duration value and unit code  .
     *
     * @param date {@link String}
     * @param value double
     * @param unit {@link String}
     * @return {@link com.raltafen.cda.core.entity.EffectiveTime.WithDuration}
     */
    public static EffectiveTime.WithDuration createWithDuration(final String date, double value, String unit) throws VMException {
        // value + duration
        // The date bypasses format checking, unlike the Unique and Limited paths.
        return new WithDurationImpl(date, ValueUnitPairFactory.create(value, unit));
    }

    public static abstract class EffectiveTimeAbsImpl implements EffectiveTime {

        private String nullFlavor;

        public String getNullFlavor() {
            return nullFlavor;
        }

        public void setNullFlavor(String nullFlavor) {
            this.nullFlavor = nullFlavor;
        }
    }

    /**
     * Implementation for {@link com.raltafen.cda.core.entity.EffectiveTime.Limited} composed of low and high attributes.
     */
    @JsonDeserialize(as = EffectiveTimeLimitedImpl.class)
    public static class EffectiveTimeLimitedImpl extends EffectiveTimeAbsImpl implements EffectiveTime.Limited{

        /**
         * Compares values only over their shared prefix, so dates of different precision compare
         * at the coarser one.
         */
        private static Comparator VALUE_COMPARATOR = new TimeValueComparator();

        private String low;

        private String high;

        private String lowNullFlavor;

        private String highNullFlavor;

        public EffectiveTimeLimitedImpl() {

        }

        EffectiveTimeLimitedImpl(String low, String high) throws CDAException {
            setLow(low);
            setHigh(high);
        }

        @Override
        public String getLow() {
            return low;
        }

        @Override
        public void setLow(String low) throws CDAException {
            // reject a low after high, then store low when well formed
            // Comparing against the stored high lets the constructor set low first without a
            // check, then check on setHigh.
            if ( high != null && low != null && VALUE_COMPARATOR.compare(low, getHigh()) > 0) {
                throw new CDAException("low " + low + " value can not be set to a date after high, " + getHigh());
            }
            if (TimeParserAndFormatter.getInstance().checkFormat(low)) {
                this.low = low;
            }
        }

        @Override
        public String getHigh() {
            return high;
        }

        @Override
        public void setHigh(String high) throws CDAException {
            // reject a high before low, then store high when well formed
            // Equal prefixes pass, so low 2024 and high 20240101 is accepted.
            if ( low != null && high != null && VALUE_COMPARATOR.compare(high, getLow()) < 0) {
                throw new CDAException("high (" + high +") value can not be set to a date before low, " + getLow());
            }
            if (TimeParserAndFormatter.getInstance().checkFormat(high)) {
                this.high = high;
            }
        }


        @Override
        public String toString() {
            return getLow() + "-" + getHigh();
        }

        public String getLowNullFlavor() {
            return lowNullFlavor;
        }

        public void setLowNullFlavor(String lowNullFlavor) {
            this.lowNullFlavor = lowNullFlavor;
        }

        public String getHighNullFlavor() {
            return highNullFlavor;
        }

        public void setHighNullFlavor(String highNullFlavor) {
            this.highNullFlavor = highNullFlavor;
        }
    }

    public static abstract class WithValueAbs extends EffectiveTimeAbsImpl implements EffectiveTime.Unique {

        private String value;

        protected WithValueAbs() {}

        WithValueAbs(String value) throws CDAException {
            setValue(value);
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public void setValue(String value) throws CDAException {
            // A badly formed value leaves the previous value unchanged instead of clearing it.
            if (TimeParserAndFormatter.getInstance().checkFormat(value)) {
                this.value = value;
            }
        }

        /**
         * Stores the value with no format check; used where the date must be kept exactly as
         * received.
         */
        public void setValueWithoutParser(String value) throws VMException {
             this.value = value;
        }
    }

    /**
     * Implementation for {@link com.raltafen.cda.core.entity.EffectiveTime.Unique} composed of value.
     */
    @JsonDeserialize(as = EffectiveTimeUniqueImpl.class)
    public static class EffectiveTimeUniqueImpl extends WithValueAbs {

        public EffectiveTimeUniqueImpl() {

        }

        EffectiveTimeUniqueImpl(String value) throws CDAException {
            super(value);
        }

        @Override
        public String toString() {
            return getValue();
        }
    }

    /**
     * Implementation for {@link com.raltafen.cda.core.entity.EffectiveTime.WithDuration} composed of value with duration.
     */
    @JsonDeserialize(as = WithDurationImpl.class)
    public static class WithDurationImpl extends WithValueAbs implements EffectiveTime.WithDuration{

        private ValueUnitPair duration;

        public WithDurationImpl() {

        }

        WithDurationImpl(String date, ValueUnitPair duration) throws VMException {
            setValueWithoutParser(date);
            setDuration(duration);
        }

        @Override
        public void setDuration(ValueUnitPair duration) {
            this.duration = duration;
        }

        @Override
        public ValueUnitPair getDuration() {
            return duration;
        }

        @Override
        public String toString() {
            // Without a duration, the value is followed by empty parentheses.
            return getValue() + ((getDuration() != null) ? " (" + getDuration().toString() + ")" : "()");
        }
    }

    private static class TimeValueComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            if (o1 == null && o2 == null) return 0;
            // A null sorts after any value, so a null bound never counts as earlier than a set
            // one.
            if (o1 == null) return 1;
            if (o2 == null) return -1;

            String c1 = (String) o1;
            String c2 = (String) o2;
            int len = Math.min(c1.length(), c2.length());
            // For example 202401 against 20240115 compares 202401 with 202401 and returns 0.
            return c1.substring(0, len).compareTo(c2.substring(0, len));
        }
    }
}
