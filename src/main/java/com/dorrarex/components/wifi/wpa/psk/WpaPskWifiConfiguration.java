/*
 * Holds one WPA-PSK network's settings: the SSID, hidden flag and priority flag go to the base
 * class, and the pre-shared key stays here for WpaPskWifiConfigurator. Instances come from
 * newInstance, and with no setter the key stays as given.
 */
package com.dorrarex.components.wifi.wpa.psk;

import com.dorrarex.components.wifi.AbstractKlWifiConfiguration;

public final class WpaPskWifiConfiguration extends AbstractKlWifiConfiguration {
    private WpaPskWifiConfiguration(final String ssid, final boolean isHidden, final boolean shouldHaveMaxPriority, final String preSharedKey) {
        super(ssid, isHidden, shouldHaveMaxPriority);

        mPreSharedKey = preSharedKey;
    }

    public static WpaPskWifiConfiguration newInstance(final String ssid, final boolean isHidden, final boolean shouldHaveMaxPriority, final String preSharedKey) {
        return new WpaPskWifiConfiguration(ssid, isHidden, shouldHaveMaxPriority, preSharedKey);
    }

    public String getPreSharedKey() {
        return mPreSharedKey;
    }

    private String mPreSharedKey;

}
