package com.dorrarex.components.reflection;

/**
 * Builder bound to one target object; the method is searched only among those declared on that
 * object's runtime class.
 */
public final class MethodParametersBuilder extends ParametersBuilder<MethodParametersBuilder> {
    private final Object mObject;

    MethodParametersBuilder(Object o, String methodName) {
        super(methodName);
        mObject = o;
    }

    /**
     * Invoke the underlying method represented by this MethodParametersBuilder object,
     * with the specified arguments added to this builder by set() method.
     * Individual parameters are automatically unwrapped to match primitive formal parameters,
     * and then invoke the underlying method with the coerced arguments.
     *
     * @return - the result of dispatching the method represented by this object on obj
     * with parameters added by set() method.
     * @throws ReflectionException if any class, reflecting on which causes any exception described by
     * ClassCastException, IllegalAccessException, InvocationTargetException
     */
    public <T> T call() throws ReflectionException {
        // Throws NullPointerException if the target object is null, because its class is read
        // first.
        return Reflection.<T>call(mObject, this);
    }
}
