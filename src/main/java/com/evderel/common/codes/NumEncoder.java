/*
 * Scrambles an int into an eight-digit string and back. encodeId pads to eight digits, interleaves
 * digits from both ends, maps each through sn and adds a per-position offset mod 10. decodeId
 * removes the offset, restores the order and maps back through sn. Positions are not chained to
 * each other, and the output is plain digits.
 */
package com.evderel.common.codes;

import com.evderel.common.utils.StringUtils;

/**
 * 简单的约定八位数字的加密算法，
 * 尽量保证数字相邻的码元之间有变化
 * 
 * 返回的是八位的字符串
 * 
 */
public class NumEncoder {
	
	private final static String sn = "3685912047"; // 字符顺序表
	private final static String posOffset = "29571603"; // 位置偏移
	private final static int codeLen = 8; // 位数
	private static final int zeroChar = Integer.valueOf('0');

	public static String encodeId(int id) {
		String code = String.valueOf(id);

		// 补齐位数
		while (code.length() < codeLen) {
			code = "0" + code;
		}

		StringBuilder sb = new StringBuilder();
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
			sb.append(p);
		}

		return sb.toString();
	}

	public static int decodeId(String code) {
		// 前面logic
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < codeLen; ++i) {
			int p = code.charAt(i) - zeroChar;
			// 去掉位置的偏移
			p = (p + 10 - (posOffset.charAt(i) - zeroChar)) % 10;
			sb.append(p);
		}

		// 后面logic
		String s = sb.toString();
		sb = new StringBuilder();
		// Odd slots 1,3,5,7 give code[0..3], and i=4..7 read slots 6,4,2,0, giving code[4..7].
		for (int i = 0; i < codeLen; ++i) {
			char c = 0;
			if (i < 4) {
				// 取奇数偏移（高位在前）
				c = s.charAt(i * 2 + 1);
			} else {
				// 取偶数偏移
				c = s.charAt((7 - i) * 2);
			}
			int p = sn.indexOf(c);
			sb.append(p);
		}
		
		return Integer.valueOf(sb.toString());
	}
	
	public static boolean validate(String code) {
		if( StringUtils.isEmpty(code) ) {
			return false; 
		}
		if( !StringUtils.isNumeric(code) ) {
			return false;
		}
		
		if( code.length() != codeLen ) {
			return false;
		}
		
		return true;
	}
}
