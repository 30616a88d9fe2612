package com.evvania.libadminkit;

/**
 * CRC-32 with the IEEE polynomial, the one of zip and java.util.zip.CRC32.
 */
public final class CRC {

	private static final int[] TABLE = new int[256];

	static {
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
			}
			TABLE[n] = c;
		}
	}

	private CRC() {
	}

	/**
	 * Continues the CRC-32 crc over data; 0 starts a fresh one, so
	 * countCRC32WithCRC(b, countCRC32WithCRC(a, 0)) is the CRC-32 of a followed by b.
	 */
	public static int countCRC32WithCRC(byte[] data, int crc) {
		int c = ~crc;
		for (byte b : data) {
			c = TABLE[(c ^ b) & 0xFF] ^ (c >>> 8);
		}
		return ~c;
	}
}
