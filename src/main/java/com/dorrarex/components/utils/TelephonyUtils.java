/*
 * Answers connectivity questions through Android system services: whether a SIM is present,
 * whether the active network is mobile, and whether the device is roaming. init must run first to
 * store the application context in a static field. Each query calls checkInitialized and throws
 * IllegalStateException until then. isMobileNetworkingUsed and isDeviceInRoaming use the stored
 * context, while isSimAvailable gets the telephony service from its argument.
 */
package com.dorrarex.components.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * helper class to define network connection/parameters availability.
 */
public class TelephonyUtils {
    private static Context sAppContext;

    /**
     * @param appContext - will store application context passed as an argument.
     */
    public static void init(Context appContext) {
        // Keeping the application context rather than the passed one means the static field never
        // holds an Activity.
        sAppContext = appContext.getApplicationContext();
    }

    public static boolean isSimAvailable(Context context) {
        checkInitialized();
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        final int simState = telephonyManager.getSimState();
        // Every state except absent or unknown counts, so a locked or not-ready SIM returns true.
        return (simState != TelephonyManager.SIM_STATE_ABSENT) &&
               (simState != TelephonyManager.SIM_STATE_UNKNOWN);
    }

    public static boolean isMobileNetworkingUsed() {
        checkInitialized();
        ConnectivityManager cm = (ConnectivityManager)sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // False when there is no active network, when it is not connected, or when it is Wi-Fi or
        // another non-mobile type.
        boolean isMobile = activeNetwork != null &&
                           activeNetwork.isConnected() &&
                           activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
        return isMobile;
    }

    public static boolean isDeviceInRoaming() {
        checkInitialized();
        final boolean hasTelephonyFeature = sAppContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        // Devices without telephony report not roaming, and TelephonyManager is not queried.
        if (!hasTelephonyFeature) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager)sAppContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.isNetworkRoaming();
    }

    private static void checkInitialized() {
        if (sAppContext == null) {
            throw new IllegalStateException(TelephonyUtils.class.getSimpleName() + " is not initialized");
        }
    }
}
