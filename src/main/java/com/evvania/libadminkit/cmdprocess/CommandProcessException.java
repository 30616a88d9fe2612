package com.evvania.libadminkit.cmdprocess;

import java.io.IOException;

/**
 * A server command that could not be read or processed. ErrorCode maps it to
 * CommandProcessingFailed.
 */
public class CommandProcessException extends IOException {

	public CommandProcessException(String message) {
		super(message);
	}

	public CommandProcessException(String message, Throwable cause) {
		super(message, cause);
	}
}
