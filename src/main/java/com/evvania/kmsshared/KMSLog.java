/*
 * A static logging facade that drops messages below a global minimum level and sends the rest to a
 * replaceable AppLogger, which is an AndroidAppLogger by default. Overloads that take a Throwable
 * add its stack trace after a newline, and the one-argument overloads use Utils.LOG_HEADER as the
 * tag. Output and level are volatile, so a change made on one thread reaches all callers.
 */
package com.evvania.kmsshared;

import android.util.Log;

import com.dorrarex.components.log.AndroidAppLogger;
import com.dorrarex.components.log.AppLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class KMSLog {
    public static enum Level {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
        ASSERT(Log.ASSERT);

        /**
         * An Android Log priority constant. These rise from VERBOSE to ASSERT, and the level
         * checks below depend on that order.
         */
        public final int value;

        private Level(int value) {
            this.value = value;
        }
    }

    private static volatile AppLogger sOutput = new AndroidAppLogger();
    private static volatile Level sLevel = Level.VERBOSE;

    public static void setOutput(AppLogger output) {
        // The assert runs only when assertions are enabled; otherwise null is stored and later log
        // calls throw NullPointerException.
        assert (output != null);
        sOutput = output;
    }

    public static AppLogger getOutput() {
        return sOutput;
    }

    public static void setLevel(Level logLevel) {
        sLevel = logLevel;
    }

    public static void v(String tag, String message) {
        // A call logs only when the configured level is at or below its own: with WARN set, v, d
        // and i are dropped while w and e pass.
        if (sLevel.value <= Level.VERBOSE.value) {
            sOutput.verbose(tag, message);
        }
    }

    public static void v(String tag, String message, Throwable tr) {
        if (sLevel.value <= Level.VERBOSE.value) {
            sOutput.verbose(tag, message + "\n" + stackTraceToString(tr));
        }
    }

    public static void d(String tag, String message, Throwable tr) {
        if (sLevel.value <= Level.DEBUG.value) {
            sOutput.debug(tag, message + "\n" + stackTraceToString(tr));
        }
    }

    public static void d(String tag, String message) {
        if (sLevel.value <= Level.DEBUG.value) {
            sOutput.debug(tag, message);
        }
    }

    public static void i(String tag, String message, Throwable tr) {
        if (sLevel.value <= Level.INFO.value) {
            sOutput.info(tag, message + "\n" + stackTraceToString(tr));
        }
    }

    public static void i(String tag, String message) {
        if (sLevel.value <= Level.INFO.value) {
            sOutput.info(tag, message);
        }
    }

    public static void w(String tag, String message, Throwable tr) {
        if (sLevel.value <= Level.WARN.value) {
            sOutput.warning(tag, message + "\n" + stackTraceToString(tr));
        }
    }

    public static void w(String tag, String message) {
        if (sLevel.value <= Level.WARN.value) {
            sOutput.warning(tag, message);
        }
    }

    public static void e(String tag, String message, Throwable tr) {
        if (sLevel.value <= Level.ERROR.value) {
            sOutput.error(tag, message + "\n" + stackTraceToString(tr));
        }
    }

    public static void e(String tag, String message) {
        if (sLevel.value <= Level.ERROR.value) {
            sOutput.error(tag, message);
        }
    }

    public static void e(String tag, Throwable tr) {
        // The exception message may be null, and then it is logged as "null" before the stack
        // trace.
        KMSLog.e(tag, tr.getMessage(), tr);
    }

    public static String stackTraceToString(Throwable tr) {
        // With a null throwable the text ends in a bare newline.
        if (tr == null) return "";

        StringWriter sw = new StringWriter();
        tr.printStackTrace(new PrintWriter(sw));

        return sw.toString();
    }

    static public void d(String msg) {
        KMSLog.d(Utils.LOG_HEADER, msg);
    }

    static public void e(String msg) {
        KMSLog.e(Utils.LOG_HEADER, msg);
    }

    static public void i(String msg) {
        KMSLog.i(Utils.LOG_HEADER, msg);
    }

    static public void w(String msg) {
        KMSLog.w(Utils.LOG_HEADER, msg);
    }

    static public void v(String msg) {
        KMSLog.v(Utils.LOG_HEADER, msg);
    }

    /**
     * Ignores both the level and the configured output; the trace goes straight to standard error.
     */
    static public void ex(Exception e) {
        e.printStackTrace();
    }

    static public void ex(Exception ex, Object msg) {
        ex(ex);
        // msg must not be null; its text is logged at DEBUG level after the trace.
        KMSLog.d(msg.toString());
    }
}
