package com.dorrarex.components.reflection;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The <code>Reflection<code> is single utility class to work with java.lang.reflection.*
 * <p>
 * The <code>Reflection<code> is used to minimize amount of classes using reflection.
 * <p>
 * First of all, the <code>Reflection.ofObject(Object object)<code> or friends should be called to create
 * <code>Reflection<T><code> from an object of type <T>
 * <p>
 * There are different <code>forXXX()</code> methods to access different parts of objects like fields and methods.
 * For instance <code>call(String)</code>, <code>forMethod(String)</code> or <code>get(String)</code>.
 * </p>
 */
public final class Reflection<T> {
    /**
     * Reserved JVM name of constructors; no ordinary method can be declared with it, so it marks
     * constructor lookups.
     */
    static final String CONSTRUCTOR_NAME = "<init>";

    /**
     * Cache key; equal only when class, name and every parameter type match in order, so each
     * overload gets its own entry.
     */
    private static final class MethodKey {
        private final Class<?> mClass;
        private final String mMethodName;
        private final Class<?>[] mMethodParameterTypes;

        private MethodKey(Class<?> clazz, String methodName, Class<?>[] methodParameterTypes) {
            mClass = clazz;
            mMethodName = methodName;
            // The array is kept as given, so it must not be modified once the key is stored.
            mMethodParameterTypes = methodParameterTypes;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            MethodKey methodKey = (MethodKey) o;

            return mClass.equals(methodKey.mClass)
                    && mMethodName.equals(methodKey.mMethodName)
                    && Arrays.equals(mMethodParameterTypes, methodKey.mMethodParameterTypes);
        }

        @Override
        public int hashCode() {
            // Arrays.hashCode hashes by content, so two equal type lists give equal hashes.
            int result = mClass.hashCode();
            result = 31 * result + mMethodName.hashCode();
            result = 31 * result + Arrays.hashCode(mMethodParameterTypes);
            return result;
        }
    }

    /**
     * Cache key for fields: declaring class plus field name.
     */
    private static final class FieldKey {
        private final Class<?> mClass;
        private final String mFieldName;

        private FieldKey(Class<?> clazz, String fieldName) {
            mClass = clazz;
            mFieldName = fieldName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            FieldKey fieldKey = (FieldKey) o;

            return mClass.equals(fieldKey.mClass) && mFieldName.equals(fieldKey.mFieldName);
        }

        @Override
        public int hashCode() {
            int result = mClass.hashCode();
            result = 31 * result + mFieldName.hashCode();
            return result;
        }
    }

    /**
     * Shared empty type list for no-argument lookups; it is content-equal to an empty builder's
     * types, so both hit the same cache entry.
     */
    private static final Class[] EMPTY_CLASS_ARRAY = new Class[0];
    /**
     * Entries are never removed, so every resolved member stays cached for the life of the
     * process.
     */
    private static final Map<MethodKey, AccessibleObject> cachedMethods = new ConcurrentHashMap<>();
    private static final Map<FieldKey, Field> cachedFields = new ConcurrentHashMap<>();

    private final T mObject;

    private Reflection(T object) {
        mObject = object;
    }

