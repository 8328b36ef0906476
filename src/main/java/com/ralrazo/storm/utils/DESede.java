/*
 * Decrypts bytes with Triple DES in ECB mode with PKCS5 padding, using the fixed key in KEY. A
 * failure of any kind is logged and returns null instead of throwing.
 */
package com.ralrazo.storm.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 解密：服务器下发的短信验证码（Base64 解码后的字节）用此密钥解密
 */
public class DESede {
	private static final String ALGORITHM = "DESede";
	/** 与服务器共用的 24 字节密钥 */
	public static final byte[] KEY = "storm-xrz-sms-code-3des!".getBytes();

	public static byte[] decryptMode(byte[] src) {
		try {
			SecretKey deskey = new SecretKeySpec(KEY, ALGORITHM);
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, deskey);
			// doFinal also removes the padding; input whose length is not a multiple of the 8-byte
			// block fails here.
			return c.doFinal(src);
		} catch (Exception e) {
			LogUtil.e("DESede", "decrypt failed: " + e.getMessage());
		}
		return null;
	}
}
