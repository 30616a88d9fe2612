package com.evvania.libadminkit.certificates;

/**
 * A malformed field record in an X.509 distinguished name.
 */
public class X509FieldRecordFormatException extends Exception {

	public X509FieldRecordFormatException(String message) {
		super(message);
	}
}
