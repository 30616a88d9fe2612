/*
 * Builds a HashSet from varargs, sized to the argument count; duplicate arguments collapse into
 * one element.
 */
package com.dorrarex.components.utils;

import java.util.HashSet;

public class Sets {

    private Sets() {}

    public static <T> HashSet<T> newHashSet(T... objects) {
        final HashSet<T> set = new HashSet<T>(objects.length);
        for (T obj : objects) {
            set.add(obj);
        }
        return set;
    }
}
