/*
 * Checks StringUtils.isValidHostname and the two CharUtils character tests against tables of
 * accepted and rejected inputs, passing each input as the assertion message so a failure names it.
 */
package com.dorrarex.components.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks behind the sync parameters dialog's host filter and its OK button. */
public class HostnameCheckTest {

    @Test
    public void hostNamesHaveNonEmptyLabelsStartingAndEndingAlphanumeric() {
        // Dotted numbers and inner hyphens pass, and so does the trailing slash in "host/".
        for (String host : new String[]{"localhost", "mdm.example.com", "10.0.0.1", "my-host.example", "host/"}) {
            assertTrue(host, StringUtils.isValidHostname(host));
        }
        // Rejected are an empty string, a hyphen at the start or end, an empty label before, after
        // or between dots, a space, and a non-ASCII letter.
        for (String host : new String[]{"", "-host", "host-", "host.", ".host", "a..b", "ho st", "h\u00f3st"}) {
            assertFalse(host, StringUtils.isValidHostname(host));
        }
    }

    @Test
    public void typedCharactersAreEnglishLettersDigitsOrUriSymbols() {
        for (char c : "azAZ09".toCharArray()) {
            assertTrue(String.valueOf(c), CharUtils.isEnglishLetterOrDigit(c));
        }
        // Hyphen and dot are not letters or digits, and letters outside A to Z are refused.
        for (char c : "-.\u00e9\u0416".toCharArray()) {
            assertFalse(String.valueOf(c), CharUtils.isEnglishLetterOrDigit(c));
        }
        // Every URI symbol in this string, along with %, is accepted.
        for (char c : "-._~:/?#[]@!$&'()*+,;=%".toCharArray()) {
            assertTrue(String.valueOf(c), CharUtils.isValidHostnameSymbol(c));
        }
        // Space, quote, angle brackets, backslash, caret, backquote, braces, the bar and non-ASCII
        // letters are refused.
        for (char c : " \"<>\\^`{|}\u00e9".toCharArray()) {
            assertFalse(String.valueOf(c), CharUtils.isValidHostnameSymbol(c));
        }
    }
}
