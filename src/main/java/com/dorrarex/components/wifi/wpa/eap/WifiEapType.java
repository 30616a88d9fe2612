/*
 * EAP methods, each carrying the name written into the eap enterprise field.
 */
package com.dorrarex.components.wifi.wpa.eap;

public enum WifiEapType {
    Tls("TLS");

    private final String mName;

    WifiEapType(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
