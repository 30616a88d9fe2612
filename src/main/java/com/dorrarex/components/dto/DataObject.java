package com.dorrarex.components.dto;

/**
 * Basic interface for new DTO classes.
 * @see DataTransferObject
 * @see DataTransferArray
 */
public interface DataObject {
    /**
     * @return String representation
     */
    String asString();
}
