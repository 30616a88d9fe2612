/*
 * Holds the EAP method alongside the SSID, hidden and max-priority data kept by
 * AbstractKlWifiConfiguration; subclasses pass the type through the protected constructor.
 */
package com.dorrarex.components.wifi.wpa.eap;

import com.dorrarex.components.wifi.AbstractKlWifiConfiguration;

public class AbstractWpaEapWifiConfiguration extends AbstractKlWifiConfiguration implements WpaEapWifiConfiguration {
    private WifiEapType mEapType;

    protected AbstractWpaEapWifiConfiguration(String ssid, boolean isHidden, boolean shouldHaveMaxPriority, WifiEapType eapType) {
        super(ssid, isHidden, shouldHaveMaxPriority);

        mEapType = eapType;
    }

    @Override
    public WifiEapType getEapType() {
        return mEapType;
    }
}
