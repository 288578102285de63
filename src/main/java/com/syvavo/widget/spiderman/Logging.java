/*
 * Builds log tags by adding the app prefix and cutting the result to 23 characters; because the
 * prefix is 13 characters long, only the first 10 characters of the name survive.
 */
package com.syvavo.widget.spiderman;

/**
 * Log tags for the clock widget.
 */
public final class Logging {
	private Logging() {
	}

	/** The name under the app's prefix, cut to the 23 characters a log tag may have. */
	public static String makeTag(String name) {
		String tag = "SpidermanLWP:" + name;
		return tag.length() > 23 ? tag.substring(0, 23) : tag;
	}
}
