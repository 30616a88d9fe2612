/*
 * Adds named setters to the readable transfer object, plus factories for child objects and arrays,
 * so a caller can build a nested structure starting from one root.
 */
package com.dorrarex.components.dto;

public interface MutableDataTransferObject extends DataTransferObject {
    void setObject(String name, DataTransferObject value)
            throws DataTransferObjectException;

    void setArray(String name, DataTransferArray value)
            throws DataTransferObjectException;

    void setString(String name, String value)
            throws DataTransferObjectException;

    void setInt(String name, int value)
            throws DataTransferObjectException;

    void setBoolean(String name, boolean value)
            throws DataTransferObjectException;

    /**
     * In the map-backed implementation the new child is not attached; it only becomes part of this
     * object once passed to setObject.
     */
    MutableDataTransferObject newObject() throws DataTransferObjectException;

    MutableDataTransferArray newArray(int capacity) throws DataTransferObjectException;
}
