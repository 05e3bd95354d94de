/*
 * Checks an ID card number. After trimming, it must be 18 characters: 17 digits plus a digit or
 * x/X. It must start with a listed province code, hold a real yyyyMMdd date at characters 6 to 13,
 * and end with the weighted mod-11 check character. check runs these tests in order and returns
 * false at the first failure, and also for null.
 */
package com.evderel.common.codes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 身份证号码校验类.
 * 
 */
public class IdCardNum {
	// 老身份证15位，新身份证18位
	private static final int OLD_ID_BITS = 15;
	private static final int NEW_ID_BITS = 18;

	// 15位到18位都算
	private static final Pattern idPattern = Pattern.compile("\\d{15,17}([\\dxX]{1})?");
	private static final int[] wi = createWIArray();
	private static final HashSet<String> provinceCodes = new LinkedHashSet<String>();
	static {
		String codes[] = { "11", "12", "13", "14", "15", "21", "22", "23",
				"31", "32", "33", "34", "35", "36", "37", "41", "42", "43",
				"44", "45", "46", "50", "51", "52", "53", "54", "61", "62",
				"63", "64", "65" };
		for (String c : codes) {
			provinceCodes.add(c);
		}
	}

	public static boolean check(String id) {
		if (id == null) {
			return false;
		}

		id = id.trim();
		int len = id.length();
		
		// 只接受18位的新身份证
		if(len != NEW_ID_BITS) {
			return false;
		}
		
		Matcher mt = idPattern.matcher(id);
		if (!mt.matches()) {
			return false;
		}

		if (!checkProvinceCode(id)) {
			return false;
		}

		if (!checkBirthday(id, len)) {
			return false;
		}

		if (len == NEW_ID_BITS && !checkLastFlag(id)) {
			return false;
		}

		return true;
	}

	private static boolean checkProvinceCode(String id) {
		return provinceCodes.contains(id.substring(0, 2));
	}

	private static boolean checkBirthday(String id, int len) {
		String birthday = "";
		if (len == OLD_ID_BITS) {
			birthday = "19" + id.substring(6, 12);
		} else {
			birthday = id.substring(6, 14);
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible days or months instead of rolling them over into the
		// next month or year.
		dateFormat.setLenient(false);
		try {
			dateFormat.parse(birthday);
		} catch (ParseException ex) {
			return false;
		}

		return true;
	}

	private static boolean checkLastFlag(String code) {
		int checkSum = 0;
		for (int i = 0; i < code.length() - 1; i++) {
			checkSum += wi[i] * Character.digit(code.charAt(i), 10);
		}

		char lastChar = code.charAt(code.length() - 1);
		// Lower-case x is accepted by normalizing it before the comparison.
		if (lastChar == 'x') {
			lastChar = 'X';
		}

		// checkDigit ranges from 2 to 12. For example, checkSum%11 = 0 gives 12 and expects '1', 2
		// gives 10 and expects 'X', and 5 gives 7 and expects '7'.
		int checkDigit = 12 - (checkSum % 11);
		char expectLastChar;
		switch (checkDigit) {
		case 12:
			expectLastChar = '1';
			break;
		case 11:
			expectLastChar = '0';
			break;
		case 10:
			expectLastChar = 'X';
			break;
		default:
			expectLastChar = Character.forDigit(checkDigit, 10);
			break;
		}

		if (lastChar == expectLastChar) {
			return true;
		} else {
			return false;
		}
	}

	private static int[] createWIArray() {
		int[] wi = new int[NEW_ID_BITS - 1];
		for (int i = 0; i < wi.length; i++) {
			// Weights are 2^(17-i) mod 11, so wi[0] = 131072 mod 11 = 7 and wi[16] = 2.
			int k = (int) Math.pow(2, wi.length - i);
			wi[i] = k % 11;
		}

		return wi;
	}
}
