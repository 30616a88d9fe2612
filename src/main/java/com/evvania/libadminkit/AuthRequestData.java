package com.evvania.libadminkit;

/**
 * The domain credentials that authorize checks on the server.
 */
public class AuthRequestData {
    private final String login;
    private final String password;

    public AuthRequestData(String login, String password) {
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
