package com.dorrarex.components.dto;

/**
 * Writable DataTransferArray. Values are stored by index; newArray and newObject of a
 * MutableDataTransferObject build the children that setObject and setArray take.
 */
public interface MutableDataTransferArray extends DataTransferArray {
    void setObject(int index, DataTransferObject value) throws DataTransferObjectException;

    void setArray(int index, DataTransferArray value) throws DataTransferObjectException;

    void setString(int index, String value) throws DataTransferObjectException;

    void setInt(int index, int value) throws DataTransferObjectException;

    void setBoolean(int index, boolean value) throws DataTransferObjectException;
}
