package com.dorrarex.components.reflection;

/**
 * Checked wrapper for the failures of reflective access.
 */
public class ReflectionException extends Exception {

    public ReflectionException(Throwable cause) {
        super(cause);
    }
}
