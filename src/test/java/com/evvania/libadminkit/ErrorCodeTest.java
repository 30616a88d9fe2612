/*
 * Checks ErrorCode.fromException: each library exception type must map to its ErrorCode and to
 * that code's message key. A ServerConnectionException that is not a RequestToServerException
 * falls through to UnknownError.
 */
package com.evvania.libadminkit;

import static org.junit.Assert.assertEquals;

import com.evvania.libadminkit.certificates.CertificateRequestException;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.ServerConnectionException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import org.junit.Test;

public class ErrorCodeTest {

	/**
	 * Checks both the enum value and its message key, so a renamed key fails the case even when
	 * the mapping is right.
	 */
	private static void assertMapped(Exception e, ErrorCode code, String messageKey) {
		ErrorCode actual = ErrorCode.fromException(e);
		assertEquals(code, actual);
		assertEquals(messageKey, actual.getMessageCode());
	}

	@Test
	public void fromExceptionMapsEachLibraryExceptionToItsCodeAndKey() {
		// HttpConnectionFailed is also the code LibAdminKitTest expects from a sync when its
		// network check returns false.
		assertMapped(new NoInternetException(), ErrorCode.HttpConnectionFailed, "error_connection_connection_failed");
		assertMapped(new CommandProcessException("bad", new RuntimeException()),
				ErrorCode.CommandProcessingFailed, "error_connection_command_processing_failed");
		assertMapped(new CertificateRequestException("refused"),
				ErrorCode.CertificateRequestFailed, "error_connection_certificate_request_failed");
		assertMapped(new UnexpectedResponseException("not xml"),
				ErrorCode.UnexpectedResponse, "error_connection_unexpected_response");
		assertMapped(new Connection.RequestToServerException(new RuntimeException()),
				ErrorCode.RequestToServerFailed, "error_connection_request_to_server_failed");
		// only its subclass RequestToServerException has a code of its own
		assertMapped(new ServerConnectionException("Failed to back up data"),
				ErrorCode.UnknownError, "error_sync_status_error");
	}
}
