/*
 * Writes a T into the supplied mutable DTO and returns a DataTransferObject.
 */
package com.dorrarex.components.dto;

public interface DataTransferObjectWriter<T> {

    DataTransferObject writeToDto(MutableDataTransferObject dto, T object) throws DataTransferObjectException;
}
