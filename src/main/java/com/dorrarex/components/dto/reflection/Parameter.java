/*
 * Marks a field so that the reflection helpers in Parameters read, write, compare and hash it as a
 * named entry.
 */
package com.dorrarex.components.dto.reflection;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Parameter {
    // Entry name used as the key in transfer objects and parameter trees, in place of the field
    // name.
    String value();

    // When true, fillObjectFromDto throws if the name is absent from the source object.
    boolean required() default false;

    /**
     * Type of the items of a collection field.
     */
    Class<?> itemType() default Object.class;
}
