/*
 * Holds the settings for one WPA-EAP network using TLS, which the TLS configurator reads through
 * the getters. The private constructor is reached only through newTls. newTls fixes the EAP type
 * to Tls and passes the SSID, hidden flag and priority flag to the base class, while the password
 * is kept here. Certificate names, username and anonymous identity start out null and are filled
 * afterwards by the setters; until then the configurator reads null for them.
 */
package com.dorrarex.components.wifi.wpa.eap.tls;

import com.dorrarex.components.wifi.wpa.eap.AbstractWpaEapWifiConfiguration;
import com.dorrarex.components.wifi.wpa.eap.WifiEapType;

public final class WpaEapTlsWifiConfiguration extends AbstractWpaEapWifiConfiguration {
	private WpaEapTlsWifiConfiguration(final WifiEapType eapType, final String ssid, final boolean hidden, final boolean shouldHaveMaxPriority, final String password) {
		super(ssid, hidden, shouldHaveMaxPriority, eapType);

		mPassword = password;
	}
	
	public static WpaEapTlsWifiConfiguration newTls(final String ssid, final boolean hidden, final boolean shouldHaveMaxPriority, final String passwordString) {
		return new WpaEapTlsWifiConfiguration(WifiEapType.Tls, ssid, hidden, shouldHaveMaxPriority, passwordString);
	}

    // Getters
    public String getAnonymousIdentity() { return mAnonymousIdentity; }
    public String getCaCertificate() { return mCaCertificate; }
    public String getClientCertificate() { return mClientCertificate; }
    public String getUsername() { return mUsername; }
    public String getPassword() { return mPassword; }
    public String getEnterprisePhase2() { return mEnterprisePhase2; }

    // Fields
    private String mCaCertificate;
    private String mClientCertificate;
    private String mUsername;
    private String mPassword;
    private String mAnonymousIdentity;
    private String mEnterprisePhase2;

    public void setCaCertificate(final String certificate) {
        mCaCertificate = certificate;
    }
    public void setClientCertificate(final String certificate) {
        mClientCertificate = certificate;
    }
    public void setUsername(final String username) {
        mUsername = username;
    }
    public void setAnonymousIdentity(final String anonymousIdentity) {
        mAnonymousIdentity = anonymousIdentity;
    }
}
