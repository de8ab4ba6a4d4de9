/*
 * Encrypts a string with DES and returns Base64 text.
 */
package com.seltetix.hotel.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {

	/** DES/ECB/PKCS5Padding 加密，密钥取前8字节，结果 Base64 不换行 */
	public static String encrypt(String data, String key) {
		try {
			// DESKeySpec throws if the UTF-8 key has fewer than 8 bytes; that case, a null input
			// or any cipher error is caught and gives null.
			DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
			byte[] out = cipher.doFinal(data.getBytes("UTF-8"));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
