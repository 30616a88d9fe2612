package com.norsavia.shared;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class EncodingUtilsTest {

    private static final byte[] DATA = {(byte) 0xFF, 0x00, (byte) 0x80, 0x7F, (byte) 0xFB, (byte) 0xEF, 0x10};

    @Test
    public void encodesTheGivenPrefixAsPaddedBase64() {
        for (int length = 0; length <= DATA.length; length++) {
            assertEquals("length " + length, Base64.getEncoder().encodeToString(Arrays.copyOf(DATA, length)),
                    EncodingUtils.encodeBase64(DATA, length));
        }
    }
}
