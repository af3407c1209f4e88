package com.dranetor.proxy.remoteagent;

/**
 * Format in which the server reports page numbers. Instances are shared and compared by reference.
 */
public final class PageNumberFormat {

	public static final int _numeric = 0;

	public static final PageNumberFormat numeric = new PageNumberFormat(_numeric);

	/**
	 * The format a new request starts with.
	 */
	public static final PageNumberFormat INITIAL_FORMAT = numeric;

	/**
	 * The format used when none is set.
	 */
	public static final PageNumberFormat FALLBACK_FORMAT = numeric;

	private int index = 0;

	private PageNumberFormat(int val) {
		index = val;
	}

	public static final PageNumberFormat from_int(int i) {
		switch (i) {
			case _numeric: return numeric;
			default: throw new IndexOutOfBoundsException();
		}
	}

	/**
	 * Parses the text written by toString; any other text, or null, gives null.
	 */
	public static final PageNumberFormat fromString(String s) {
		if ("Numeric".equals(s)) {
			return numeric;
		}
		return null;
	}

	public String toString() {
		switch (index) {
			case _numeric: return "Numeric";
			default: return null;
		}
	}

	public int value() {
		return index;
	}
}
