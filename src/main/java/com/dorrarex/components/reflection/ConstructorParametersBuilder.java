package com.dorrarex.components.reflection;

/**
 * Builder whose method name is the constructor marker, so the shared lookup resolves a public
 * constructor of mClass rather than a method.
 */
public final class ConstructorParametersBuilder extends ParametersBuilder<ConstructorParametersBuilder> {
    private final Class<?> mClass;

    ConstructorParametersBuilder(Class<?> clazz) {
        // CONSTRUCTOR_NAME is what makes Reflection's lookup call getConstructor instead of
        // getDeclaredMethod.
        super(Reflection.CONSTRUCTOR_NAME);
        mClass = clazz;
    }

    /**
     * Invoke the underlying constructor represented by this ConstructorParametersBuilder object,
     * with the specified arguments added to this builder by set() method.
     * Individual parameters are automatically unwrapped to match primitive formal parameters,
     * and then invoke the underlying constructor with the coerced arguments.
     *
     * @return - the newly created object
     * @throws ReflectionException if any class, reflecting on which causes any exception described by
     * ClassCastException, InstantiationException,
     * IllegalAccessException, InvocationTargetException
     */
    public <T> T create() throws ReflectionException {
        return Reflection.<T>create(mClass, this);
    }

    /**
     * Invoke the underlying constructor represented by this ConstructorParametersBuilder object,
     * with the specified arguments added to this builder by set() method.
     * Individual parameters are automatically unwrapped to match primitive formal parameters,
     * and then invoke the underlying constructor with the coerced arguments.
     *
     * @return the newly created Reflection<T> object
     * @throws ReflectionException if any class, reflecting on which causes any exception described by
     * ClassCastException, InstantiationException,
     * IllegalAccessException, InvocationTargetException
     */
    public <T> Reflection<T> createReflection() throws ReflectionException {
        // Each call builds a new instance from the collected arguments, so one builder can create
        // several objects.
        return Reflection.<T>ofObject(Reflection.<T>create(mClass, this));
    }
}
