/*
 * Mutable holder for one certificate's type code, public certificate text and private key text.
 */
package com.evvania.libadminkit;

public class Certificate {
    public static final int CERT_TYPE_COMMON = 1;
    public static final int CERT_TYPE_MAIL = 2;
    public static final int CERT_TYPE_VPN = 3;
    /**
     * Defaults to 0, which matches none of the three type constants until setCertType is called.
     */
    private int mCertType;
    private String mPrivateKey;
    private String mPublicCert;

    public int getCertType() {
        return this.mCertType;
    }

    public String getPublicCert() {
        return this.mPublicCert;
    }

    public String getPrivateKey() {
        return this.mPrivateKey;
    }

    public void setCertType(int certType) {
        this.mCertType = certType;
    }

    public void setPublicCert(String publicCert) {
        this.mPublicCert = publicCert;
    }

    public void setPrivateKey(String privateKey) {
        this.mPrivateKey = privateKey;
    }

    @Override
    public String toString() {
        // The result contains the private key string verbatim, so the key appears wherever this
        // text is written.
        return "Certificate{mCertType=" + this.mCertType + ", mPublicCert='" + this.mPublicCert + '\'' + ", mPrivateKey='" + this.mPrivateKey + '\'' + '}';
    }
}
