/*
 * Fills a WifiConfiguration for a WEP network. It sets key management NONE, both the OPEN and
 * SHARED auth algorithms and both WEP group ciphers, then stores the password, quoted by
 * WifiNetworks.quoteString, in key slot 0.
 */
package com.dorrarex.components.wifi.wep;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.AbstractWifiConfigurator;
import com.dorrarex.components.wifi.WifiNetworks;

public final class WepWifiConfigurator extends AbstractWifiConfigurator<WepWifiConfiguration> {

    public WepWifiConfigurator(WepWifiConfiguration wepWifiConfiguration) {
        super(wepWifiConfiguration);
    }

    @Override
    protected void fillConfiguration(Context context, WifiManager wifiManager, android.net.wifi.WifiConfiguration configuration) {
        configuration.allowedKeyManagement.set(android.net.wifi.WifiConfiguration.KeyMgmt.NONE);
        configuration.allowedProtocols.set(android.net.wifi.WifiConfiguration.Protocol.RSN);
        configuration.allowedProtocols.set(android.net.wifi.WifiConfiguration.Protocol.WPA);
        configuration.allowedAuthAlgorithms.set(android.net.wifi.WifiConfiguration.AuthAlgorithm.OPEN);
        configuration.allowedAuthAlgorithms.set(android.net.wifi.WifiConfiguration.AuthAlgorithm.SHARED);
        configuration.allowedPairwiseCiphers.set(android.net.wifi.WifiConfiguration.PairwiseCipher.CCMP);
        configuration.allowedPairwiseCiphers.set(android.net.wifi.WifiConfiguration.PairwiseCipher.TKIP);
        configuration.allowedGroupCiphers.set(android.net.wifi.WifiConfiguration.GroupCipher.WEP40);
        configuration.allowedGroupCiphers.set(android.net.wifi.WifiConfiguration.GroupCipher.WEP104);

        // The password goes into slot 0 only, and wepTxKeyIndex must point at that same slot;
        // change both together.
        configuration.wepKeys[0] = WifiNetworks.quoteString(getKlWifiConfiguration().getPassword());
        configuration.wepTxKeyIndex = 0;
    }
}
