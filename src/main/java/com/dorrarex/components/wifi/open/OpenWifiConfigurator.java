/*
 * Marks an open network's WifiConfiguration as using no key management by setting the NONE bit in
 * allowedKeyManagement; that bit is all this configurator adds to what AbstractWifiConfigurator
 * does.
 */
package com.dorrarex.components.wifi.open;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.AbstractWifiConfigurator;
import com.dorrarex.components.wifi.WifiConfigurationException;

public final class OpenWifiConfigurator extends AbstractWifiConfigurator<OpenWifiConfiguration> {

    public OpenWifiConfigurator(OpenWifiConfiguration openWifiConfiguration) {
        super(openWifiConfiguration);
    }

    @Override
    protected void fillConfiguration(Context context, WifiManager wifiManager, WifiConfiguration configuration) throws WifiConfigurationException {
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    }
}
