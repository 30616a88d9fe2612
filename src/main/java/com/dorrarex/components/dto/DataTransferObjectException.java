/*
 * Checked exception thrown by the JSON-backed DTO classes, with the underlying JSONException or
 * ClassCastException as its cause.
 */
package com.dorrarex.components.dto;

public class DataTransferObjectException extends Exception {

	public DataTransferObjectException() {

	}
	
	public DataTransferObjectException(String message) {
		super(message);
	}
	
	public DataTransferObjectException(String message, Throwable t) {
		super(message, t);
	}

	public DataTransferObjectException(Throwable t) {
		super(t);
	}
}
