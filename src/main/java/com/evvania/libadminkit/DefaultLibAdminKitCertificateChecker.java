/*
 * Decides whether a server certificate is trusted. With a non-empty list of known certificates,
 * the first certificate in the chain must be within its validity period and carry a signature that
 * verifies against the public key of at least one known certificate. With an empty list, the whole
 * decision goes to the fallback checker given at construction.
 */
package com.evvania.libadminkit;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

public class DefaultLibAdminKitCertificateChecker
        implements CertificateChecker<X509Certificate> {

    private final List<java.security.cert.Certificate> mKnownCertificates;
    private final CertificateChecker<X509Certificate> mNoCertificateChecker;

    public DefaultLibAdminKitCertificateChecker(final List<java.security.cert.Certificate> knownCertificates,
            final CertificateChecker<X509Certificate> noCertificateChecker) {
        mKnownCertificates = knownCertificates;
        mNoCertificateChecker = noCertificateChecker;
    }

    @Override
    public void check(final X509Certificate[] certificates,
            final String authenticationType) throws CertificateException {
        // Only the first (server) certificate is examined; any further certificates in the chain
        // are ignored.
        final X509Certificate x509Certificate = certificates[0];

        if (!mKnownCertificates.isEmpty()) {
            // server certificate is trusted in such case
            // only if it is within its validity dates and
            // can be verified using one of known certificates
            x509Certificate.checkValidity();
            boolean certificateVerified = false;
            GeneralSecurityException securityException = null;
            // The first key that verifies ends the loop. Example: with known certificates A and B,
            // if A's key fails and B's verifies, the certificate is accepted; if both fail, the
            // exception from B becomes the cause.
            for (final java.security.cert.Certificate certificate : mKnownCertificates) {
                try {
                    // verify server certificate using
                    // one of known certificates
                    x509Certificate.verify(certificate.getPublicKey());
                    certificateVerified = true;
                    break;
                } catch (CertificateException
                        | NoSuchAlgorithmException | NoSuchProviderException
                        | InvalidKeyException | SignatureException e) {
                    securityException = e;
                }
            }
            if (!certificateVerified && securityException != null) {
                // if none of known certificates could be
                // used to verify server certificate
                // let's throw exception
                throw new CertificateException(
                        "Certificate could not be verified!", securityException);
            }
        } else {
            mNoCertificateChecker.check(certificates, authenticationType);
        }
    }
}
