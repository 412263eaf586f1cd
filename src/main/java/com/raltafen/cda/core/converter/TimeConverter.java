package com.raltafen.cda.core.converter;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.exception.CDAException;
import com.raltafen.cda.core.exception.VMException;
import com.raltafen.cda.core.factory.EffectiveTimeFactory;
import com.raltafen.clm.cda.gen.IVLTS;
import com.raltafen.clm.cda.gen.IVXBTS;
import com.raltafen.clm.cda.gen.QTY;
import com.raltafen.clm.cda.gen.SXCMTS;
import com.raltafen.clm.cda.gen.TS;

import jakarta.xml.bind.JAXBElement;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts between the EffectiveTime entities and the HL7 time types (TS, SXCM_TS, IVL_TS).
 * A Unique time is written as a value, a Limited one as low/high bounds and a WithDuration one as
 * a low bound with a width.
 */
public class TimeConverter extends UtilityConverter {

    private TimeConverter() {
    }

    /**
     * @return the IVL_TS of any EffectiveTime, null for null
     */
    public static IVLTS convertToIVLTS(EffectiveTime effectiveTime) {
        // A WithDuration time writes only what it has: a low bound when there is a value and a
        // width when there is a duration. Its nullFlavor goes on the interval itself.
        if (effectiveTime instanceof EffectiveTime.WithDuration withDuration) {
            IVLTS ivlts = factory.createIVLTS();
            setNullFlavor(ivlts, withDuration.getNullFlavor());
            if (withDuration.getValue() != null) {
                // Passing a null nullFlavor means this low bound carries only the value.
                ivlts.getRest().add(factory.createIVLTSLow(createIVXBTS(withDuration.getValue(), null)));
            }
            if (withDuration.getDuration() != null) {
                ivlts.getRest().add(factory.createIVLTSWidth(ValueConverter.createPQ(withDuration.getDuration())));
            }
            return ivlts;
        }
        if (effectiveTime instanceof EffectiveTime.Unique unique) {
            // A Unique time becomes an IVL_TS with a value attribute and no bounds.
            return convertToTime(unique);
        }
        if (effectiveTime instanceof EffectiveTime.Limited limited) {
            IVLTS ivlts = factory.createIVLTS();
            setNullFlavor(ivlts, limited.getNullFlavor());
            // A bound is written when it has a value or a nullFlavor; createIVXBTS keeps only the
            // value when both are set.
            if (limited.getLow() != null || limited.getLowNullFlavor() != null) {
                ivlts.getRest().add(factory.createIVLTSLow(createIVXBTS(limited.getLow(), limited.getLowNullFlavor())));
            }
            if (limited.getHigh() != null || limited.getHighNullFlavor() != null) {
                ivlts.getRest().add(factory.createIVLTSHigh(createIVXBTS(limited.getHigh(), limited.getHighNullFlavor())));
            }
            return ivlts;
        }
        // Null and any other kind of EffectiveTime give null.
        return null;
    }

    /**
     * @return an IVL_TS carrying the single value (or nullFlavor) of the time, null for null
     */
    public static IVLTS convertToTime(EffectiveTime.Unique unique) {
        if (unique == null) {
            return null;
        }
        IVLTS ivlts = factory.createIVLTS();
        // Unlike a bound, the value and the nullFlavor are both copied when both are set.
        ivlts.setValue(unique.getValue());
        setNullFlavor(ivlts, unique.getNullFlavor());
        return ivlts;
    }

    /**
     * @return a TS with the given value, null for null
     */
    public static TS convertToTS(String value) {
        if (value == null) {
            return null;
        }
        TS ts = factory.createTS();
        ts.setValue(value);
        return ts;
    }

    /**
     * @return a TS with the value (or nullFlavor) of the time, null for null
     */
    public static TS convertToTS(EffectiveTime.Unique unique) {
        if (unique == null) {
            return null;
        }
        TS ts = factory.createTS();
        ts.setValue(unique.getValue());
        setNullFlavor(ts, unique.getNullFlavor());
        return ts;
    }

    /**
     * @return a SXCM_TS with the value (or nullFlavor) of the time, null for null
     */
    public static SXCMTS convertToSXCMTS(EffectiveTime.Unique unique) throws VMException {
        if (unique == null) {
            return null;
        }
        SXCMTS sxcmts = factory.createSXCMTS();
        sxcmts.setValue(unique.getValue());
        setNullFlavor(sxcmts, unique.getNullFlavor());
        return sxcmts;
    }

    /**
     * Gives the raw date string(s) of a time: the value of a Unique, "low - high" of a Limited
     * (only the bound present when the other is missing); null otherwise.
     */
    public static String convertAndFormatDate(EffectiveTime effectiveTime) {
        if (effectiveTime instanceof EffectiveTime.Unique unique) {
            return unique.getValue();
        }
        if (effectiveTime instanceof EffectiveTime.Limited limited) {
            if (limited.getLow() != null && limited.getHigh() != null) {
                return limited.getLow() + " - " + limited.getHigh();
            }
            // With one bound only, that bound is returned without a separator; with neither, null.
            return limited.getLow() != null ? limited.getLow() : limited.getHigh();
        }
        return null;
    }

