/*
 * Turns colon-separated hex text back into bytes, Base64-encodes them and hands that text to one
 * shared DESEncryptor built from a fixed key; any failure is logged and gives null.
 */
package com.evderel.common.config;

import com.evderel.common.ApplicationLocal;
import com.jalsania.common.security.DESEncryptor;

import java.util.Base64;

/**
 * 解密配置中的密文，密文为冒号分隔的十六进制字节，如 "F7:FC:28:..."
 * 
 */
public class SecurityHelper {

	private static final String HEX_SP = ":";

	private static final String KEY = "<config-secret>";

	private static SecurityHelper instance = new SecurityHelper();

	private DESEncryptor encryptor = DESEncryptor.createInstance(KEY);

	public static SecurityHelper Instance() {
		return instance;
	}

	public String decrypt(String hexText) {
		try {
			String[] hex = hexText.split(HEX_SP);
			byte[] bytes = new byte[hex.length];
			for (int i = 0; i < hex.length; i++) {
				// Each pair is parsed as base 16 and then narrowed, so F7 gives 247 and then the
				// byte -9.
				bytes[i] = (byte) Integer.parseInt(hex[i], 16);
			}
			return encryptor.decrypt(Base64.getEncoder().encodeToString(bytes));
		} catch (Exception e) {
			ApplicationLocal.instance().error("SecurityHelper decrypt error: " + hexText, e);
			return null;
		}
	}
}
