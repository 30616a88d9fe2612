/*
 * Static helpers for device identity, wake locks, closing and copying streams, null-safe equality
 * and timestamp conversion. getDeviceId and getHardwareId each try several identifier sources in
 * turn and fall back to DEFAULT_DEVICE_ID when the sources yield nothing. The one-argument
 * getHashOfHardwareId hashes the chosen id with SHA-256 and caches the hex result in a static
 * field. The time helpers convert between UTC ISO 8601 text ending in Z and epoch milliseconds.
 */
package com.dorrarex.components.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Time;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SharedUtils {

    /**
     * Both id lookups treat this value as no id and return it when every source fails.
     */
    private static final String DEFAULT_DEVICE_ID = "000000000000000";
    private static final String HASH_ALGORITHM = "SHA-256";
    /**
     * Set on the first call to the one-argument getHashOfHardwareId and reused for the rest of the
     * process, whatever context is passed later.
     */
    private static String sHashOfHardwareId;
    public static final String LOCAL_FILE_SCHEME = "file:///";

    private SharedUtils() {
    }

    /**
     * Acquires a partial wake lock
     *
     * @param context
     * @param tag
     * @return the acquired wake lock, or null if acquiring failed
     */
    public static PowerManager.WakeLock tryToAcquireWakeLock(Context context, String tag) {
        // A partial wake lock keeps the CPU running while the screen may turn off; a non-null
        // result must later be passed to tryToReleaseWakeLock.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        try {
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
            wakeLock = null;
        }
        return wakeLock;
    }

    /**
     * Returns true for a null or unheld lock as well as after a normal release, and false only
     * when releasing throws.
     */
    public static boolean tryToReleaseWakeLock(PowerManager.WakeLock wakeLock) {
        boolean isOk = true;
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isOk = false;
        }
        return isOk;
    }

    public static String getDeviceId(Context context) {
        // The telephony id becomes the fallback result when it is non-empty, and the other sources
        // run only when that id is null or equals the default. An empty-string id therefore skips
        // them, fails the final length check and returns the default.
        String result = DEFAULT_DEVICE_ID;

        // get telephony manager to retrieve the telephony services from Android system
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = telephonyManager.getDeviceId();

        // a non-empty telephony device id is kept as the fallback result
        if (deviceId != null && deviceId.length() > 0) {
            result = deviceId;
        }

        // if there is no device id or it is the default one, try the other sources in turn
        if (deviceId == null || deviceId.equals(DEFAULT_DEVICE_ID)) {
            deviceId = android.provider.Settings.System.getString(context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
            if (deviceId == null || deviceId.equals(DEFAULT_DEVICE_ID)) {
                deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
                // Use WiFi MAC address
                if (deviceId == null || deviceId.equals(DEFAULT_DEVICE_ID)) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    deviceId = wifiInfo.getMacAddress();
                    // if there is any data, just remove all dots in the middle
                    if (deviceId != null) {
                        deviceId = deviceId.replaceAll("\\.", "");
                    }
                }
            }
        }

        // If the last source tried also yields nothing, the telephony id is returned, or the
        // default when that id was null or empty.
        if (deviceId == null || deviceId.length() <= 0) {
            deviceId = result;
        }

        // finally return valid deviceId string
        return deviceId;
    }

    /**
     * Sources are tried in order: IMEI, which is rejected when empty or equal to the default, then
     * serial, then Android ID, then the Wi-Fi MAC with its colons removed. The default is returned
     * only when all of them are empty.
     */
    public static final String getHardwareId(Context context) {
        String id = getImei(context);
        if (StringUtils.isEmpty(id) || id.equals(DEFAULT_DEVICE_ID)) {
            id = getSerialId();
            if (StringUtils.isEmpty(id)) {
                id = getAndroidId(context);
                if (StringUtils.isEmpty(id)) {
                    id = getWiFiMacAddress(context);
                    if (!StringUtils.isEmpty(id)) {
                        id = id.replace(":", "");
                    }
                }
            }
        }

        if (StringUtils.isEmpty(id)) {
            id = DEFAULT_DEVICE_ID;
        }
        return id;
    }

    /**
     * Hashes with the given algorithm on every call and neither reads nor fills the cached hash.
     */
    public static final String getHashOfHardwareId(Context context, String algorithm) {
        return StringUtils.bytesToHexString(HashUtils.hash(getHardwareId(context), algorithm));
    }

    public static final String getHashOfHardwareId(Context context) {
        if (sHashOfHardwareId == null) {
            sHashOfHardwareId = StringUtils.bytesToHexString(HashUtils.hash(getHardwareId(context),
                    HASH_ALGORITHM));
        }
        return sHashOfHardwareId;
    }

    /**
     * @return IMEI
     */
    public static final String getImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    public static final String getWiFiMacAddress(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        if (info != null) {
            return info.getMacAddress();
        } else {
            return null;
        }
    }

    /**
     * Build.SERIAL is read from Gingerbread on; older versions read the ro.serialno system
     * property by reflection, and any exception there yields null.
     */
    public static final String getSerialId() {
        String serialId = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            serialId = getSerialIdFromBuild();
        } else {
            serialId = getSerialIdFromSystemProperties();
        }
        return serialId;
    }

    public static final String getAndroidId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    private static final String getSerialIdFromBuild() {
        return android.os.Build.SERIAL;
    }

    private static final String getSerialIdFromSystemProperties() {
        String serialId = null;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialId = (String) (get.invoke(c, "ro.serialno"));
        } catch (Exception ignored) {
        }

        return serialId;
    }

    /**
     * Returns true when the resource is null or closes normally, and false only when close throws
     * IOException.
     */
    public static boolean close(Closeable resource) {
        boolean isClosed = true;
        if (resource != null) {
            try {
                resource.close();
            } catch (IOException e) {
                isClosed = false;
            }
        }
        return isClosed;
    }

    /**
     * Same rules as the Closeable overload, chosen whenever the argument's static type is
     * ServerSocket.
     */
    public static boolean close(ServerSocket resource) {
        boolean isClosed = true;
        if (resource != null) {
            try {
                resource.close();
            } catch (IOException e) {
                isClosed = false;
            }
        }
        return isClosed;
    }

    private static final int READ_BUF_SIZE = 2048;

    /**
     * Copies until read returns -1; neither stream is flushed or closed, so the caller owns both.
     */
    public static void copy(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[READ_BUF_SIZE];
        while (true) {
            int count = from.read(buf);
            if (-1 == count) {
                break;
            }
            to.write(buf, 0, count);
        }
    }

    /**
     * True when both are the same reference, which covers both being null, or when both are
     * non-null and o1.equals(o2).
     */
    public static <T> boolean areEqual(T o1, T o2) {
        return (o1 == o2) || (o1 != null && o2 != null && o1.equals(o2));
    }

    /**
     * Converts timestamp in format:
     *
     * "2012-10-17T11:23:32.077Z"
     *
     * to milliseconds since the epoch; returns 0 if the timestamp does not match the format
     */
    public static long iso8601TimeToMillis(String iso8601TimeStamp) {
        // Stays 0 for any text that does not match the whole pattern, because then no elements are
        // collected.
        long epochTime = 0;

        Pattern timeStampPattern = Pattern.compile(
                "^(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})\\.(\\d+)Z$");
        Matcher matcher = timeStampPattern.matcher(iso8601TimeStamp);
        Vector<String> elements = new Vector<String>();

        // The anchors allow at most one match, so exactly seven fields are collected;
        // "2012-10-17T11:23:32.077Z" gives 2012, 10, 17, 11, 23, 32 and 077.
        while (matcher.find()) {
            elements.add(matcher.group(1));
            elements.add(matcher.group(2));
            elements.add(matcher.group(3));
            elements.add(matcher.group(4));
            elements.add(matcher.group(5));
            elements.add(matcher.group(6));
            elements.add(matcher.group(7));
        }

        if (elements.size() >= 7) {
            String year = elements.get(0);
            String month = elements.get(1);
            String day = elements.get(2);
            String hoursOfDay = elements.get(3);
            String minutes = elements.get(4);
            String seconds = elements.get(5);
            String millis = elements.get(6);

            // Every field from year to millisecond is overwritten, so the calendar's initial
            // current time does not leak into the result, and the GMT zone keeps the device's
            // local zone out.
            GregorianCalendar calendar = new GregorianCalendar(new SimpleTimeZone(0, "GMT"));
            calendar.set(Calendar.YEAR, Integer.valueOf(year));
            // Please note that Calendar has January of 0 month
            calendar.set(Calendar.MONTH, Integer.valueOf(month) - 1);
            calendar.set(Calendar.DATE, Integer.valueOf(day));
            calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hoursOfDay));
            calendar.set(Calendar.MINUTE, Integer.valueOf(minutes));
            calendar.set(Calendar.SECOND, Integer.valueOf(seconds));
            // The fraction is read as its first three digits, padded with zeros, so ".077" gives 77
            // and ".1" gives 100.
            calendar.set(Calendar.MILLISECOND, Integer.valueOf((millis + "00").substring(0, 3)));
            epochTime = calendar.getTimeInMillis();
        }

        return epochTime;
    }

    /**
     * Time.month is zero-based, hence the +1. Milliseconds are always written as .000, so parsing
     * the result back drops the sub-second part: 1500 gives 1970-01-01T00:00:01.000Z, which
     * iso8601TimeToMillis turns into 1000.
     */
    public static String timeToIso8601(long timeInMillis) {
        Time time = new Time("GMT");
        time.set(timeInMillis);
        String ISO_8601_TIME_PATTERN = "%04d-%02d-%02dT%02d:%02d:%02d.000Z";
        return String.format(Locale.ENGLISH, ISO_8601_TIME_PATTERN,
                time.year, time.month + 1, time.monthDay, time.hour, time.minute, time.second);
    }
}
