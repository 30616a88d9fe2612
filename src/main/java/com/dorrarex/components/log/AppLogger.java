/*
 * Five severity levels from verbose to error, each taking a tag and a message.
 */
package com.dorrarex.components.log;

/**
 * The output that KMSLog writes to.
 */
public interface AppLogger {

    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warning(String tag, String message);

    void error(String tag, String message);
}
