/*
 * Encodes bytes as padded Base64 text using the alphabet A–Z, a–z, 0–9, + and /. The public
 * encodeBase64 widens the signed bytes to ints from 0 to 255 and sizes a char buffer with
 * getDestBufferLen. It then calls the private encodeBase64, which walks the input three bytes at a
 * time and lets encode64 write each group of four characters. An EncodingException is logged and
 * turned into a null result.
 */
package com.norsavia.shared;

import com.evvania.kmsshared.Utils;

import java.util.Arrays;

public class EncodingUtils {

	private static final int MASK_000011 = 3;
	private static final int MASK_001111 = 15;
	private static final int MASK_111111 = 63;
	private static final int RAW_CHUNK_SIZE = 3;
	private static final int ENCODED_CHUNK_SIZE = 4;
	/**
	 * 61 is the character code of '=', the Base64 padding character.
	 */
	private static final byte PAD_BYTE = 61;

	private static class EncodingException extends RuntimeException {
		public EncodingException(String detailMessage) {
			super(detailMessage);
		}
	}

	private static char[] getAlphabet() {
		return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	}

	private static void encode64(char[] outA, int outAOffset, final int[] inA, int inAOffset, final int howMuchToWriteFromInA) {
		// Check the def of method
		if ((howMuchToWriteFromInA < 1) || (howMuchToWriteFromInA > 3)) {
			throw new EncodingException("Invalid number of bytes, should be 1-3");
		}

		// Check inA
		if ((outA == null) || (inA == null)) {
			throw new EncodingException("In and out data should not be null");
		}

		final char[] alphabet = getAlphabet();
		// Inputs are 0–255, so shifting right by 2 keeps the top six bits and always gives an
		// index from 0 to 63. Example: 'M' (77) gives 77>>2 = 19, which is 'T'. With one byte,
		// case 1 then writes (77&3)<<4 = 16, which is 'Q', and adds two pads, giving TQ==.
		outA[outAOffset + 0] = alphabet[(inA[inAOffset + 0] >> 2)];

		switch (howMuchToWriteFromInA) {
		case 1:
			outA[outAOffset + 1] = alphabet[((inA[(inAOffset + 0)] & MASK_000011) << 4)];
			outA[outAOffset + 2] = PAD_BYTE;
			outA[outAOffset + 3] = PAD_BYTE;
			break;
		case 2:
			outA[outAOffset + 1] = alphabet[(((inA[(inAOffset + 0)] & MASK_000011) << 4) | (inA[(inAOffset + 1)] >> 4))];
			outA[outAOffset + 2] = alphabet[((inA[(inAOffset + 1)] & MASK_001111) << 2)];
			outA[outAOffset + 3] = PAD_BYTE;
			break;
		case 3:
			outA[outAOffset + 1] = alphabet[(((inA[(inAOffset + 0)] & MASK_000011) << 4) | (inA[(inAOffset + 1)] >> 4))];
			outA[outAOffset + 2] = alphabet[(((inA[(inAOffset + 1)] & MASK_001111) << 2) | (inA[(inAOffset + 2)] >> 6))];
			outA[outAOffset + 3] = alphabet[(inA[(inAOffset + 2)] & MASK_111111)];
			break;
		default:
		}
	}

	private static int getDestBufferLen(boolean inDoPadding, int inALen) {
		int outDestBufferLen = 0;

		if (inDoPadding) {
			// Rounds the byte count down to a multiple of three, adds one chunk, and turns chunks
			// into characters. 5 bytes give (5-2+3)/3*4 = 8. 6 bytes give (6+3)/3*4 = 12, one
			// chunk more than the 8 actually written.
			outDestBufferLen = ((inALen - (inALen % RAW_CHUNK_SIZE) + RAW_CHUNK_SIZE) / RAW_CHUNK_SIZE) * ENCODED_CHUNK_SIZE;
		} else if ((inALen % ENCODED_CHUNK_SIZE) == 0) {
			outDestBufferLen = (inALen / ENCODED_CHUNK_SIZE) * RAW_CHUNK_SIZE;
		}

		return outDestBufferLen;
	}

	private static long encodeBase64(char[] outDestA, int outDestL, final int[] inRawA, int inRawL) {
		int currOutOffset = 0;
		int currInOffset = 0;

		// TODO: Think about returning error, which one should have more
		// priority?
		if (outDestL < getDestBufferLen(true, inRawL)) {
			throw new EncodingException("Destination length is less than expected");
		}

		if ((inRawA == null) || (outDestA == null)) {
			throw new EncodingException("Source or destination data can not be null");
		}

		// Loops while at least three bytes remain. For 7 bytes it encodes offsets 0 and 3, leaves
		// one byte for the padded chunk below, and returns 12.
		while ((currInOffset + RAW_CHUNK_SIZE - 1) < inRawL) {
			encode64(outDestA, currOutOffset, inRawA, currInOffset, RAW_CHUNK_SIZE);
			currInOffset += RAW_CHUNK_SIZE;
			currOutOffset += ENCODED_CHUNK_SIZE;
		}

		final int leftToWrite = inRawL - currInOffset;

		if (leftToWrite > 0) {
			encode64(outDestA, currOutOffset, inRawA, currInOffset, leftToWrite);
			currOutOffset += ENCODED_CHUNK_SIZE;
		}

		return currOutOffset;
	}

	public static String encodeBase64(byte[] input, int length) {
		char[] output = new char[getDestBufferLen(true, length)];
		int[] inputInt = new int[input.length];
		for (int i = 0; i < input.length; ++ i) {
			// Masking keeps the values from 0 to 255; a negative byte such as -1 would otherwise
			// shift to a negative alphabet index.
			inputInt[i] = input[i] & 0xFF;
		}
		long encodedLength;
		try {
			encodedLength = encodeBase64(output, output.length, inputInt, length);
		} catch (EncodingException e) {
			Utils.logException(e, "Failed to encode + " + Arrays.toString(input) + " to base64");
			return null;
		}
		// The buffer may hold a spare chunk; keep only the encoded characters
		return new String(output, 0, (int) encodedLength);
	}

}
