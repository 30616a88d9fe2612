package com.dorrarex.components.wifi.open;

import com.dorrarex.components.wifi.AbstractKlWifiConfiguration;
import com.dorrarex.components.wifi.KlWifiConfiguration;

/**
 * Configuration for a network with no security; it carries only the SSID, hidden and configOnly
 * flags.
 */
public final class OpenWifiConfiguration extends AbstractKlWifiConfiguration implements KlWifiConfiguration {

    private OpenWifiConfiguration(String ssid, boolean isHidden, boolean configOnly) {
        super(ssid, isHidden, configOnly);
    }

    public static OpenWifiConfiguration newInstance(String ssid, boolean isHidden, boolean configOnly) {
        return new OpenWifiConfiguration(ssid, isHidden, configOnly);
    }
}
