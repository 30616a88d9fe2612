/*
 * Declares a pluggable check over a certificate chain, generic in the certificate subtype, with a
 * shared log tag.
 */
package com.evvania.libadminkit;

import java.security.cert.CertificateException;

public interface CertificateChecker<C extends java.security.cert.Certificate> {
    /**
     * Interface fields are implicitly static and final, so every implementation sees this TAG.
     */
    public static final String TAG = CertificateChecker.class.getName();

    /**
     * A normal return means the chain is accepted, and throwing CertificateException means it is
     * rejected; there is no boolean result.
     */
    void check(C[] chain, String authType) throws CertificateException;
}
