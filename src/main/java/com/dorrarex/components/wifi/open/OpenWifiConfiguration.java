package com.dorrarex.components.wifi.open;

import com.dorrarex.components.wifi.AbstractKlWifiConfiguration;
import com.dorrarex.components.wifi.KlWifiConfiguration;

/**
 * Configuration for a network with no security; it carries only the SSID and the hidden and
 * shouldHaveMaxPriority flags.
 */
public final class OpenWifiConfiguration extends AbstractKlWifiConfiguration implements KlWifiConfiguration {

    private OpenWifiConfiguration(String ssid, boolean isHidden, boolean shouldHaveMaxPriority) {
        super(ssid, isHidden, shouldHaveMaxPriority);
    }

    public static OpenWifiConfiguration newInstance(String ssid, boolean isHidden, boolean shouldHaveMaxPriority) {
        return new OpenWifiConfiguration(ssid, isHidden, shouldHaveMaxPriority);
    }
}
