package com.raltafen.cda.core.helper;

import com.raltafen.cda.core.entity.EffectiveTime;
import com.raltafen.cda.core.exception.CDAException;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parses and formats the HL7 TS date strings of the documents (yyyy to yyyyMMddHHmmss, with or
 * without a zone offset such as +0100).
 */
public class TimeParserAndFormatter {
	private static final Logger logger = LogManager.getLogger(TimeParserAndFormatter.class);

	private static final TimeParserAndFormatter INSTANCE = new TimeParserAndFormatter();

	/** Accepted patterns; each one is told apart by the length of the value. */
	private static final String[] PATTERNS = { EffectiveTime.yyyy, EffectiveTime.yyyyMM, EffectiveTime.yyyyMMdd,
			EffectiveTime.yyyyMMddHHmm, EffectiveTime.yyyyMMddHHmmss, EffectiveTime.yyyyMMddHHmmZ,
			EffectiveTime.yyyyMMddHHmmssZ };

	private TimeParserAndFormatter() {
	}

	public static TimeParserAndFormatter getInstance() {
		return INSTANCE;
	}

	/**
	 * Formats a date with a SimpleDateFormat pattern, in the default time zone.
	 */
	public String format(Date date, String pattern) {
		// A new SimpleDateFormat per call, because that class is not thread-safe and the single
		// INSTANCE is shared.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * @return true when the value is a date in one of the accepted patterns; false for null or any
	 *         other value
	 */
	public boolean checkFormat(String value) throws CDAException {
		if (value == null) {
			return false;
		}
		if (tryParse(value) == null) {
			// Only logged; the caller just gets false.
			logger.warn("Unsupported date format : {}", value);
			return false;
		}
		return true;
	}

	/**
	 * Parses a date in one of the accepted patterns.
	 *
	 * @throws CDAException when the value is null or in no accepted pattern
	 */
	public Date parse(String value) throws CDAException {
		Date date = value == null ? null : tryParse(value);
		if (date == null) {
			throw new CDAException("Unsupported date format : " + value);
		}
		return date;
	}

	private static Date tryParse(String value) {
		// Digits only, optionally followed by a sign and four digits such as +0100. Values with
		// separators are rejected before any pattern is tried.
		if (!value.matches("\\d+([+-]\\d{4})?")) {
			return null;
		}
		for (String pattern : PATTERNS) {
			// Z stands for a five character offset such as +0100
			int length = pattern.endsWith("Z") ? pattern.length() + 4 : pattern.length();
			// For example, yyyyMMddHHmmZ is 13 characters long, so it matches values of 17: twelve
			// digits plus a five character offset. No two patterns share a length, so at most one
			// is tried.
			if (value.length() == length) {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				// Strict parsing rejects a month of 13 or a day of 32 instead of rolling it over.
				format.setLenient(false);
				ParsePosition position = new ParsePosition(0);
				Date date = format.parse(value, position);
				// The whole value must be consumed, or the value is rejected.
				return position.getIndex() == value.length() ? date : null;
			}
		}
		return null;
	}
}
