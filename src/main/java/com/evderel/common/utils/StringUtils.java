/*
 * Null-safe checks for an empty string and for a string made only of ASCII digits.
 */
package com.evderel.common.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 只接受0-9
	public static boolean isNumeric(String str) {
		return !isEmpty(str) && str.matches("[0-9]+");
	}
}
