/*
 * Carries the outcome of an authentication attempt as a nullable Boolean with an optional error
 * text.
 */
package com.evvania.libadminkit;

public class AuthResult {
    private Boolean mAuthenticated;
    private String mErrorDescription;

    /**
     * Leaves the error description null, which toString prints as null.
     */
    public AuthResult(Boolean authenticated) {
        this.mAuthenticated = authenticated;
    }

    public AuthResult(Boolean authenticated, String errorDescription) {
        this.mAuthenticated = authenticated;
        this.mErrorDescription = errorDescription;
    }

    /**
     * Returns the boxed value, which may be null; using it directly in a condition would then
     * throw NullPointerException on unboxing.
     */
    public Boolean isAuthenticated() {
        return this.mAuthenticated;
    }

    public String getErrorDescription() {
        return this.mErrorDescription;
    }

    @Override
    public String toString() {
        return "AuthResult{mAuthenticated=" + this.mAuthenticated + ", mErrorDescription='" + this.mErrorDescription + '\'' + '}';
    }
}