    /**
     * Reads the bounds (values and nullFlavors) of an IVL_TS; a bare value becomes the low bound.
     *
     * @return the Limited time, null for null
     */
    public static EffectiveTime.Limited convertToEffectiveTime(IVLTS ivlts) throws VMException {
        if (ivlts == null) {
            return null;
        }
        IVXBTS low = getBound(ivlts, "low");
        IVXBTS high = getBound(ivlts, "high");
        try {
            // A low bound's value takes precedence over the bare value. The bare value is only
            // used when there is no low bound, and bound nullFlavors are only read from bounds
            // that exist.
            EffectiveTime.Limited limited = EffectiveTimeFactory.createLimited(
                    low != null ? low.getValue() : ivlts.getValue(),
                    high != null ? high.getValue() : null,
                    low != null ? getNullFlavor(low) : null,
                    high != null ? getNullFlavor(high) : null);
            limited.setNullFlavor(getNullFlavor(ivlts));
            return limited;
        } catch (CDAException e) {
            throw new VMException(e.getMessage(), e);
        }
    }

    /**
     * @param limited true to always read a Limited time; false to read an IVL_TS that only
     *                carries a value (or a nullFlavor) as a Unique time
     * @return the time, null for null
     */
    public static EffectiveTime convertToEffectiveTime(IVLTS ivlts, boolean limited) throws VMException {
        // With limited false, only an IVL_TS without low and high reads as Unique; any bound
        // forces a Limited. A null ivlts still gives null through the other method.
        if (!limited && ivlts != null && getBound(ivlts, "low") == null && getBound(ivlts, "high") == null) {
            return convertToEffectiveTimeUnique(ivlts);
        }
        return convertToEffectiveTime(ivlts);
    }

    /**
     * Reads the value (or, failing it, the low bound) of an IVL_TS as a Unique time.
     *
     * @return the Unique time, null for null
     */
    public static EffectiveTime.Unique convertToEffectiveTimeUnique(IVLTS ivlts) {
        if (ivlts == null) {
            return null;
        }
        String value = ivlts.getValue();
        IVXBTS low = getBound(ivlts, "low");
        // The value attribute takes precedence over the low bound; a high bound is never read
        // here.
        if (value == null && low != null) {
            value = low.getValue();
        }
        // With no value anywhere the Unique holds only the nullFlavor, which may itself be null.
        if (value == null) {
            return EffectiveTimeFactory.createUniqueNullFlavor(getNullFlavor(ivlts));
        }
        try {
            EffectiveTime.Unique unique = EffectiveTimeFactory.createUnique(value);
            unique.setNullFlavor(getNullFlavor(ivlts));
            return unique;
        } catch (CDAException e) {
            // Unchecked here, whereas convertToEffectiveTime(IVLTS) throws VMException for the
            // same failure.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * @param length length of an HL7 date string
     * @return the DateTimeFormatter pattern that reads a date string of that length
     */
    public static String getFormatterDate(int length) {
        // 17 and 19 are the 12 and 14 digit forms plus a five character offset: 12 + 5 = 17 and 14
        // + 5 = 19. Any other length throws.
        return switch (length) {
            case 4 -> EffectiveTime.yyyy;
            case 6 -> EffectiveTime.yyyyMM;
            case 8 -> EffectiveTime.yyyyMMdd;
            case 12 -> EffectiveTime.yyyyMMddHHmm;
            case 14 -> EffectiveTime.yyyyMMddHHmmss;
            case 17 -> EffectiveTime.yyyyMMddHHmmZ;
            case 19 -> EffectiveTime.yyyyMMddHHmmssZ;
            default -> throw new IllegalArgumentException("Unsupported date length : " + length);
        };
    }

    /**
     * @param length length of an HL7 date string
     * @return the DateTimeFormatter pattern that displays such a date in the narrative part:
     *         year, month/year or day/month/year
     */
    public static String getFormatterStringFromDate(int length) {
        // Every length other than 4 or 6 shows day, month and year, so the time of day is dropped.
        // Unlike getFormatterDate, an unknown length does not throw.
        return switch (length) {
            case 4 -> "yyyy";
            case 6 -> "MM/yyyy";
            default -> "dd/MM/yyyy";
        };
    }

    private static IVXBTS createIVXBTS(String value, String nullFlavor) {
        IVXBTS ivxbts = factory.createIVXBTS();
        ivxbts.setValue(value);
        // A bound never carries both a value and a nullFlavor.
        if (value == null) {
            setNullFlavor(ivxbts, nullFlavor);
        }
        return ivxbts;
    }

    private static IVXBTS getBound(IVLTS ivlts, String name) {
        // Elements with another name or another value type are skipped; the first match wins.
        for (JAXBElement<? extends QTY> element : ivlts.getRest()) {
            if (name.equals(element.getName().getLocalPart()) && element.getValue() instanceof IVXBTS ivxbts) {
                return ivxbts;
            }
        }
        return null;
    }

    private static void setNullFlavor(TS ts, String nullFlavor) {
        // Null or blank nullFlavors are not added.
        if (StringUtils.isNotBlank(nullFlavor)) {
            ts.getNullFlavor().add(nullFlavor);
        }
    }

    private static String getNullFlavor(TS ts) {
        // Only the first nullFlavor is read; none gives null.
        return ts.getNullFlavor().isEmpty() ? null : ts.getNullFlavor().get(0);
    }
}
