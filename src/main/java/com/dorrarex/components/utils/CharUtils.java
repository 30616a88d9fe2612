package com.dorrarex.components.utils;

import java.util.regex.Pattern;

public class CharUtils {
    protected CharUtils() {
    }
    /**
     * One-character whitelist of RFC 3986 unreserved, reserved and percent characters; the anchors
     * make the match cover exactly that character.
     */
    private static final Pattern HOSTNAME_RFC_3986_CHAR_MASK = Pattern.compile("^[A-Za-z0-9-\\._~:\\/\\?#\\[\\]@\\!\\$\\&'()*+,;=%]$");

    /**
     * Checks character for validity in a host name.
     * if symbol can be used for creating host name, return true,
     * otherwise return false
     *
     * @param a character which should be checked
     * @return true if symbol is valid, otherwise false
     */
    public static boolean isValidHostnameSymbol(final char a) {
        return HOSTNAME_RFC_3986_CHAR_MASK.matcher(String.valueOf(a)).matches();
    }

    /**
     * Returns true if character is English letter or digit
     */
    public static boolean isEnglishLetterOrDigit(final char a) {
        // Letters are ASCII only, but Character.isDigit also accepts non-ASCII digits.
        return ((a >= 'a') && (a <= 'z')) || ((a >= 'A') && (a <= 'Z')) || (Character.isDigit(a));
    }
}
