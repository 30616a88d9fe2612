/*
 * Stores named values in a HashMap and reads them back with a type check. The typed getters all go
 * through the private get, which uses a default when a name is missing or maps to null, then casts
 * to the requested class and turns a ClassCastException into DataTransferObjectException. The
 * setters store values directly under the name, replacing any earlier value. newObject and
 * newArray hand out fresh, unattached map- and list-backed containers. asString flattens the
 * entries into one string, recursing into nested data objects.
 */
package com.dorrarex.components.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class MapDataTransferObject implements MutableDataTransferObject, Serializable {
    private final static long serialVersionUID = 1L;

    /**
     * Keys are entry names; values are boxed Integer or Boolean, String, nested transfer objects
     * or arrays, or null when a setter was given null.
     */
    private final Map<String, Object> mMap;

    public MapDataTransferObject() {
        mMap = new HashMap<>();
    }

    @Override
    public Iterable<String> getNames() {
        // HashMap.keySet is a live view, so names added later appear in it and removing through it
        // removes entries.
        return mMap.keySet();
    }

    @Override
    public DataTransferObject getObject(final String name)
            throws DataTransferObjectException {
        return get(name, null, DataTransferObject.class);
    }

    /**
     * Shared lookup for every getter. For example, getInt on an absent name returns the default 0,
     * while getInt on a name holding a String throws DataTransferObjectException.
     */
    private <O> O get(final String name,
                      final O _default, final Class<O> type) throws DataTransferObjectException {
        try {
            Object rvalue = mMap.get(name);
            if (rvalue == null) {
                rvalue = _default;
            }
            // Class.cast passes null through, so getObject, getArray and getString return null for
            // a missing name instead of failing.
            return type.cast(rvalue);
        } catch (ClassCastException ex) {
            throw new DataTransferObjectException(ex);
        }
    }

    @Override
    public DataTransferArray getArray(final String name)
            throws DataTransferObjectException {
        return get(name, null, DataTransferArray.class);
    }

    @Override
    public int getInt(final String name)
            throws DataTransferObjectException {
        return get(name, 0, Integer.class);
    }

    @Override
    public boolean getBoolean(final String name)
            throws DataTransferObjectException {
        return get(name, false, Boolean.class);
    }

    @Override
    public String getString(final String name)
            throws DataTransferObjectException {
        return get(name, null, String.class);
    }

    @Override
    public boolean contains(final String name) {
        return mMap.containsKey(name);
    }

    @Override
    public <T> T get(final String name) throws DataTransferObjectException {
        // The cast to Object.class cannot fail, so a wrong T is only detected where the caller
        // uses the result, as a plain ClassCastException.
        return (T) get(name, null, Object.class);
    }

    @Override
    public void setObject(final String name,
                          final DataTransferObject object) {
        mMap.put(name, object);
    }

    @Override
    public void setArray(final String name,
                         final DataTransferArray array) {
        mMap.put(name, array);
    }

    @Override
    public void setString(final String name, final String value) {
        mMap.put(name, value);
    }

    @Override
    public void setInt(final String name, final int value) {
        mMap.put(name, value);
    }

    @Override
    public void setBoolean(final String name, final boolean value) {
        mMap.put(name, value);
    }

    @Override
    public MutableDataTransferObject newObject() {
        return new MapDataTransferObject();
    }

    @Override
    public MutableDataTransferArray newArray(final int capacity) {
        return new MapMutableDataTransferArray(capacity);
    }

    @Override
    public String asString() {
        StringBuilder sb = new StringBuilder();
        String value;
        Object object;
        // Entries come in HashMap order, with no separator between them: two entries a=1 and b=x
        // give "a:1b:x" or "b:xa:1".
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            object = entry.getValue();
            if (object instanceof DataObject) {
                value = ((DataObject) object).asString();
            } else {
                // A stored null is written as an empty value, so a name set to null still appears
                // as "name:".
                value = object == null ? "" : object.toString();
            }
            sb.append(entry.getKey()).append(":").append(value);
        }
        return sb.toString();
    }
}
