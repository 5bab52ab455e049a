package org.nortatec.common.util;

/**
 * Small null-safe String helpers used by the path and reflection utilities.
 */
public class StringTools {

	/**
	 * Removes trailing separators from the path: "a/b//" with "/" gives "a/b". Null passes through.
	 * 
	 * @param path the path to strip
	 * @param sep the separator
	 * @return the path without trailing separators
	 */
	public static String stripSeparator(String path, String sep) {
		if (path == null || isEmpty(sep))
			return path;
		while (path.endsWith(sep))
			path = path.substring(0, path.length() - sep.length());
		return path;
	}

	/**
	 * Removes trailing slashes: "../../" gives "../..".
	 * 
	 * @param path the path to strip
	 * @return the path without trailing slashes
	 */
	public static String stripTrailingSlash(String path) {
		return stripSeparator(path, "/");
	}

	/**
	 * Returns the part of the string before the last occurrence of sep, or the string unchanged
	 * if sep does not occur in it.
	 * 
	 * @param s the string to cut
	 * @param sep the separator
	 * @return the part before the last separator
	 */
	public static String beforeLast(String s, String sep) {
		int index = s.lastIndexOf(sep);
		return index < 0 ? s : s.substring(0, index);
	}

	/**
	 * Compares two strings; two nulls are equal.
	 * 
	 * @param a first string
	 * @param b second string
	 * @return true if both are null or equal
	 */
	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * @param s the string to check
	 * @return true if s is null or has no characters
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Counts the non-overlapping occurrences of sub in s: "a//b" has 2 of "/".
	 * 
	 * @param s the string to search
	 * @param sub the string to count
	 * @return the number of occurrences, 0 if either is empty
	 */
	public static int countMatches(String s, String sub) {
		if (isEmpty(s) || isEmpty(sub))
			return 0;
		int count = 0;
		for (int i = s.indexOf(sub); i >= 0; i = s.indexOf(sub, i + sub.length()))
			count++;
		return count;
	}

	/**
	 * Uppercases the first character: "name" gives "Name". Null and "" pass through.
	 * 
	 * @param s the string
	 * @return the string with its first letter in upper case
	 */
	public static String capitalizeFirstLetter(String s) {
		if (isEmpty(s))
			return s;
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
