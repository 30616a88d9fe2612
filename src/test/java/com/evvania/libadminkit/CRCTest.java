/*
 * Checks CRC.countCRC32WithCRC against the standard CRC-32 check value of the input 123456789. It
 * also shows that the second argument carries a running CRC, so hashing data in pieces gives the
 * same value as one pass.
 */
package com.evvania.libadminkit;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class CRCTest {

	private static final byte[] CHECK_INPUT = "123456789".getBytes(StandardCharsets.US_ASCII);

	@Test
	public void givesTheKnownCrc32OfTheCheckInput() {
		assertEquals(0xCBF43926, CRC.countCRC32WithCRC(CHECK_INPUT, 0));
		// Empty input with a zero start value leaves zero.
		assertEquals(0, CRC.countCRC32WithCRC(new byte[0], 0));
	}

	@Test
	public void chainingTwoPartsEqualsOnePass() {
		byte[] first = "12345".getBytes(StandardCharsets.US_ASCII);
		byte[] second = "6789".getBytes(StandardCharsets.US_ASCII);
		assertEquals(CRC.countCRC32WithCRC(CHECK_INPUT, 0),
				CRC.countCRC32WithCRC(second, CRC.countCRC32WithCRC(first, 0)));
	}
}
