/*
 * Tests DESEncryptor round trips and SSOValidator keys built from an id, a sid and a game name,
 * all under one shared key string.
 */
package com.jalsania.common.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evderel.common.KeptLog;

import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

public class SecurityTest {

	private static final String KEY = "sso-test";

	@BeforeClass
	public static void setUpLog() {
		KeptLog.install();
	}

	@Test
	public void desEncryptThenDecryptGivesTheTextBack() throws Exception {
		DESEncryptor des = DESEncryptor.createInstance(KEY);
		String longText = "a text of more than fifty-seven bytes, which the encoder breaks into lines";
		String enc = des.encrypt(longText);
		// The ciphertext is long enough that its encoding breaks into lines, and decrypt still
		// accepts it with the line breaks in place.
		assertTrue(enc.contains("\n"));
		assertEquals(longText, des.decrypt(enc));
	}

	@Test
	public void ssoKeyValidatesOnlyForItsOwnIdSidAndGame() {
		SSOValidator sso = SSOValidator.createInstance(KEY);
		String key = sso.genKey(150, "123456789963258741", "aobi");

		// Changing any one of id, sid or game, with the key held fixed, must make validation fail.
		assertTrue(sso.validateKey(150, "123456789963258741", "aobi", key));
		assertFalse(sso.validateKey(151, "123456789963258741", "aobi", key));
		assertFalse(sso.validateKey(150, "123456789963258742", "aobi", key));
		assertFalse(sso.validateKey(150, "123456789963258741", "mole", key));
	}

	@Test
	public void ssoRefusesATamperedKey() {
		SSOValidator sso = SSOValidator.createInstance(KEY);
		// genKey's output may contain line breaks, so it is decoded with the MIME decoder;
		// flipping one bit of byte 10 must make validation fail.
		byte[] bytes = Base64.getMimeDecoder().decode(sso.genKey(150, "123456789963258741", "aobi"));
		bytes[10] ^= 1; // inside the sid's block
		assertFalse(sso.validateKey(150, "123456789963258741", "aobi", Base64.getEncoder().encodeToString(bytes)));
	}

	@Test
	public void ssoRefusesAKeyOlderThanFiveMinutes() throws Exception {
		long sixMinutesAgo = System.currentTimeMillis() - 6 * 60 * 1000;
		// The key is built by hand in the plain form "id~sid~game~millis", with a time six minutes
		// back, so only its age can make it fail.
		String key = DESEncryptor.createInstance(KEY).encrypt("150~123456789963258741~aobi~" + sixMinutesAgo);
		assertFalse(SSOValidator.createInstance(KEY).validateKey(150, "123456789963258741", "aobi", key));
	}
}
