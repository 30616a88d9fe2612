/*
 * Two separate hashing helpers: an integer step for combining hash codes, and a digest of a
 * string's UTF-8 bytes with a named MessageDigest algorithm, failures wrapped in RuntimeException.
 */
package com.dorrarex.components.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    public static final int SEED = 23;
    public static final int ODD_PRIME_NUMBER = 37;

    private HashUtils() {
    }

    public static int hash(int aSeed, int aInt) {
        // Multiplies the running value by 37 and adds the next one, e.g. hash(23, 5) = 851 + 5 =
        // 856; int overflow wraps silently.
        return firstTerm(aSeed) + aInt;
    }

    private static int firstTerm(int aSeed) {
        return ODD_PRIME_NUMBER * aSeed;
    }

    public static final byte[] hash(String plainText, String hashingAlgorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(hashingAlgorithm);
            digest.update(plainText.getBytes("UTF-8"));
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
