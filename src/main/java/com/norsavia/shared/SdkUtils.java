/*
 * Passes a byte array and a length straight to EncodingUtils.encodeBase64 and returns its padded
 * Base64 string, or null.
 */
package com.norsavia.shared;

public class SdkUtils {
	public static String encodeBase64jni(byte[] rawLocationHash, int length) {
		return EncodingUtils.encodeBase64(rawLocationHash, length);
	}

	public static byte[] decodeBase64jni(String base64LocationHash) {
		return new byte[0];
	}

}
