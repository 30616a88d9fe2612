package com.evvania.libadminkit.settings.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.wifi.WifiConfiguration;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.wifi.AbstractWifiConfigurator;
import com.dorrarex.components.wifi.KlWifiManager;
import com.dorrarex.components.wifi.WifiNetworks;
import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;
import com.dorrarex.components.wifi.proxy.WifiProxyConfigurator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiNetworksDataTest {

    private static WifiNetworksData read(String networks) throws DataTransferObjectException {
        return WifiNetworksData.getReader().readFromDto(
                JsonDataTransferObject.newFromJson("{\"WifiNetworks\":" + networks + "}"));
    }

    @Test
    public void policyNetworksAreSetUpByTheWifiManager() throws Exception {
        List<WifiNetworkData> networks = read("[{\"Ssid\":\"office\",\"Type\":\"WPA-PSK\",\"Password\":\"secret1\","
                + "\"Hidden\":true,\"MaxPriority\":true,\"ProxyHost\":\"proxy.corp\",\"ProxyPort\":3128},{\"Ssid\":\"lobby\",\"Type\":\"OPEN\"}]").getNetworks();
        KlWifiManager manager = WifiNetworks.newWifiManager(RuntimeEnvironment.getApplication());

        int officeId = manager.setUpWifiNetwork(networks.get(0).toWifiConfiguration());
        int lobbyId = manager.setUpWifiNetwork(networks.get(1).toWifiConfiguration());

        assertNotEquals(officeId, lobbyId);
        WifiConfiguration office = manager.getWifiNetworksBySsid("office").get(0);
        assertEquals("\"secret1\"", office.preSharedKey);
        assertTrue(office.hiddenSSID);
        assertTrue(office.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        WifiConfiguration lobby = manager.getWifiNetworkById(lobbyId);
        assertTrue(lobby.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // The proxy that was written reads back; a network without one reads as empty.
        WifiProxyConfigurator proxies = AbstractWifiConfigurator.getWifiProxyConfigurator();
        assertEquals(WifiProxyConfiguration.newInstance("proxy.corp", 3128), proxies.getWifiProxyConfiguration(office));
        assertTrue(proxies.getWifiProxyConfiguration(lobby).isEmpty());
    }

    @Test
    public void malformedNetworksAreRefused() {
        String[] malformed = {
                "[{\"Ssid\":\"office\",\"Type\":\"WPA-PSK\"}]", // no key
                "[{\"Type\":\"OPEN\"}]", // no SSID
                "[{\"Ssid\":\"old\",\"Type\":\"WEP\",\"Password\":\"k\"}]", // no data class for WEP
                "[{\"Ssid\":\"x\",\"Type\":\"WPA3\"}]", // unknown type
        };
        for (String networks : malformed) {
            try {
                read(networks);
                fail(networks);
            } catch (DataTransferObjectException expected) {
                // refused
            }
        }
    }

    @Test
    public void preSharedKeysAreComparedAsText() throws Exception {
        List<WifiNetworkData> networks = read("[{\"Ssid\":\"office\",\"Type\":\"WPA-PSK\",\"Password\":\"secret1\"},"
                + "{\"Ssid\":\"office\",\"Type\":\"WPA-PSK\",\"Password\":\"secret.\"}]").getNetworks();
        assertTrue(networks.get(0).same(networks.get(0)));
        assertFalse(networks.get(0).same(networks.get(1)));
    }
}
