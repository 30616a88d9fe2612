package com.dorrarex.components.wifi.wep;

import com.dorrarex.components.wifi.AbstractKlWifiConfiguration;
import com.dorrarex.components.wifi.KlWifiConfiguration;

/**
 * Represents WEP Wi-Fi configuration.
 */
public final class WepWifiConfiguration extends AbstractKlWifiConfiguration implements KlWifiConfiguration {
    /**
     * The password is kept exactly as passed; WepWifiConfigurator runs it through
     * WifiNetworks.quoteString and stores the result as WEP key 0.
     */
    private String mPassword;

    private WepWifiConfiguration(String ssid, boolean isHidden, boolean shouldHaveMaxPriority, String password) {
        super(ssid, isHidden, shouldHaveMaxPriority);
        mPassword = password;
    }

    /**
     * Returns new instance of {@link WepWifiConfiguration}.
     * @param ssid Wi-Fi network name.
     * @param isHidden whether network is hidden.
     * @param password Wi-Fi network password.
     * @return WEP Wi-Fi configuration instance.
     */
    public static WepWifiConfiguration newInstance(String ssid, boolean isHidden, boolean shouldHaveMaxPriority, String password) {
        return new WepWifiConfiguration(ssid, isHidden, shouldHaveMaxPriority, password);
    }

    public String getPassword() {
        return mPassword;
    }
}
