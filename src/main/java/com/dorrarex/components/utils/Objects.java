package com.dorrarex.components.utils;

/**
 * Object static class helpers
 */
public final class Objects {

    private Objects() {}

    /**
     * Compares two references for the same objects or equals
     * @param first - first reference
     * @param second - second reference
     * @return true if references equals, otherwise false
     */
    public static boolean areEqual(Object first, Object second) {
        boolean result = false;
        // Two nulls count as equal and exactly one null as unequal, so equals is only called on a
        // non-null first.
        if (first == null && second == null) {
            result = true;
        } else if ((first == null && second != null) || (first != null && second == null)) {
            result = false;
        } else {
            result = first.equals(second);
        }
        return result;
    }
}
