/*
 * A Wi-Fi configuration that also reports which EAP method to use.
 */
package com.dorrarex.components.wifi.wpa.eap;

import com.dorrarex.components.wifi.KlWifiConfiguration;

public interface WpaEapWifiConfiguration extends KlWifiConfiguration {
    WifiEapType getEapType();
}
