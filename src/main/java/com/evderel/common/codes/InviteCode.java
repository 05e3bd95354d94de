/*
 * Maps a non-negative int to its decimal string and back. validate allows at most nine digits, so
 * any valid code fits decodeId's int, since 999999999 is below Integer.MAX_VALUE.
 */
package com.evderel.common.codes;

import com.evderel.common.utils.StringUtils;

/**
 * 邀请码.
 * 
 */
public class InviteCode {
	private static final int MAX_CODE_LEN = 9;

	public static String encodeId(int id) {
		if (id < 0) {
			return "0";
		}

		return String.valueOf(id);
	}

	public static int decodeId(String code) {
		return Integer.parseInt(code);
	}
	
	public static boolean validate(String code) {
		if( StringUtils.isEmpty(code) ) {
			return false; 
		}
		if( !StringUtils.isNumeric(code) ) {
			return false;
		}
		
		if( code.length() > MAX_CODE_LEN ) {
			return false;
		}
		
		return true;
	}
}
