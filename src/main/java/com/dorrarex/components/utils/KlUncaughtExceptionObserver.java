package com.dorrarex.components.utils;

/**
 * Told of a crash after the stack trace is written and before the default handler runs.
 */
public interface KlUncaughtExceptionObserver {
	/**
	 * @return if true, the default handler is not called
     */
	boolean onHandle(Throwable ex);
}
