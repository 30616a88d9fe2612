package com.dorrarex.components.dto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The id an enum constant is persisted and transferred as (see PersistEnum), so that reordering
 * or renaming constants keeps stored values readable.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PersistById {
    int value();
}
