package com.evvania.libadminkit.certificates;

import java.io.IOException;

/**
 * The server refused a certificate request; the message is the server's error message.
 */
public class CertificateRequestException extends IOException {

	public CertificateRequestException(String message) {
		super(message);
	}
}
