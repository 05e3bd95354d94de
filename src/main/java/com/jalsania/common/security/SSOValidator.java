/*
 * Issues and checks short-lived sign-on tokens. genKey encrypts "id~sid~game~millis" with
 * DESEncryptor. validateKey decrypts a token, rejects it when it is malformed or older than five
 * minutes, then requires all three fields to match.
 */
package com.jalsania.common.security;

import com.evderel.common.ApplicationLocal;

import java.util.Date;

public class SSOValidator {

	private static final String SP = "~";

	private static final int ITEM_COUNT = 4;

	private static final int INDEX_OF_DUODUO = 0;

	private static final int INDEX_OF_SID = 1;

	private static final int INDEX_OF_GAME = 2;

	private static final int INDEX_OF_TIME = 3;

	/**
	 * 5*60*1000 is 300000 milliseconds.
	 */
	private static final int TIME_OUT = 5 * 60 * 1000;

	private DESEncryptor encryptor;

	private SSOValidator(DESEncryptor encryptor) {
		this.encryptor = encryptor;
	}

	public static SSOValidator createInstance(String key) {
		return new SSOValidator(DESEncryptor.createInstance(key));
	}

	public String genKey(int duoduoId, String sid, String game) {
		String plainText = String.format("%s" + SP + "%s" + SP + "%s" + SP + "%s", duoduoId, sid, game, new Date()
				.getTime());
		try {
			return encryptor.encrypt(plainText);
		} catch (Exception e) {
			ApplicationLocal.instance().error("SSOValidator gen key error", e);
			// Also reached when createInstance produced no encryptor, since the call then throws.
			return null;
		}
	}

	public boolean validateKey(int duoduoId, String sid, String game, String key) {
		String plainText = null;
		try {
			plainText = encryptor.decrypt(key);
		} catch (Exception e) {
			return false;
		}

		String[] parms = plainText.split(SP);
		// A sid or game containing "~" splits into extra parts and fails here.
		if (parms.length != ITEM_COUNT) {
			return false;
		}

		long loginTime = Long.parseLong(parms[INDEX_OF_TIME]);
		// Example: a token issued at 1000000 and checked at 1300001 gives 300001, which exceeds
		// 300000 and fails; a gap of exactly 300000 still passes.
		if (new Date().getTime() - loginTime > TIME_OUT) {
			return false;
		}

		int kDuoduoId = Integer.parseInt(parms[INDEX_OF_DUODUO]);
		if (duoduoId == kDuoduoId && sid.equals(parms[INDEX_OF_SID]) && game.equals(parms[INDEX_OF_GAME])) {
			return true;
		} else {
			return false;
		}
	}
}
