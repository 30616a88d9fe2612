package com.evvania.libadminkit.proxy;

import java.io.IOException;

/**
 * A request to the server failed or the server reported an error.
 */
public class ServerConnectionException extends IOException {

	public ServerConnectionException() {
	}

	public ServerConnectionException(Throwable cause) {
		super(cause);
	}

	public ServerConnectionException(String message) {
		super(message);
	}
}
