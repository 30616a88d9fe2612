/*
 * Static string helpers: null-tolerant comparison and emptiness checks, hex and Base64 encoding of
 * bytes, XML escaping, stream reading, list splitting and joining, regex checks for emails and
 * host names, and crash report text. The methods are mostly independent. fromStream reads through
 * toBytes, and join(Object[]) delegates to join(Iterable). The compare methods and isEquals share
 * isEmpty, so null and "" count as the same value. areSerialNumberEquals combines removeHyphens
 * with compareToIgnoreCase. The class keeps no mutable state; its fields are constant tables and
 * precompiled patterns.
 */
package com.dorrarex.components.utils;

import android.os.Build;
import android.util.Base64;

import com.evvania.kmsshared.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * NO_WRAP leaves out line breaks and NO_PADDING leaves out trailing '=' characters, so one
     * byte encodes to two characters instead of four.
     */
    private static final int DEFAULT_BASE64_PARAMS = Base64.NO_WRAP | Base64.NO_PADDING;

    /**
     * Indexed by a 4-bit value in bytesToHexString, which makes the hex output uppercase.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Appended by shrinkStr after cutting, so its result can be two characters longer than the
     * limit.
     */
    private static final String ELLIPSIS = "..";
    /**
     * Number of bytes requested by each read in toBytes.
     */
    private static final int BUFFER_SIZE = 16384;

    /**
     * The local part is one or more dot-separated runs of letters, digits and the listed symbols.
     * The domain needs at least two dot-joined labels, each starting and ending with a letter or
     * digit, with hyphens only inside.
     */
    private static final Pattern EMAIL_RFC_2822 = Pattern.compile(
            "^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*" +
                    "@" +
                    "(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+" +
                    "[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?$");

    /**
     * Labels are separated by '.' or '/'. Each is a single letter or digit, or starts and ends
     * with one and allows the listed URL punctuation between. The final label may also end with
     * '/'.
     */
    private static final Pattern HOSTNAME_RFC_1123 = Pattern.compile(
            // для проверки корректности хоста, который может не содержать домен
            "^(([a-zA-Z0-9]|[a-zA-Z0-9][A-Za-z0-9-_~:\\?#\\[\\]@\\!\\$\\&'()*+,;=%]*[a-zA-Z0-9])[\\.\\/])*" + // "something_you_want" + "."
                    "([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9-_~:\\?#\\[\\]@\\!\\$\\&'()*+,;=%]*[A-Za-z0-9\\/])$"); // "hostname" or "hostname/"

    protected StringUtils() {}

    public static boolean isBlank(String string) {
        // trim strips characters up to U+0020, so a string of spaces and tabs counts as blank.
        return string == null || string.trim().length() == 0;
    }

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isEquals(String string1, String string2) {
        final boolean isEmpty1 = isEmpty(string1);
        final boolean isEmpty2 = isEmpty(string2);
        // null and "" are equal here; otherwise the case-sensitive equals decides.
        if (isEmpty1 && isEmpty2)
            return true;
        else if (isEmpty1 != isEmpty2)
            return false;
        else
            return string1.equals(string2);
    }

    public static boolean areEqualIgnoreCase(String string1, String string2) {
        // Case is ignored, but null equals only null: ("", null) gives false, unlike isEquals.
        return string1 == string2 || (string1 != null && string1.equalsIgnoreCase(string2));
    }

    /**
     * compares strings as if not null;<br>
     */
    public static int compareTo(String string1, String string2) {
        // null and "" equal each other and sort before any non-empty string, so ("", "a") gives -1
        // and (null, "") gives 0.
        final boolean isEmpty1 = isEmpty(string1);
        final boolean isEmpty2 = isEmpty(string2);
        if (isEmpty1 && isEmpty2) {
            return 0;
        } else if (isEmpty1) {
            return -1;
        } else if (isEmpty2) {
            return 1;
        } else {
            return string1.compareTo(string2);
        }
    }

    /**
     * compares strings ignoring case as if not null;<br>
     */
    public static int compareToIgnoreCase(String string1, String string2) {
        // Same empty-first ordering as compareTo; case is ignored only when both strings are
        // non-empty.
        final boolean isEmpty1 = isEmpty(string1);
        final boolean isEmpty2 = isEmpty(string2);
        if (isEmpty1 && isEmpty2) {
            return 0;
        } else if (isEmpty1) {
            return -1;
        } else if (isEmpty2) {
            return 1;
        } else {
            return string1.compareToIgnoreCase(string2);
        }
    }

    public static String divideBy(String string, int size) {
        StringBuilder result = new StringBuilder();
        int localSize = 0;
        int i;
        // Puts a space before every size-th character: ("abcdefg", 3) gives "abc def g". With size
        // 0 only one leading space is added, because localSize never returns to 0. A negative size
        // adds no spaces.
        for (i = 0; i < string.length(); ++i) {
            if (localSize == size) {
                result.append(" ");
                localSize = 0;
            }
            result.append(string.charAt(i));
            localSize++;
        }
        return result.toString();
    }

    public static String getNotNull(String string) {
        return string == null ? "" : string;
    }

    public static boolean containsIgnoreCase(String string, String substring) {
        // Both strings are lowered with the default locale; a null argument throws
        // NullPointerException.
        return string.toLowerCase().contains(substring.toLowerCase());
    }

    public static int countMatches(final String str, final String subStr) {
        // Blank strings count as no match, so a whitespace-only subStr returns 0 even where it
        // occurs.
        if (isBlank(str) || isBlank(subStr)) {
            return 0;
        }
        int count = 0;
        int idx = 0;
        while ((idx = str.indexOf(subStr, idx)) != -1) {
            count++;
            // Skipping past the whole match keeps counts non-overlapping: ("aaaa", "aa") gives 2.
            idx += subStr.length();
        }
        return count;
    }

    /**
     * @return stackTraceAsString(new Throwable())
     */
    public static String getStackTraceString() {
        // The new Throwable records the caller's current stack, so no real exception is needed.
        return stackTraceAsString(new Throwable());
    }

    public static String stackTraceAsString(final Throwable throwable) {
        final StringWriter w = new StringWriter();
        throwable.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    public static final String bytesToHexString(byte[] bytes) {
        // null yields "" instead of throwing; bytesToBase64String does the same.
        if (null == bytes) {
            return "";
        }
        int len = bytes.length;
        StringBuilder ret = new StringBuilder(2 * len);
        for (int j = 0; j < len; j++) {
            // Masking with 0xFF turns a signed byte such as -1 into 255. Its high and low nibbles
            // then index HEX_DIGITS, giving "FF".
            int v = bytes[j] & 0xFF;
            ret.append(HEX_DIGITS[v >>> 4]);
            ret.append(HEX_DIGITS[v & 0x0F]);
        }
        return ret.toString();
    }

    public static final String bytesToBase64String(byte[] bytes) {
        if (null == bytes) {
            return "";
        }
        return Base64.encodeToString(bytes, DEFAULT_BASE64_PARAMS);
    }

    public static final String shrinkStr(String str, int limit) {
        // ("abcdef", 4) gives "abcd.."; a string at or below the limit is returned unchanged.
        return ((str.length() > limit) ? (str.substring(0, limit) + ELLIPSIS) : str);
    }

    public static String escapeXml(CharSequence text) {
        StringBuilder builder = null;
        // null input returns null. Otherwise each of the five XML special characters becomes an
        // entity, so "a<b" becomes "a&lt;b".
        if (text == null) {
        } else {
            builder = new StringBuilder(text.length());
            for (int i = 0; i < text.length(); i++) {
                char x = text.charAt(i);
                switch (x) {
                    case '<':
                        builder.append("&lt;");
                        break;
                    case '>':
                        builder.append("&gt;");
                        break;
                    case '&':
                        builder.append("&amp;");
                        break;
                    case '"':
                        builder.append("&quot;");
                        break;
                    case '\'':
                        builder.append("&apos;");
                        break;
                    default:
                        builder.append(x);
                }
            }
        }
        return (null == builder) ? null : builder.toString();
    }

    /**
     * @param in - stream, read UTF-8 bytes
     * @throws IOException
     */
    public static String fromStream(InputStream in) throws IOException {
        return fromStream(in, "UTF-8");
    }

    private static String fromStream(InputStream in, String encoding) throws IOException {
        // The whole stream is read into memory before decoding, and it is not closed here.
        return new String(toBytes(in), encoding);
    }

    public static String createFromByteArray(final byte[] bytes, final Charset charset) {
        String retString = null;
        // Below Gingerbread the charset name is passed instead of the Charset object. If that name
        // is rejected, the method returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            retString = new String(bytes, charset);
        } else {
            try {
                retString = new String(bytes, charset.name());
            } catch (UnsupportedEncodingException uncEx) {
                // IGNORE
            }
        }
        return retString;
    }

    public static List<String> splitStringList(List<String> listToSplit, int maxLength) {
        List<String> result = new ArrayList<String>();

        // A maxLength of zero or less gives an empty list without touching the iterator.
        if (maxLength > 0) {
            ListIterator<String> iter = listToSplit.listIterator();

            while (iter.hasNext()) {
                // Each call consumes items until the next one would overflow. For example,
                // ["ab","cd","e"] with 3 gives ["ab","cde"], with the items joined without a
                // separator.
                String part = extractStringListPart(iter, maxLength);
                result.add(part);
            }
        }

        return result;
    }

    private static String extractStringListPart(ListIterator iter, int maxLen) {
        StringBuilder result = new StringBuilder();
        while (iter.hasNext()) {
            String item = (String)iter.next();
            // Items longer than maxLen are dropped. If only such items remain, the part is "", so
            // ["abc"] with 2 gives [""].
            if (item.length() > maxLen) {
                //item str's length is greater than maxLen
                continue;
            }
            if (result.length() + item.length() > maxLen) {
                // Stepping back lets the item that did not fit start the next part. That item
                // always fits an empty part, so each call makes progress.
                iter.previous();
                break;
            }
            result.append(item);
        }
        return result.toString();
    }

    public static boolean areEqual(CharSequence firstToTest, CharSequence secondToTest) {
        boolean result;
        if ((firstToTest == null) && (secondToTest == null)) {
            result = true;
        } else if ((firstToTest == null) || (secondToTest == null)) {
            result = false;
        } else {
            // The first argument's equals decides, so a String and a StringBuilder with the same
            // text are not equal.
            result = firstToTest.equals(secondToTest);
        }

        return result;
    }

    public static String listToString(List<String> list) {
        String str;
        if (list != null && !list.isEmpty()) {
            // List.toString gives "[a, b]"; dropping the brackets leaves "a, b", and null elements
            // show as "null".
            str = list.toString();
            str = str.substring(1, str.length() - 1);
        } else {
            str = "";
        }
        return str;
    }

    public static byte[] toBytes(InputStream in) throws IOException {
        Checks.checkNotNull(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        byte[] buffer = new byte[BUFFER_SIZE];

        // The loop stops once read returns -1 at end of stream; the stream is left open for the
        // caller.
        for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    public static boolean isValidEmail(String email) {
        // The whole string must match; a null argument throws.
        return EMAIL_RFC_2822.matcher(email).matches();
    }

    // проверяет корректность хоста, который может не содержать домен
    public static boolean isValidHostname(String hostname) {
        return HOSTNAME_RFC_1123.matcher(hostname).matches();
    }

    public static String join(Iterable iterable, String separator) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object t : iterable) {
            // null items are skipped; the separator goes only between added items
            if (t != null) {
                if (!first) {
                    sb.append(separator);
                }
                sb.append(t);
                first = false;
            }
        }
        return sb.toString();
    }

    public static String join(Object[] array, String separator) {
        // The asList view passes the array's elements to the Iterable overload, which skips nulls.
        List<Object> list = Arrays.asList(array);
        return join(list, separator);
    }

    /**
     * The report has the app and OS versions, the throwable and its stack, then only the direct
     * cause and its stack; deeper causes are not included. The builder is returned so callers can
     * append more.
     */
    public static StringBuilder constructCrashReport(final Throwable throwable) {
        StringBuilder report = new StringBuilder();
        report.append("-------- CRASH REPORT --------\n\n");
        report.append("--------application version: ").append(Utils.getAppVersion()).append("--------\n\n");
        report.append("--------OS version: ").append(Build.VERSION.RELEASE).append("--------\n\n");
        StackTraceElement[] stack = throwable.getStackTrace();
        report.append(throwable.toString()).append("\n\n");
        report.append("--------- Stack trace ---------\n\n");
        for (StackTraceElement stackTraceElement : stack) {
            report.append("    ").append(stackTraceElement.toString()).append("\n");
        }
        report.append("-------------------------------\n\n");
        report.append("--------- Cause ---------\n\n");

        Throwable cause = throwable.getCause();
        // Without a cause, the Cause header stays with an empty body.
        if (cause != null) {
            report.append(cause.toString() + "\n\n");
            final StackTraceElement[] causeStackTraceElements = cause.getStackTrace();
            for (int i = 0; i < causeStackTraceElements.length; i++) {
                report.append("    " + causeStackTraceElements[i].toString() + "\n");
            }

        }
        report.append("-------------------------------\n\n");
        return report;
    }

    public static boolean areSerialNumberEquals(String serialNumber1, String serialNumber2) {
        // Hyphens are removed and case is ignored, so "AB-12" matches "ab12", and two hyphen-only
        // numbers match as empty. A null argument throws in removeHyphens.
        return StringUtils.compareToIgnoreCase(removeHyphens(serialNumber1), removeHyphens(serialNumber2)) == 0;
    }

    public static String removeHyphens(String stringWithHyphens) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < stringWithHyphens.length(); i++) {
            char currentChar = stringWithHyphens.charAt(i);
            if (currentChar != '-') {
                result.append(currentChar);
            }
        }
        return result.toString();
    }

    public static String wrapInTags(String data, String tag) {
        StringBuilder sb = new StringBuilder();
        // data and tag are inserted as given, without escaping: ("5", "n") gives "<n>5</n>".
        sb.append('<').append(tag).append('>').append(data).append("</").append(tag).append('>');
        return sb.toString();
    }

    public static String wrapInTags(int data, String tag) {
        return wrapInTags(Integer.toString(data), tag);
    }
}
