/*
 * Prepares Apache HttpClient objects for HTTPS traffic to one host and port. Server certificates
 * are judged by a checker built from the known certificates and a trusted-subject list that always
 * includes the host. The constructor registers a custom SSL socket factory under the https scheme,
 * fixes shared protocol parameters and creates one thread-safe connection manager. Each
 * getHttpClient call then builds a new client on that same manager and those parameters, and
 * getHttpContext hands out one context carrying the credentials provider, to be passed along with
 * requests.
 */
package com.evvania.libadminkit;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpsConnection {

	private SchemeRegistry schemeRegistry = new SchemeRegistry();

	private HttpParams params;
    private ClientConnectionManager clientConnectionManager;
    private HttpContext context;

    private final DefaultLibAdminKitCertificateChecker mCertificateChecker;

    public HttpsConnection(String host, int port) {
        // Delegates with no extra trusted subject names and an empty known-certificate list, so
        // the trusted set holds just the host.
        this(host, port, Collections.<String>emptyList(), Collections.<java.security.cert.Certificate>emptyList());
    }

    public HttpsConnection(String host, int port, Collection<String> additionalTrustedSubjectNames, List<java.security.cert.Certificate> knownCertificates) {
        // Copying into a new HashSet leaves the caller's collection unmodified, and a host already
        // in it is not stored twice.
        Set<String> allTrustedSubjectNames = new HashSet<String>(additionalTrustedSubjectNames);
        allTrustedSubjectNames.add(host);
        mCertificateChecker = new DefaultLibAdminKitCertificateChecker(knownCertificates, new TrustedSubjectsCertificateChecker(allTrustedSubjectNames));

        CustomSSLSocketFactory customSSLSocketFactory = new CustomSSLSocketFactory(mCertificateChecker);
        // Only the https scheme is registered, on the given port, so https connections made by
        // these clients go through the custom factory and its certificate checker.
        schemeRegistry.register(new Scheme("https", customSSLSocketFactory, port));

        params = new BasicHttpParams();
        // One connection in total and one per route: every client built from this instance shares
        // a single pooled connection, so concurrent requests wait for it instead of opening more.
        params.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 1);
        params.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(1));
        // Request bodies are sent at once rather than after waiting for a 100-continue reply.
        params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf8");

		CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
		credentialsProvider.setCredentials(
				new AuthScope(host, AuthScope.ANY_PORT),
				new UsernamePasswordCredentials("", ""));

        // Created once here and shared by every client that getHttpClient returns, which is what
        // makes the one-connection limit span all of them.
        clientConnectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        context = new BasicHttpContext();
        context.setAttribute(ClientContext.CREDS_PROVIDER, credentialsProvider);
    }

    public HttpClient getHttpClient() {
        return getHttpClient(false);
    }

    public HttpClient getHttpClient(boolean isSmallRequest) {
        DefaultHttpClient httpClient = new DefaultHttpClient(clientConnectionManager, params);
        // For small requests the client's route planner is replaced by one built directly on this
        // instance's scheme registry.
        if (isSmallRequest) {
            DefaultHttpRoutePlanner routePlanner = new DefaultHttpRoutePlanner(schemeRegistry);
            httpClient.setRoutePlanner(routePlanner);
        }
        return httpClient;
    }

    public HttpContext getHttpContext() {
        return context;
    }
}
