/*
 * Turns an int into a nine-character code and back, and checks a code's length and format.
 * encodeId and decodeId share sn, posOffset and codeLen as fixed tables, so changing any of them
 * makes codes already issued decode to other ids.
 */
package com.evderel.common.codes;

import com.evderel.common.utils.StringUtils;

/**
 * AOBI银行编码.
 * 
 */
public class AobiBankCode {
	private final static String sn = "6359082147"; // 字符顺序表
	private final static String posOffset = "882495671"; // 位置偏移
	private final static int codeLen = 9; // 位数
	private static final int zeroChar = Integer.valueOf('0');

	public static String encodeId(int id) {
		String code = String.valueOf(id);

		// 补齐位数
		while (code.length() < codeLen) {
			code = "0" + code;
		}

		StringBuilder sb = new StringBuilder();
		int f = 0;
		// Position order: i=0 takes code[8], i=1 code[0], i=2 code[7], i=3 code[1], and so on
		// until i=8 takes code[4].
		for (int i = 0; i < codeLen; ++i) {
			char c = 0;
			if (i % 2 == 0) {
				// 高位在前
				c = code.charAt(codeLen - i / 2 - 1);
			} else {
				c = code.charAt(i / 2);
			}
			int p = sn.charAt(Integer.valueOf(c) - zeroChar) - zeroChar;
			p = (p + posOffset.charAt(i) - zeroChar) % 10;

			// The first result f is added to every later position, so a change in one digit can
			// alter the whole code; decodeId subtracts f in the same order.
			if (i == 0) {
				f = p;
			} else {
				p = (p + f) % 10;
			}

			sb.append(sn.charAt(p));
		}

		return sb.toString();
	}

	public static int decodeId(String code) {
		// 前面logic
		StringBuilder sb = new StringBuilder();
		int f = 0;
		for (int i = 0; i < codeLen; ++i) {
			int p = sn.indexOf(code.charAt(i));
			// 去掉子串前面的偏移
			if (i == 0) {
				f = p;
			} else {
				p = (p + 10 - f) % 10;
			}
			// 去掉位置的偏移
			p = (p + 10 - (posOffset.charAt(i) - zeroChar)) % 10;
			sb.append(p);
		}

		// 后面logic
		String s = sb.toString();
		sb = new StringBuilder();
		// Undoes the interleave: odd slots 1,3,5,7 give code[0..3], and i=4..8 read slots
		// 8,6,4,2,0, giving code[4..8].
		for (int i = 0; i < codeLen; ++i) {
			char c = 0;
			if (i < 4) {
				// 取奇数偏移（高位在前）
				c = s.charAt(i * 2 + 1);
			} else {
				// 取偶数偏移
				c = s.charAt((8 - i) * 2);
			}
			int p = sn.indexOf(c);
			sb.append(p);
		}
		
		return Integer.valueOf(sb.toString());
	}

	public static boolean validateLen(String code) {
		if (StringUtils.isEmpty(code)) {
			return false;
		}
		if (code.length() != codeLen) {
			return false;
		}

		return true;
	}

	public static boolean validateFormat(String code) {
		return StringUtils.isNumeric(code);
	}

	public static boolean validate(String code) {
		if (validateLen(code) && validateFormat(code)) {
			return true;
		} else {
			return false;
		}
	}
}
