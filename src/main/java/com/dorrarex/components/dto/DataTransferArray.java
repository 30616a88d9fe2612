/*
 * Index-based read access to a serializable array whose elements may be nested objects or arrays.
 */
package com.dorrarex.components.dto;

import java.io.Serializable;

public interface DataTransferArray extends DataObject, Serializable {

    /**
     * JsonDataTransferArray returns these from getInt and getBoolean for elements that hold JSON
     * null.
     */
    public static final int DEFAULT_INT = 0;
    public static final boolean DEFAULT_BOOLEAN = false;

    int size();

    int getInt(int index) throws DataTransferObjectException;

    boolean getBoolean(int index) throws DataTransferObjectException;

    String getString(int index) throws DataTransferObjectException;

    DataTransferObject getObject(int index) throws DataTransferObjectException;

    DataTransferArray getArray(int index) throws DataTransferObjectException;

    <T> T get(int index) throws DataTransferObjectException;
}
