package com.dorrarex.components.reflection;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the concrete builder type, so chained set() calls keep returning the subclass with its
 * create() or call(). Values and types live in two parallel lists that must keep the same length
 * and order.
 */
public abstract class ParametersBuilder<T> {
    private final String mMethodName;
    
    private List<Object> mParameters = new ArrayList<>();
    private List<Class<?>> mParameterTypes = new ArrayList<>();

    ParametersBuilder(String methodName) {
        mMethodName = methodName;
    }

    /**
     * Both lists grow together; the recorded types, not the runtime classes of the values, select
     * the overload.
     */
    private <O> T appendObject(O object, Class<O> clazz) {
        mParameters.add(object);
        mParameterTypes.add(clazz);
        //noinspection unchecked
        return (T) this;
    }

    /**
     * Add parameter to this builder for future use in corresponding method or constructor invoke.
     *
     * @param value - new parameter to add
     * @param clazz - class to find corresponding method or constructor
     * @return this builder
     */
    public <O> T set(O value, Class<O> clazz) {
        // clazz lets a null value still pick an overload; it must be the exact declared parameter
        // type, since the lookup does no widening.
        return appendObject(value, clazz);
    }

    /**
     * Add parameter to this builder for future use in corresponding method or constructor invoke.
     *
     * @param value - new parameter to add
     * @return this builder
     */
    public <O> T setNotNull(O value) {
        //noinspection unchecked
        return appendObject(value, (Class<O>) value.getClass());
    }

    /**
     * Primitive setters record the primitive class, so an int parameter matches and Integer does
     * not; the value is stored boxed and unwrapped on invoke.
     */
    public T set(int value) {
        return appendObject(value, int.class);
    }

    public T set(String value) {
        return appendObject(value, String.class);
    }

    public T set(short value) {
        return appendObject(value, short.class);
    }

    public T set(long value) {
        return appendObject(value, long.class);
    }

    public T set(byte value) {
        return appendObject(value, byte.class);
    }

    public T set(double value) {
        return appendObject(value, double.class);
    }

    public T set(boolean value) {
        return appendObject(value, boolean.class);
    }

    public T set(char value) {
        return appendObject(value, char.class);
    }

    public T set(float value) {
        return appendObject(value, float.class);
    }

    String getMethodName() {
        return mMethodName;
    }

    /**
     * Returns a new array on each call.
     */
    Object[] getParameters() {
        return mParameters.toArray(new Object[mParameters.size()]);
    }

    Class<?>[] getParameterTypes() {
        return mParameterTypes.toArray(new Class<?>[mParameterTypes.size()]);
    }
}
