/*
 * Key-based read access to a serializable object whose values may be nested objects or arrays.
 */
package com.dorrarex.components.dto;

import java.io.Serializable;

public interface DataTransferObject extends DataObject, Serializable {
    /**
     * JsonDataTransferObject returns these from getInt and getBoolean when the key is absent.
     */
    public static final int DEFAULT_INT = 0;
    public static final boolean DEFAULT_BOOLEAN = false;

    Iterable<String> getNames();

    int getInt(String key) throws DataTransferObjectException;

    boolean getBoolean(String key) throws DataTransferObjectException;

    String getString(String key) throws DataTransferObjectException;

    DataTransferObject getObject(String key) throws DataTransferObjectException;

    DataTransferArray getArray(String key) throws DataTransferObjectException;

    boolean contains(String key);

    <T> T get(String key) throws DataTransferObjectException;
}
