/*
 * Writes log lines under one tag, each prefixed with the calling thread's id. They go to logcat
 * when android.util.Log can be called and to System.out or System.err otherwise. Which of the two
 * is used is decided once, when the class is initialised.
 */
package com.dorrarex.components.webfilter.debug;

import android.util.Log;

/**
 * Utility class for Android debug.
 */
public class Debug {
  public static final String TAG = "WebFilter";

  public static final boolean PRINT_DEBUG_INFO = true;

  private static final boolean LOGCAT_AVAILABLE = logcatAvailable();

  /**
   * A probe call to Log; any Throwable, including a missing-class error, marks logcat as
   * unavailable.
   */
  private static boolean logcatAvailable() {
    boolean logcatAvailable = false;
    try {
      Log.isLoggable("", Log.ASSERT);
      logcatAvailable = true;
    } catch (Throwable ignored) {
    }
    return logcatAvailable;
  }

  public static void verbose(final String msg) {
    print(Log.VERBOSE, msg);
  }

  public static void print(final String msg) {
    print(Log.DEBUG, msg);
  }

  /**
   * Null is ignored; logcat receives the full stack trace, while the fallback prints only the
   * exception's toString.
   */
  public static void print(final Throwable exception) {
    if (exception != null) {
      if (LOGCAT_AVAILABLE) {
        Log.e(TAG, "(" + Thread.currentThread().getId() + ") ", exception);
      } else {
        System.err.println("(" + Thread.currentThread().getId() + ") " + exception.toString());
      }
    }
  }

  /**
   * Null messages are dropped; the priority is used only on the logcat path.
   */
  private static void print(final int priority, final String msg) {
    if (msg != null) {
      if (LOGCAT_AVAILABLE) {
        Log.println(priority, TAG, "(" + Thread.currentThread().getId() + ") " + msg);
      } else {
        System.out.println("(" + Thread.currentThread().getId() + ") " + msg);
      }
    }
  }
}
