package com.evvania.libadminkit.proxy;

import java.io.IOException;

/**
 * A server reply that can't be read. ErrorCode maps it to UnexpectedResponse.
 */
public class UnexpectedResponseException extends IOException {

	public UnexpectedResponseException(String message) {
		super(message);
	}

	public UnexpectedResponseException(String message, Throwable cause) {
		super(message, cause);
	}
}
