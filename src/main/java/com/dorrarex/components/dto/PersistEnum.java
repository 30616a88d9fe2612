package com.dorrarex.components.dto;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps the constants of an enum to their @PersistById ids and back. Every constant of the enum
 * must carry the annotation.
 */
public final class PersistEnum<E extends Enum<E>> {
    private static final Map<Class<?>, PersistEnum<?>> sRegistry = new ConcurrentHashMap<>();

    private final Class<E> mEnumClass;
    private final Map<E, Integer> mIds;
    private final Map<Integer, E> mConstants = new HashMap<>();

    private PersistEnum(Class<E> enumClass) {
        mEnumClass = enumClass;
        mIds = new EnumMap<>(enumClass);
        for (E constant : enumClass.getEnumConstants()) {
            final PersistById persistById;
            try {
                persistById = enumClass.getField(constant.name()).getAnnotation(PersistById.class);
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException(e);
            }
            if (persistById == null) {
                throw new IllegalArgumentException(constant + " of " + enumClass + " has no @PersistById");
            }
            mIds.put(constant, persistById.value());
            mConstants.put(persistById.value(), constant);
        }
    }

    /**
     * The registry of the given enum, built on first use.
     */
    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> PersistEnum<E> valuesOf(Class<E> enumClass) {
        PersistEnum<E> values = (PersistEnum<E>) sRegistry.get(enumClass);
        if (values == null) {
            values = new PersistEnum<>(enumClass);
            sRegistry.put(enumClass, values);
        }
        return values;
    }

    /**
     * The @PersistById id of the constant.
     */
    public static int getId(Enum<?> constant) {
        return valuesOf(constant.getDeclaringClass()).mIds.get(constant);
    }

    /**
     * The constant persisted as id; an id that no constant carries is bad data.
     */
    public E getById(int id) throws DataTransferObjectException {
        final E constant = mConstants.get(id);
        if (constant == null) {
            throw new DataTransferObjectException("Unknown id " + id + " for " + mEnumClass.getName());
        }
        return constant;
    }
}
