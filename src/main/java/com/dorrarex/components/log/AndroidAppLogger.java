/*
 * Sends each AppLogger level to the android.util.Log call of matching severity, so verbose goes to
 * Log.v and error to Log.e, passing the tag and message unchanged.
 */
package com.dorrarex.components.log;

import android.util.Log;

/**
 * Writes to android.util.Log.
 */
public class AndroidAppLogger implements AppLogger {

    @Override
    public void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void warning(String tag, String message) {
        Log.w(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }
}
