/*
 * Static helpers for device identity, loading raw resources, the app version, and Android logging
 * under LOG_HEADER. getExtendedDeviceId caches one id per process: the two IMEIs joined when a
 * second SIM reports one, else the result of getDeviceId's fallback chain. getAppVersion caches
 * the installed version name, padded when it has fewer than three dots.
 */
package com.evvania.kmsshared;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.kmsshared.doublesim.TelephonyInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Utils {

    public static final String LOG_HEADER = "KMS DH";

    /**
     * Because this is true, every log* helper below always writes.
     */
    public static final boolean DEBUG_MODE = true;

    /**
     * volatile so that the double-checked locking in getExtendedDeviceId publishes a fully built
     * string.
     */
    private static volatile String sExtendedDeviceId;

    private Utils() {}

    public static String getExtendedDeviceId(Context context) {
        if (sExtendedDeviceId == null) {
            synchronized (Utils.class) {
                if (sExtendedDeviceId == null) {
                    TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);
                    // A dual-SIM device with IMEIs A and B yields "A-B"; if the second IMEI is
                    // empty, the single-id path is used.
                    if (telephonyInfo.isDualSim() && !TextUtils.isEmpty(telephonyInfo.getSim2Imei())) {
                        sExtendedDeviceId = telephonyInfo.getSim1Imei() + "-" + telephonyInfo.getSim2Imei();
                    } else {
                        sExtendedDeviceId = getDeviceId(context);
                    }
                }
            }
        }
        return sExtendedDeviceId;
    }

    public static String getDeviceId(Context context) {
        // The telephony id, or this default, is returned only when every fallback source below
        // gives null or "".
        String telephonyId = "000000000000000";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();

        if ((deviceId != null) && (deviceId.length() > 0)) {
            telephonyId = deviceId;
        }

        // fall back to the Android id, then to the Wi-Fi MAC address
        if (TextUtils.isEmpty(deviceId) || deviceId.equals("000000000000000")) {
            // Reads ANDROID_ID through Settings.System first and through Settings.Secure only if
            // that is empty or the zero string.
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId) || deviceId.equals("000000000000000")) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(deviceId) || deviceId.equals("000000000000000")) {
                    WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInf = wifiMan.getConnectionInfo();
                    deviceId = wifiInf.getMacAddress();
                    if (deviceId != null) {
                        // Strips dots from the MAC; colons are kept.
                        deviceId = deviceId.replaceAll("\\.", "");
                    }
                }
            }
        }

        // A telephony id of all zeros with no Android id and no MAC falls through to telephonyId,
        // which is that same zero string.
        return deviceId == null || deviceId.length() <= 0 ? telephonyId : deviceId;
    }

    public static String loadResourceAsString(int resource, Context context) {
        String result;

        // Sits outside the try, so a bad resource id throws to the caller instead of returning
        // null.
        InputStream in = context.getResources().openRawResource(resource);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        byte buf[] = new byte[2048];
        int len;
        try {
            while ((len = in.read(buf)) != -1) {
                buffer.write(buf, 0, len);
            }
            // Bytes are decoded with the platform default charset.
            result = buffer.toString();
        } catch (Exception e) {
            KMSLog.ex(e);
            // A read failure returns null; the caller must check for it.
            result = null;
        } finally {
            try {
                buffer.close();
                in.close();
            } catch (IOException e) {
                KMSLog.ex(e);
            }
        }

        return result;
    }

    private static final String VER_DEL = ".0";
    private static final String LOCAL_VERSION = "10.0.0.199";

    /**
     * Not volatile and not locked; threads racing on the first call may each compute the same
     * value.
     */
    private static String sAppVersion = null;

    public static String getAppVersion() {
        if (sAppVersion != null) {
            return sAppVersion;
        }

        Context context = DeploymentHelperApplication.sContext;
        try {
            String defaultVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (StringUtils.isBlank(defaultVersion)) {
                sAppVersion = LOCAL_VERSION;
            } else {
                StringBuilder checkedAppVersion = new StringBuilder(defaultVersion.length() + VER_DEL.length());
                checkedAppVersion.append(defaultVersion);
                if (StringUtils.countMatches(defaultVersion, ".") < 3) {
                    checkedAppVersion.append(VER_DEL);
                }
                sAppVersion = checkedAppVersion.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package becomes an unchecked exception, and nothing is cached.
            throw new RuntimeException(e);
        }
        return sAppVersion;
    }

    static public void logD(String msg) {
        if (DEBUG_MODE) {
            Log.d(LOG_HEADER, msg);
        }
    }

    static public void logE(String msg) {
        if (DEBUG_MODE) {
            Log.e(LOG_HEADER, msg);
        }
    }

    static public void logI(String msg) {
        if (DEBUG_MODE) {
            Log.i(LOG_HEADER, msg);
        }
    }

    static public void logW(String msg) {
        if (DEBUG_MODE) {
            Log.w(LOG_HEADER, msg);
        }
    }

    static public void logV(String msg) {
        if (DEBUG_MODE) {
            Log.v(LOG_HEADER, msg);
        }
    }

    static public void logException(Exception e) {
        if (DEBUG_MODE) {
            e.printStackTrace();
        }
    }

    static public void logException(Exception ex, Object msg) {
        if (DEBUG_MODE) {
            logException(ex);
            // msg must not be null; it is logged at debug level after the stack trace.
            logD(msg.toString());
        }
    }
}
