/*
 * Builds a T from the values held in a DataTransferObject.
 */
package com.dorrarex.components.dto;

public interface DataTransferObjectReader<T> {

    T readFromDto(DataTransferObject dto) throws DataTransferObjectException;
}
