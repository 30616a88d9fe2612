/*
 * Keeps a process-wide application context and lazily gets the system ConnectivityManager from it,
 * so static callers can ask whether a network is up. Call init on an instance first: until then
 * getConnectivityManager returns null and isNetworkConnectionOn reports false.
 */
package com.evvania.endpoint;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionState extends ContextWrapper {
    public static Context sAppContext;

    private static final Object sLockConnectivityObject = new Object();
    private static ConnectivityManager sConnectivityManager;

    public ConnectionState(Context base) {
        super(base);
    }

    public void init() {
        sAppContext = getApplicationContext();
    }

    public static ConnectivityManager getConnectivityManager() {
        // The null test on sAppContext keeps a not-yet-initialised class from caching anything,
        // and the second null check inside the lock stops two threads from both fetching the
        // service.
        if (sConnectivityManager == null && sAppContext != null) {
            synchronized (sLockConnectivityObject) {
                if (sConnectivityManager == null) {
                    sConnectivityManager = (ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        return sConnectivityManager;
    }

    public static boolean isNetworkConnectionOn()
    {
        boolean result = false;
        ConnectivityManager connectivityManager = getConnectivityManager();
        if(connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                // A network that is still connecting also counts as on.
                result = netInfo.isConnectedOrConnecting();
            }
        }
        return result;
    }
}
