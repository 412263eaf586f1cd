/*
 * Builds Name values holding either one free-form name string or structured parts: prefix, given,
 * birth givens, family, used name, used given and suffix. Each create overload maps to one
 * constructor, and the five-argument one chains to the prefix, family and birth givens one before
 * adding the used name and used given. toString prints the free-form name when it is non-empty and
 * otherwise lists the structured parts. getPrenomNaissanceForDatamatrix joins the birth givens
 * into one upper-case string.
 */
package com.raltafen.cda.core.factory;

import com.raltafen.cda.core.entity.Name;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class NameFactory {

	private NameFactory() {}

	public static Name create() {
		return new NameImpl();
	}

	/**
	 * The second argument is the given name here, while the list overload below takes family
	 * second; a String third argument selects this overload.
	 */
	public static Name create(final String prefix, final String given, final String family) {
		return new NameImpl(prefix, given, family);
	}

	public static Name create(final String prefix, final String family, final List<String> birthGivens) {
		return new NameImpl(prefix, family, birthGivens);
	}

	public static Name create(final String prefix, final List<String> birthGivens, final String family, final String usedName, final String usedGiven) {
		return new NameImpl(prefix, birthGivens, family, usedName, usedGiven);
	}

	public static Name create(final String name) {
		return new NameImpl(name);
	}

	/**
	 * Resolves to the three-String constructor because family is a String, leaving prefix and
	 * given null.
	 */
	public static Name createFamily(final String family) {
		return new NameImpl(null, null, family);
	}

	/**
	 * The Class NameImpl.
	 */
	public static class NameImpl implements Name {

		/** The prefix. */
		private String prefix;

		/** The used given. */
		private String usedGiven;

		/** The given. */
		private String given;

		/** The birth givens. */
		private List<String> birthGivens = new ArrayList<>();

		/** The family. */
		private String family;

		/** The name. */
		private String name;

		/** The used name. */
		private String usedName;

		/** The suffix. */
		private String suffix;

		public NameImpl() {}

		public NameImpl(final String name) {
			this.setName(name);
		}

		/**
		 * Chaining sets prefix, family and birth givens first; the list is stored as passed and
		 * may be null.
		 */
		NameImpl(final String prefix, final List<String> birthGivens, final String family, final String usedName, final String usedGiven) {
			this(prefix, family, birthGivens);
			this.setUsedName(usedName);
			this.setUsedGiven(usedGiven);
		}

		NameImpl(final String prefix, final String family, final List<String> birthGivens) {
			this.setPrefix(prefix);
			this.setFamily(family);
			this.setBirthGivens(birthGivens);
		}

		NameImpl(final String prefix, final String given, final String family) {
			this.setPrefix(prefix);
			this.setGiven(given);
			this.setFamily(family);
		}

		@Override
		public String getPrefix() {
			return prefix;
		}

		@Override
		public void setPrefix(final String prefix) {
			this.prefix = prefix;
		}

		@Override
		public void setGiven(String given) {
			this.given = given;
		}

		@Override
		public String getUsedGiven() {
			return usedGiven;
		}

		@Override
		public void setUsedGiven(final String usedGiven) {
			this.usedGiven = usedGiven;
		}

		@Override
		public List<String> getBirthGivens() {
			return birthGivens;
		}

		/**
		 * Replaces the default empty list with the caller's list by reference; a null here makes
		 * getPrenomNaissanceForDatamatrix throw NullPointerException.
		 */
		@Override
		public void setBirthGivens(final List<String> birthGivens) {
			this.birthGivens = birthGivens;
		}

		@Override
		public String getFamily() {
			return family;
		}

		@Override
		public String getGiven() {
			return given;
		}

		@Override
		public void setFamily(final String family) {
			this.family = family;
		}

		@Override
		public String toString() {
			// The given field is not printed. Example: name null, family "B", prefix "A", birth
			// givens empty and the rest null gives "name={B, null, [], A, null, null}".
			return new StringBuilder("name={").append(StringUtils.isEmpty(name) ? family + ", " + usedGiven + ", " + birthGivens + ", " + prefix + ", " + usedName + ", " + suffix : name)
				.append("}")
				.toString();
		}

		@Override
		public String getUsedName() {
			return usedName;
		}

		@Override
		public void setUsedName(final String usedName) {
			this.usedName = usedName;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public void setName(final String name) {
			this.name = name;
		}

		@Override
		public void setSuffix(final String suffix) {
			this.suffix = suffix;
		}

		@Override
		public String getSuffix() {
			return suffix;
		}

		@Override
		public String getPrenomNaissanceForDatamatrix() {
			// Null or blank entries are dropped before joining with single spaces, so ["ab", " ",
			// "cd"] gives "AB CD" and an empty list gives "". toUpperCase uses the default locale.
			return birthGivens.stream().filter(StringUtils::isNotBlank).collect(Collectors.joining(" ")).toUpperCase();
		}
	}
}
