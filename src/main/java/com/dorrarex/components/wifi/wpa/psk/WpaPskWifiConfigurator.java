/*
 * Fills an Android WifiConfiguration for a WPA-PSK network from a WpaPskWifiConfiguration.
 * fillConfiguration enables WPA-PSK key management, the RSN and WPA protocols, open
 * authentication, and the CCMP and TKIP ciphers for both pairwise and group traffic, then stores
 * the pre-shared key.
 */
package com.dorrarex.components.wifi.wpa.psk;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.AbstractWifiConfigurator;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworks;

public final class WpaPskWifiConfigurator extends AbstractWifiConfigurator<WpaPskWifiConfiguration> {
    public WpaPskWifiConfigurator(final WpaPskWifiConfiguration klWifiConfiguration) {
        super(klWifiConfiguration);
    }

    @Override
    protected void fillConfiguration(final Context context, final WifiManager wifiManager, final WifiConfiguration wifiConfiguration) throws WifiConfigurationException {
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        // OPEN here is the 802.11 open-system authentication step used underneath WPA, not an
        // unsecured network.
        wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

        final WpaPskWifiConfiguration klWifiConfiguration = getKlWifiConfiguration();

        // WifiConfiguration.preSharedKey takes an ASCII passphrase inside double quotes, so the
        // raw key goes through WifiNetworks.quoteString before it is stored.
        wifiConfiguration.preSharedKey = WifiNetworks.quoteString(klWifiConfiguration.getPreSharedKey());
    }
}
