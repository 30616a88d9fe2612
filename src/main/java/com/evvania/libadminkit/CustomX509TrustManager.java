/*
 * Adapts a CertificateChecker into an X509TrustManager, as used by CustomSSLSocketFactory. A
 * default platform trust manager is created once in the constructor. Server chains with at least
 * one certificate are judged only by the checker, while null or empty chains, client checks and
 * the accepted-issuer list all go to that default manager.
 */
package com.evvania.libadminkit;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class CustomX509TrustManager implements X509TrustManager {

    /** reference to default manager obtained from factory */
    private final X509TrustManager mDefaultTrustManager;
    private CertificateChecker<X509Certificate> mCertificateChecker;

    /**
     * Constructor for CustomX509TrustManager.
     * 
     * @param keyStore
     *            KeyStore
     * @throws NoSuchAlgorithmException
     * @throws KeyStoreException
     */
    public CustomX509TrustManager(KeyStore keyStore,
            CertificateChecker<X509Certificate> certificateChecker)
            throws NoSuchAlgorithmException, KeyStoreException {
        final TrustManagerFactory trustManagerFactory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null keyStore, as CustomSSLSocketFactory passes, selects the platform's default trust
        // store.
        trustManagerFactory.init(keyStore);
        // now just obtain first trust manager reference
        final TrustManager trustManagers[] = trustManagerFactory.getTrustManagers();
        if (trustManagers.length == 0) {
            throw new NoSuchAlgorithmException();
        }
        // Only the first manager is used, and it is assumed to be an X509TrustManager; the cast
        // throws ClassCastException otherwise.
        mDefaultTrustManager = (X509TrustManager) trustManagers[0];
        mCertificateChecker = certificateChecker;
    }

    /*
     * @see
     * javax.net.ssl.X509TrustManager#checkClientTrusted(X509Certificate[],
     * java.lang.String)
     */
    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        mDefaultTrustManager.checkClientTrusted(certificates, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType)
            throws CertificateException {
        // When the checker is consulted the default manager is skipped, so a chain the platform
        // would reject is still accepted if the checker passes it.
        if (certificates != null && certificates.length != 0) {
            mCertificateChecker.check(certificates, authType);
        } else {
            mDefaultTrustManager.checkServerTrusted(certificates, authType);
        }

    }

    /*
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mDefaultTrustManager.getAcceptedIssuers();
    }
}