    /**
     * Create an object of the given class with its constructor with no parameters
     * and put it into a new Reflection object.
     * For using constructor with arguments use forConstructor() method.
     *
     * @return - the newly created Reflection<T> object
     * @throws ReflectionException if any class, reflecting on which causes any exception described by
     *                             ClassCastException, InstantiationException,
     *                             IllegalAccessException
     */
    public static <T> Reflection<T> ofType(Class<?> clazz) throws ReflectionException {
        // Needs an accessible no-argument constructor; failures are rethrown as
        // ReflectionException.
        try {
            //noinspection unchecked
            return new Reflection<>((T) clazz.newInstance());
        } catch (InstantiationException e) {
            throw new ReflectionException(e);
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Create Reflection<T> from name of class of object type <T>
     * @see #ofType(Class)
     */
    public static <T> Reflection<T> ofType(String className) throws ReflectionException {
        try {
            // Loads through this library's class loader, so the class must be visible to it.
            Class<?> clazz = Reflection.class.getClassLoader().loadClass(className);
            return Reflection.ofType(clazz);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Create Reflection<E> from the class of the enum type and name of enum constant.
     * @see #ofObject(Object)
     */
    public static <E extends Enum> Reflection<E> ofEnum(Class<E> clazz, String name) throws ReflectionException {
        try {
            // The name must match a constant exactly, case included; otherwise Enum.valueOf throws
            // IllegalArgumentException, rethrown here.
            return ofObject((E) Enum.valueOf(clazz, name));
        } catch (IllegalArgumentException e) {
            throw new ReflectionException(e);
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Create Reflection<E> from the name of enum type and name of enum constant.
     * @see #ofEnum(Class, String)
     */
    public static <E extends Enum> Reflection<E> ofEnum(String className, String name) throws ReflectionException {
        try {
            // A class that is not an enum also fails in Enum.valueOf with
            // IllegalArgumentException.
            Class<E> clazz = (Class<E>)Reflection.class.getClassLoader().loadClass(className);
            return ofEnum(clazz, name);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Create Reflection<T> from any java Object.
     */
    public static <T> Reflection<T> ofObject(T object) {
        // A null object is accepted here; later field and method calls read its class and fail.
        return new Reflection<>(object);
    }

    /**
     * Return the ConstructorParametersBuilder for the constructor of class of the type <C>
     * Use set() method to add arguments for future constructor invoke.
     * @see ConstructorParametersBuilder
     */
    public static ConstructorParametersBuilder forConstructor(Class<?> clazz) {
        return new ConstructorParametersBuilder(clazz);
    }

    /**
     * Return the ConstructorParametersBuilder for the constructor of class with name of the full class name
     * Use set() method to add arguments for future constructor invoke.
     * @see ConstructorParametersBuilder
     */
    public static ConstructorParametersBuilder forConstructor(String className) throws ReflectionException {
        try {
            Class<?> clazz = Reflection.class.getClassLoader().loadClass(className);
            return forConstructor(clazz);
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Invoke the method with the given name and no parameters on the underlying object.
     *
     * @return - the result of dispatching the method on the underlying object.
     * @throws ReflectionException if any class, reflecting on which causes any exception described by
     *                             ClassCastException, IllegalAccessException, InvocationTargetException
     */
    public <T> T call(String methodName) throws ReflectionException {
        // Only a zero-parameter method declared on the runtime class of the object matches.
        Method method = getMethodWithoutParameters(methodName);
        try {
            //noinspection unchecked
            return (T) method.invoke(mObject);
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Return the MethodParametersBuilder for the method of the underlying object.
     * Use set() method to add arguments for future method invoke.
     * @see MethodParametersBuilder
     */
    public MethodParametersBuilder forMethod(String methodName) {
        return new MethodParametersBuilder(mObject, methodName);
    }

    /**
     * Return the Field from the class of the underlying object type <C>
     */
    public Field getField(String fieldName) throws ReflectionException {
        // Only fields declared directly on the runtime class are found; inherited ones need
        // get(String, Class) with the declaring type.
        return getField(mObject.getClass(), fieldName);
    }

    /**
     * Return the Reflection for the field of the underlying object.
     */
    public <T> Reflection<T> getReflection(String fieldName) throws ReflectionException {
        // A null field value yields null, not a Reflection wrapping null.
        Object value = get(fieldName);
        //noinspection unchecked
        return value != null ? Reflection.<T>ofObject((T) value) : null;
    }

    /**
     * Return the value of the field with name fieldName of the underlying object.
     */
    public <T> T get(String fieldName) throws ReflectionException {
        try {
            //noinspection unchecked
            return (T) getField(fieldName).get(mObject);
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Return the value of the field with name fieldName declared in the given type
     * of the underlying object.
     */
    public <V> V get(String fieldName, Class<? super T> type) throws ReflectionException {
        try {
            //noinspection unchecked
            return (V) getField(type, fieldName).get(mObject);
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Set the field represented by the <code>fieldName</code> field of the underlying object
     * to the new value represented by the specified object <code>object</code>.
     */
    public void set(String fieldName, Object object) throws ReflectionException {
        try {
            // A value of the wrong type makes Field.set throw IllegalArgumentException, which is
            // not caught here.
            getField(fieldName).set(mObject, object);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        }
    }

    private Method getMethodWithoutParameters(String methodName) throws ReflectionException {
        // Empty parameter types: only the zero-argument overload matches.
        return (Method) getMethodOrConstructorByParameterTypes(mObject.getClass(), methodName, EMPTY_CLASS_ARRAY);
    }

    /**
     * Returns underlying object
     */
    public T getObject() {
        return mObject;
    }

    /**
     * Return the value of enumeration field.
     */
    public static <E extends Enum> E getEnumValue(String className, String name) throws ReflectionException {
        // Returns the enum constant itself rather than its Reflection wrapper.
        return (E)Reflection.ofEnum(className, name).getObject();
    }

    /**
     * Resolution uses the exact recorded types, so a subclass-typed argument needs set(value,
     * declaredType).
     */
    static <T> T call(Object object, ParametersBuilder parameters) throws ReflectionException {
        Class<?>[] parameterTypes = parameters.getParameterTypes();
        Method method = getMethodOrConstructorByParameterTypes(
                object.getClass(),
                parameters.getMethodName(),
                parameterTypes);
        try {
            //noinspection unchecked
            return (T) method.invoke(object, parameters.getParameters());
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        }
    }

    static <T> T create(Class<?> clazz, ParametersBuilder parameter) throws ReflectionException {
        Class<?>[] parameterTypes = parameter.getParameterTypes();
        // The cast to Constructor holds because the builder's name is CONSTRUCTOR_NAME.
        Constructor constructor = (Constructor) getMethodOrConstructorByParameterTypes(
                clazz,
                parameter.getMethodName(),
                parameterTypes);
        try {
            //noinspection unchecked
            return (T) constructor.newInstance(parameter.getParameters());
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(e);
        } catch (InvocationTargetException e) {
            throw new ReflectionException(e);
        } catch (InstantiationException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Returns Class object of inner class with simple name simpleName
     */
    public static <T> Class<T> getInnerClass(Class<?> outerClass, String simpleName) throws ReflectionException {
        try {
            // Searches only member classes declared directly on outerClass; the first match wins,
            // and null is returned when none matches.
            for (Class clazz : outerClass.getDeclaredClasses()) {
                //noinspection unchecked
                if (clazz.getSimpleName().equals(simpleName)) {
                    return (Class<T>) clazz;
                }
            }
            return null;
        } catch (ClassCastException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Resolves and caches ahead of use, so a missing member raises ReflectionException now instead
     * of at the first call.
     */
    public static void prepareMethod(Class<?> clazz, String name, Class<?>... parameterTypes) throws ReflectionException {
        getMethodOrConstructorByParameterTypes(clazz, name, parameterTypes);
    }

    public static void prepareField(Class<?> clazz, String name) throws ReflectionException {
        getField(clazz, name);
    }

    /**
     * Class.forName uses this class's loader; a class that cannot be found counts as not an
     * instance.
     */
    public static boolean isInstanceOf(Object object, String className) {
        boolean result;
        try {
            Class<?> clazz = Class.forName(className);
            result = clazz.isInstance(object);
        } catch (ClassNotFoundException e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns method or constructor object by class,
     * method or constructor name and parameter types.
     * Store method and constructor objects in cache.
     */
    private static <T extends AccessibleObject> T getMethodOrConstructorByParameterTypes(Class<?> clazz, String methodName,
                                                                                        Class<?>[] parameterTypes) throws ReflectionException {
        // Cache first; on a miss the member is resolved, made accessible once, then stored.
        MethodKey methodKey = new MethodKey(clazz, methodName, parameterTypes);
        AccessibleObject method = cachedMethods.get(methodKey);
        try {
            if (method == null) {
                if (methodName.equals(CONSTRUCTOR_NAME)) {
                    // getConstructor sees only public constructors, and only with exactly these
                    // types.
                    method = clazz.getConstructor(parameterTypes);
                } else {
                    // getDeclaredMethod sees any visibility but only in clazz itself, not
                    // superclasses.
                    method = clazz.getDeclaredMethod(methodName, parameterTypes);
                }
                // Made accessible before caching, so a cached private member can be invoked
                // directly.
                method.setAccessible(true);
                cachedMethods.put(methodKey, method);
            }
            //noinspection unchecked
            return (T) method;
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Returns field object by class and field name.
     * Store field objects in cache.
     */
    private static Field getField(Class<?> clazz, String name) throws ReflectionException {
        // Same pattern as methods; a failed lookup is not cached, so a missing field is searched
        // again on every call.
        FieldKey fieldKey = new FieldKey(clazz, name);
        Field field = cachedFields.get(fieldKey);
        if (field == null) {
            try {
                // Only fields declared on clazz are found, not inherited ones.
                field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                cachedFields.put(fieldKey, field);
            } catch (NoSuchFieldException e) {
                throw new ReflectionException(e);
            }
        }
        return field;
    }
}
