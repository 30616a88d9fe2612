package com.evvania.libadminkit;

/**
 * The credentials with which a certificate is requested from the server.
 */
public class CertificateRequestData {
    private final String login;
    private final String password;

    public CertificateRequestData(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return this.login;
    }

    public String getPassword() {
        return this.password;
    }
}
