package com.evvania.libadminkit;

import com.google.common.io.BaseEncoding;

// Base64 helpers; offset, length and flags are ignored by encodeToBase64.
public class Util {

	public static final int NO_WRAP = 0;

	public static String encodeToBase64(byte[] input, int offset, int len, int flags) {
		return BaseEncoding.base64().encode(input);
	}

	public static byte[] decodeFromBase64(String input) {
		return BaseEncoding.base64().decode(input);
	}
}
