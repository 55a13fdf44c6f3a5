/*
 * Static string helpers: justification with a fill character, literal and recursive replacement,
 * one-sided trimming, space collapsing, splitting on a character, parsing of character and integer
 * sets written as tokens separated by ',' or ';', plurals and joining.
 */
package org.brametro.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class StringToolbox {

	private StringToolbox() {
	}

	/**
	 * Pads <code>s</code> with spaces on the right up to <code>length</code>; a longer string is
	 * returned as it is.
	 * @throws NullPointerException if s is null
	 */
	public static String leftJustisfy(String s, int length) {
		return leftJustisfy(s, length, ' ');
	}

	public static String leftJustisfy(String s, int length, char fill) {
		return s + padding(length - s.length(), fill);
	}

	/**
	 * Pads <code>s</code> with spaces on the left up to <code>length</code>; a longer string is
	 * returned as it is.
	 * @throws NullPointerException if s is null
	 */
	public static String rightJustisfy(String s, int length) {
		return rightJustisfy(s, length, ' ');
	}

	public static String rightJustisfy(String s, int length, char fill) {
		return padding(length - s.length(), fill) + s;
	}

	private static String padding(int count, char fill) {
		return String.valueOf(fill).repeat(Math.max(0, count));
	}

	/**
	 * Replaces each occurrence of <code>oldStr</code> in one pass, from left to right; the
	 * inserted text is not searched again. An empty <code>oldStr</code> changes nothing.
	 */
	public static String replace(String s, String oldStr, String newStr) {
		// String.replace would insert newStr between every character for an empty oldStr
		return (oldStr.length() == 0) ? s : s.replace(oldStr, newStr);
	}

	/**
	 * Replaces <code>oldStr</code> until none is left, so "eee" with "ee" to "e" gives "e".
	 * @throws IllegalArgumentException if newStr contains oldStr, which would never end
	 */
	public static String replaceRecursively(String s, String oldStr, String newStr) {
		if (oldStr.length() == 0) {
			return s;
		}
		if (newStr.contains(oldStr)) {
			throw new IllegalArgumentException("[" + newStr + "] contains [" + oldStr + "]");
		}
		while (s.contains(oldStr)) {
			s = replace(s, oldStr, newStr);
		}
		return s;
	}

	/**
	 * Removes the leading white space (characters up to ' ', as {@link String#trim()} does).
	 */
	public static String trimLeft(String s) {
		int start = 0;
		while ((start < s.length()) && (s.charAt(start) <= ' ')) {
			start++;
		}
		return s.substring(start);
	}

	/**
	 * Removes the trailing white space (characters up to ' ', as {@link String#trim()} does).
	 */
	public static String trimRight(String s) {
		int end = s.length();
		while ((end > 0) && (s.charAt(end - 1) <= ' ')) {
			end--;
		}
		return s.substring(0, end);
	}

	/**
	 * Each run of spaces becomes a single space.
	 */
	public static String collapseWhitespaces(String s) {
		return replaceRecursively(s, "  ", " ");
	}

	/**
	 * Splits on <code>separator</code>. With returnEmptyTokens, the empty tokens between, before
	 * and after separators are kept ("," gives two); without, they are dropped. An empty string
	 * gives no token.
	 */
	public static String[] split(String s, char separator, boolean returnEmptyTokens) {
		List<String> tokens = new ArrayList<>();
		if (s.length() > 0) {
			int from = 0;
			while (true) {
				int index = s.indexOf(separator, from);
				String token = (index < 0) ? s.substring(from) : s.substring(from, index);
				if (returnEmptyTokens || (token.length() > 0)) {
					tokens.add(token);
				}
				if (index < 0) {
					break;
				}
				from = index + 1;
			}
		}
		return tokens.toArray(new String[tokens.size()]);
	}

	/**
	 * Parses characters separated by ',' or ';', such as "a,b;c".
	 * @return the set of {@link Character}
	 * @throws IllegalArgumentException if s is null or a token is not a single character
	 */
	public static Set<Character> parseCharacterSet(String s) {
		Set<Character> result = new TreeSet<>();
		for (String token : setTokens(s)) {
			if (token.length() != 1) {
				throw new IllegalArgumentException("[" + token + "] is not a single character in [" + s + "]");
			}
			result.add(token.charAt(0));
		}
		return result;
	}

	/**
	 * Parses integers and inclusive ranges separated by ',' or ';', such as "1-3;5".
	 * @return the set of {@link Integer}
	 * @throws IllegalArgumentException if s is null or a token is neither an integer nor a range
	 */
	public static Set<Integer> parseIntSet(String s) {
		Set<Integer> result = new TreeSet<>();
		for (String token : setTokens(s)) {
			try {
				int dash = token.indexOf('-');
				if (dash < 0) {
					result.add(Integer.parseInt(token.trim()));
				} else {
					int last = Integer.parseInt(token.substring(dash + 1).trim());
					for (int i = Integer.parseInt(token.substring(0, dash).trim()); i <= last; i++) {
						result.add(i);
					}
				}
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("[" + token + "] is not an integer or a range in [" + s + "]", e);
			}
		}
		return result;
	}

	private static List<String> setTokens(String s) {
		if (s == null) {
			throw new IllegalArgumentException("null set");
		}
		List<String> tokens = new ArrayList<>();
		for (String part : split(s, ',', false)) {
			for (String token : split(part, ';', false)) {
				tokens.add(token);
			}
		}
		return tokens;
	}

	/**
	 * @return the count, a space and the word, with the suffix unless count is 1: "1 day", "31 days"
	 */
	public static String plural(int count, String word, String suffix) {
		return count + " " + word + ((count == 1) ? "" : suffix);
	}

	/**
	 * @return String.valueOf of each item, with the separator between them
	 */
	public static String join(String separator, Object[] items) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(items[i]);
		}
		return sb.toString();
	}
}
