/*
 * Encrypts and decrypts UTF-8 strings with DES. The key is made from the first eight bytes of a
 * string, and ciphertext travels as MIME Base64 text.
 */
package com.jalsania.common.security;

import com.evderel.common.ApplicationLocal;

import java.security.Key;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称DES加密／解密
 * 
 *
 */
public class DESEncryptor {

	private static final String ALGORITHM = "DES";

	private static final String ENCODE = "UTF8";

	private Key key;

	private DESEncryptor(Key secretKey) {
		key = secretKey;
	}

	/**
	 * Returns null, after logging, if the key cannot be built.
	 */
	public static DESEncryptor createInstance(String key) {
		DESEncryptor encryptor = null;
		try {
			Key sk = createKeyFromStr(key);
			encryptor = new DESEncryptor(sk);
		} catch (Exception e) {
			ApplicationLocal.instance().error("create SSOKeyGen error：", e);
		}
		return encryptor;
	}

	private static Key createKeyFromStr(String strKey) throws Exception {
		// Bytes past the eighth are ignored; a shorter key leaves the remaining bytes zero, e.g. a
		// 5-byte key fills only indexes 0 to 4.
		byte[] kbs = strKey.getBytes(ENCODE);
		byte[] b8 = new byte[8];
		for (int i = 0; i < kbs.length && i < b8.length; i++) {
			b8[i] = kbs[i];
		}

		return new SecretKeySpec(b8, ALGORITHM);
	}

	private Cipher createCipher(int mode) throws Exception {
		// A new Cipher is built on each call, so calls on one instance never share cipher state.
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, key);
		return cipher;
	}

	/**
	 * 加密
	 * 
	 * @param str
	 * @return Base64字符编码
	 * @throws Exception
	 */
	public String encrypt(String str) throws Exception {
		byte[] utf8 = str.getBytes(ENCODE);

		byte[] enc = createCipher(Cipher.ENCRYPT_MODE).doFinal(utf8);

		// The MIME encoder breaks long output into lines, which the MIME decoder in decrypt
		// accepts.
		return Base64.getMimeEncoder().encodeToString(enc);
	}

	/**
	 * 解密
	 * 
	 * @param str
	 *            经Base64字符编码的字符串
	 * @return 原始字符
	 */
	public String decrypt(String str) throws Exception {
		// Any decoding or decryption failure propagates to the caller.
		byte[] dec = Base64.getMimeDecoder().decode(str);

		byte[] utf8 = createCipher(Cipher.DECRYPT_MODE).doFinal(dec);

		return new String(utf8, ENCODE);
	}
}
