/*
 * Turns a WpaEapTlsWifiConfiguration into the Android WifiConfiguration flags and enterprise
 * fields for a WPA-EAP network. fillConfiguration first runs the EAP base class's version. It then
 * switches on 802.1X and WPA-EAP key management, the CCMP, TKIP, WEP104 and WEP40 group ciphers,
 * the CCMP and TKIP pairwise ciphers, and the RSN and WPA protocols. Finally it reads the stored
 * settings back through getKlWifiConfiguration, collects them in a map keyed by the inherited EF_
 * constants, and hands that map to setEnterpriseFields.
 */
package com.dorrarex.components.wifi.wpa.eap.tls;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.wpa.eap.AbstractWpaEapWifiConfigurator;

import java.util.HashMap;
import java.util.Map;

public final class WpaEapTlsWifiConfigurator extends AbstractWpaEapWifiConfigurator<WpaEapTlsWifiConfiguration> {
    public WpaEapTlsWifiConfigurator(final WpaEapTlsWifiConfiguration klWifiConfiguration) {
        super(klWifiConfiguration);
        // TODO: implement
        throw new UnsupportedOperationException("Not implemented!");
    }

    @Override
    protected void fillConfiguration(final Context context, final WifiManager wifiManager, final WifiConfiguration wifiConfiguration) throws WifiConfigurationException {
        // Runs first, and the BitSet calls below only set bits and never clear them, so whatever
        // the base class enabled stays enabled.
        super.fillConfiguration(context, wifiManager, wifiConfiguration);

        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);

        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);

        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);

        final WpaEapTlsWifiConfiguration klWifiConfiguration = getKlWifiConfiguration();

        final Map<String, String> fields = new HashMap<String, String>();
        
        fields.put(EF_ANONYMOUS_IDENTITY, klWifiConfiguration.getAnonymousIdentity());
        fields.put(EF_CA_CERT, CA_CERTIFICATE_PREFIX + klWifiConfiguration.getCaCertificate());
        fields.put(EF_CLIENT_CERT, CLIENT_CERTIFICATE_PREFIX + klWifiConfiguration.getClientCertificate());
        fields.put(EF_IDENTITY, klWifiConfiguration.getUsername());
        fields.put(EF_PASSWORD, klWifiConfiguration.getPassword());
        fields.put(EF_PHASE2, klWifiConfiguration.getEnterprisePhase2());

        setEnterpriseFields(wifiConfiguration, fields);
    }

    private static final String CA_CERTIFICATE_PREFIX = "keystore://CACERT_";
    private static final String CLIENT_CERTIFICATE_PREFIX = "keystore://USRCERT_";
}
