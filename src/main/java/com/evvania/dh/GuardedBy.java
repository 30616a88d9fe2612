/*
 * Marks fields and methods with one required string; SOURCE retention drops it at compile time, so
 * nothing sees it at runtime.
 */
package com.evvania.dh;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
public @interface GuardedBy {
    String value();
}
