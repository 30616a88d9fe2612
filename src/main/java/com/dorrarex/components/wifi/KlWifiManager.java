/*
 * Lists, looks up, saves and removes Wi-Fi networks known to the device. Every setUpWifiNetwork
 * returns the saved network id, or throws WifiConfigurationException when saving fails. The
 * overloads that take netId update that network when it exists. The typed overloads fix which
 * configurator is used at compile time, while the KlWifiConfiguration overloads choose one from
 * the runtime type.
 */
package com.dorrarex.components.wifi;

import android.net.wifi.WifiConfiguration;

import com.dorrarex.components.wifi.open.OpenWifiConfiguration;
import com.dorrarex.components.wifi.wep.WepWifiConfiguration;
import com.dorrarex.components.wifi.wpa.eap.tls.WpaEapTlsWifiConfiguration;
import com.dorrarex.components.wifi.wpa.psk.WpaPskWifiConfiguration;

import java.util.List;

public interface KlWifiManager {
  List<WifiConfiguration> getWifiNetworks();

  List<WifiConfiguration> getWifiNetworksBySsid(String ssid);

  /**
   * Returns the saved network with this id, or null when there is none.
   */
  WifiConfiguration getWifiNetworkById(int netId);

  int setUpWifiNetwork(WepWifiConfiguration conf, int netId) throws WifiConfigurationException;

  int setUpWifiNetwork(WepWifiConfiguration conf) throws WifiConfigurationException;

  int setUpWifiNetwork(WpaPskWifiConfiguration conf, int netId) throws WifiConfigurationException;

  int setUpWifiNetwork(WpaPskWifiConfiguration conf) throws WifiConfigurationException;

  int setUpWifiNetwork(WpaEapTlsWifiConfiguration conf, int netId) throws WifiConfigurationException;

  int setUpWifiNetwork(WpaEapTlsWifiConfiguration conf) throws WifiConfigurationException;

  int setUpWifiNetwork(OpenWifiConfiguration conf, int netId) throws WifiConfigurationException;

  int setUpWifiNetwork(OpenWifiConfiguration conf) throws WifiConfigurationException;

  /**
   * Dispatches on the runtime type of conf; unsupported types throw.
   */
  int setUpWifiNetwork(KlWifiConfiguration conf, int netId) throws WifiConfigurationException;

  int setUpWifiNetwork(KlWifiConfiguration conf) throws WifiConfigurationException;

  /**
   * Returns whether the system accepted the removal of the network with this id.
   */
  boolean removeNetwork(int netId);
}
