package com.evvania.libadminkit;

import java.io.IOException;

/**
 * No network is available, so no request goes out. ErrorCode maps it to HttpConnectionFailed.
 */
public class NoInternetException extends IOException {

	public NoInternetException() {
	}

	public NoInternetException(String message) {
		super(message);
	}
}
