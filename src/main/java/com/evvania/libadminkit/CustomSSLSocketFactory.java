/*
 * Supplies TLS sockets to the Apache HTTP client. Every socket comes from one SSLContext built on
 * first use. Its trust decisions go through CustomX509TrustManager with the checker given to the
 * constructor. When the system KeyChain holds a certificate chain under the fixed common alias,
 * that chain and its private key are offered as the client certificate. connectSocket and both
 * createSocket variants depend on getSSLContext, so a failure to build the context surfaces as an
 * IOException on the first connection attempt.
 */
package com.evvania.libadminkit;

import android.content.Context;
import android.os.Build;
import android.security.KeyChain;

import com.dorrarex.components.reflection.Reflection;
import com.dorrarex.components.reflection.ReflectionException;
import com.evvania.kmsshared.KMSLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CustomSSLSocketFactory implements SocketFactory, LayeredSocketFactory {

    private static final String TAG = CustomSSLSocketFactory.class.getSimpleName();

    /**
     * Alias with hardcoded value
     */
    public static final String COMMON_CERTIFICATE_ALIAS = "SecurityCenterCertCommon";

    /**
     * Keeps a reference to the last loaded common certificate private key.
     */
    private static PrivateKey sWorkaround;

    private final CertificateChecker<X509Certificate> mCertificateChecker;

    /**
     * Null until the first successful build; a failed build leaves it null, so the next call tries
     * again.
     */
    private SSLContext mSslContext = null;

    CustomSSLSocketFactory(CertificateChecker<X509Certificate> certificateChecker) {
        mCertificateChecker = certificateChecker;
    }

    /**
     * Lazily creates the SSL context, using the common certificate as the
     * client key when it is available.
     */
    private SSLContext getSSLContext() throws IOException {
        if (null == mSslContext) {
            try {
                final SSLContext sslContext = SSLContext.getInstance("TLS");

                // An in-memory PKCS12 store: load(null) initialises it empty, and it only ever
                // receives the common key entry, which feeds the KeyManagerFactory rather than
                // trust checks.
                final KeyStore trustStore = KeyStore.getInstance("PKCS12");
                trustStore.load(null);
                final KeyManager[] keyManagers;
                final X509Certificate[] commonChain = getCommonCertificateChain();
                if (null != commonChain) {
                    final PrivateKey privateKey = KeyChain.getPrivateKey(LibAdminKit.getInstance()
                            .getResourceManager().getContext(), COMMON_CERTIFICATE_ALIAS);
                    // The entry has no password, and the KeyManagerFactory is initialised with
                    // null to match.
                    trustStore.setKeyEntry(COMMON_CERTIFICATE_ALIAS, privateKey,
                            null, commonChain);
                    sWorkaround = privateKey;
                    final KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory
                            .getDefaultAlgorithm());
                    keyManagerFactory.init(trustStore, null);
                    keyManagers = keyManagerFactory.getKeyManagers();
                } else {
                    // With null key managers SSLContext uses the provider's defaults, so no
                    // KeyChain client certificate is offered.
                    keyManagers = null;
                }
                // A null KeyStore makes the trust manager's default part use the platform trust
                // store.
                sslContext.init(keyManagers, new TrustManager[] { new CustomX509TrustManager(
                        null, mCertificateChecker) }, null);
                // all sockets by this factory are created
                // by mSslContext
                mSslContext = sslContext;// saved for future use
            } catch (Exception exc) {
                // Any exception from building the context is logged and rethrown as IOException,
                // the checked type that the socket methods declare.
                KMSLog.ex(exc);
                throw new IOException(exc);
            }
        }
        return mSslContext;
    }

    /**
     * Obtains common certificate chain from Keystore.
     * 
     * @return certificate chain or {@code null}
     */
    private static X509Certificate[] getCommonCertificateChain() {
        X509Certificate[] certificateChain = null;
        // Below API level 14 no chain is looked up, so the context is built without a client key.
        // On newer levels KeyChain.getCertificateChain(context, alias) is invoked through
        // Reflection, and a ReflectionException is logged and yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            final Context context = LibAdminKit.getInstance().getResourceManager().getContext();
            try {
                // Has API 14 class
                certificateChain = Reflection
                        .ofType("android.security.KeyChain")
                        .forMethod("getCertificateChain")
                        .set(context, Context.class)
                        .set(COMMON_CERTIFICATE_ALIAS)
                        .call();
            } catch (ReflectionException e) {
                KMSLog.e(TAG, e);
            }
        }
        return certificateChain;
    }

    @Override
    public Socket connectSocket(Socket socket, String host, int port, InetAddress localAddr,
            int localPort, HttpParams params) throws IOException {
        final int connectionTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);

        final InetSocketAddress remoteAddress = new InetSocketAddress(host, port);
        // A caller-supplied socket must already be an SSLSocket or the cast throws
        // ClassCastException; otherwise an unconnected one comes from createSocket().
        final SSLSocket sslSocket = (SSLSocket) ((socket != null) ? socket : createSocket());

        // Binds only when a local address or a positive local port is requested. Example:
        // localAddr null and localPort -1 skip binding, while localAddr set and localPort -1 bind
        // that address on port 0, letting the system pick the port.
        if ((localAddr != null) || (localPort > 0)) {
            // we need to bind explicitly
            if (localPort < 0) {
                localPort = 0; // indicates "any"
            }
            final InetSocketAddress isa = new InetSocketAddress(localAddr, localPort);
            sslSocket.bind(isa);
        }

        // Connecting uses the connection timeout; the read timeout is applied afterwards, and both
        // come from params.
        sslSocket.connect(remoteAddress, connectionTimeout);
        sslSocket.setSoTimeout(soTimeout);

        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return getSSLContext().getSocketFactory().createSocket();
    }

    @Override
    public boolean isSecure(Socket sock) throws IllegalArgumentException {
        // Every socket from this factory is TLS, so the answer does not depend on sock.
        return true;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        // Layers TLS over an existing connected socket, such as one tunnelled through a proxy;
        // autoClose decides whether closing the TLS socket also closes that socket.
        final SSLSocketFactory sslSocketFactory = getSSLContext().getSocketFactory();
        return sslSocketFactory.createSocket(socket, host, port, autoClose);
    }
}
