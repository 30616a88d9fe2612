/*
 * Maps failures to a fixed set of error codes, each carrying a resource key that getErrorMessage
 * turns into display text through the ResourceManager held by the LibAdminKit singleton.
 * fromException sorts a caught exception by rethrowing it into a chain of catch clauses. Network,
 * SSL, HTTP and library-specific exceptions each get their own code, and anything else falls back
 * to UnknownError. NoError and UnknownError share the same resource key, so both show the same
 * text.
 */
package com.evvania.libadminkit;

import com.dorrarex.components.utils.Checks;
import com.evvania.libadminkit.certificates.CertificateRequestException;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.proxy.UnexpectedResponseException;

import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

public enum ErrorCode {

	NoError("error_sync_status_error"),

	UnknownError("error_sync_status_error"),

	TimeoutExpired("error_connection_timeout"),

	UnknownHost("error_connection_unknown_host"),

	SocketConnectionFailed("error_connection_tcp_problem"),

	HttpConnectionFailed("error_connection_connection_failed"),

	CertificateInstallationFailed("error_connection_certificate_installation_failed"),

	CommandProcessingFailed("error_connection_command_processing_failed"),

	CertificateRequestFailed("error_connection_certificate_request_failed"),

	InvalidUrl("error_connection_invalid_url"),

	SslHandshakeFailed("error_connection_ssl_handshake_failed"),

	InvalidSslKey("error_connection_invalid_ssl_key"),

	PeerNotVerified("error_connection_peer_not_verified"),

	SslProtocolFailed("error_connection_ssl_protocol_failed"),

	HttpProtocolFailed("error_connection_http_protocol_failed"),

	UnexpectedResponse("error_connection_unexpected_response"),

	RequestToServerFailed("error_connection_request_to_server_failed"),

	SyncSettingsNotDefined("sync_settings_not_defined"),

	SecurityCenterProtocolFailed("")

	;

	/**
	 * Holds the resource key, not the text itself; the text is looked up each time getErrorMessage
	 * runs, and getMessageCode exposes the raw key.
	 */
	private final String mMessageCode;

	ErrorCode(String messageCode) {
		Checks.checkNotNull(messageCode);
		mMessageCode = messageCode;
	}

	public String getErrorMessage() {
		// The lookup goes through the singleton, so LibAdminKit.init must have supplied a
		// ResourceManager first; before that getResourceManager returns null and this line throws
		// NullPointerException.
		ResourceManager resourceManager = LibAdminKit.getInstance().getResourceManager();
		return resourceManager.getString(mMessageCode);
	}

	public String getMessageCode() {
		return mMessageCode;
	}

	/**
	 * Rethrowing lets the catch clauses do the type test: the first clause matching the
	 * exception's runtime class wins, and Java rejects a subclass clause placed after its
	 * superclass, so specific types sit above broader ones. A null argument makes throw raise
	 * NullPointerException, which reaches the last clause and yields UnknownError.
	 */
	public static ErrorCode fromException(final Exception e) {
		try {
			throw e;
		} catch (NoInternetException ignored) {
			return ErrorCode.HttpConnectionFailed;
		} catch (ConnectTimeoutException ignored) {
			return ErrorCode.TimeoutExpired;
		} catch(UnknownHostException ignored) {
			return ErrorCode.UnknownHost;
		} catch(HttpHostConnectException ignored) {
			return ErrorCode.HttpConnectionFailed;
		} catch(SocketException ignored) {
			return ErrorCode.SocketConnectionFailed;
		} catch(CommandProcessException ignored) {
			return ErrorCode.CommandProcessingFailed;
		} catch(CertificateRequestException ignored) {
			return ErrorCode.CertificateRequestFailed;
		} catch (Connection.InvalidUrlException ignored) {
			return ErrorCode.InvalidUrl;
		} catch (SSLHandshakeException ignored) {
			return ErrorCode.SslHandshakeFailed;
		} catch (SSLKeyException ignored) {
			return ErrorCode.InvalidSslKey;
		} catch (SSLPeerUnverifiedException ignored) {
			return ErrorCode.PeerNotVerified;
		} catch (SSLProtocolException ignored) {
			return ErrorCode.SslProtocolFailed;
		} catch (ClientProtocolException ignored) {
			return ErrorCode.HttpProtocolFailed;
		} catch (UnexpectedResponseException ignored) {
			return ErrorCode.UnexpectedResponse;
		} catch (Connection.RequestToServerException ignored) {
			return ErrorCode.RequestToServerFailed;
		} catch (Exception ignored) {
			return ErrorCode.UnknownError;
		}
	}
}
