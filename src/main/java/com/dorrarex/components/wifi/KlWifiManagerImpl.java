/*
 * Implements KlWifiManager on the system WifiManager, fetched from the stored Context on every
 * call. Lookups scan getConfiguredNetworks linearly. A setup call wraps the configuration in the
 * configurator for its type. The private setUpWifiNetwork then loads the existing
 * WifiConfiguration by id, or creates a fresh one marked -1, and hands it to
 * configurator.configure, which adds or updates the network.
 */
package com.dorrarex.components.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dorrarex.components.wifi.open.OpenWifiConfiguration;
import com.dorrarex.components.wifi.open.OpenWifiConfigurator;
import com.dorrarex.components.wifi.wep.WepWifiConfiguration;
import com.dorrarex.components.wifi.wep.WepWifiConfigurator;
import com.dorrarex.components.wifi.wpa.eap.tls.WpaEapTlsWifiConfiguration;
import com.dorrarex.components.wifi.wpa.eap.tls.WpaEapTlsWifiConfigurator;
import com.dorrarex.components.wifi.wpa.psk.WpaPskWifiConfiguration;
import com.dorrarex.components.wifi.wpa.psk.WpaPskWifiConfigurator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class KlWifiManagerImpl implements KlWifiManager {
  private Context mContext;

  KlWifiManagerImpl(final Context context) {
    mContext = context;
  }

  @Override
  public List<WifiConfiguration> getWifiNetworks() {
    List<WifiConfiguration> configuredNetworks = getWifiManager().getConfiguredNetworks();
    // A null list from WifiManager becomes an empty list, so the scans below never see null; the
    // wrapper stops callers from changing the list.
    return configuredNetworks != null ? Collections.unmodifiableList(configuredNetworks) : Collections
        .<WifiConfiguration>emptyList();
  }

  @Override
  public List<WifiConfiguration> getWifiNetworksBySsid(final String ssid) {
    List<WifiConfiguration> result = new ArrayList<WifiConfiguration>();
    // The SSID is compared in quoted form, exactly and case-sensitively, and every matching
    // network is returned.
    String quotedSsid = '\"' + ssid + '\"';
    for (WifiConfiguration wc : getWifiNetworks()) {
      if (quotedSsid.equals(wc.SSID)) {
        result.add(wc);
      }
    }
    return result;
  }

  @Override
  public WifiConfiguration getWifiNetworkById(final int netId) {
    // Returns the first match, or null when no saved network has this id.
    for (WifiConfiguration wc : getWifiNetworks()) {
      if (wc.networkId == netId) {
        return wc;
      }
    }
    return null;
  }

  /**
   * Returns the id of the first network with this SSID, or -1 when none matches.
   */
  private int getNetworkId(String ssid) {
    // configured networks store the SSID in quotes
    String quotedSsid = WifiNetworks.quoteString(ssid);
    for (WifiConfiguration conf : getWifiNetworks()) {
      if (quotedSsid.equals(conf.SSID)) {
        return conf.networkId;
      }
    }

    return WifiNetworks.INVALID_NETWORK_ID;
  }

  public WifiManager getWifiManager() {
    return (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
  }

  @Override
  public int setUpWifiNetwork(final WepWifiConfiguration conf) throws WifiConfigurationException {
    // Overload resolution picks setUpWifiNetwork(WepWifiConfiguration, int), so this always
    // creates a new network without an SSID lookup; the same holds for the other typed
    // one-argument forms.
    return setUpWifiNetwork(conf, WifiNetworks.INVALID_NETWORK_ID);
  }

  @Override
  public int setUpWifiNetwork(final WpaPskWifiConfiguration conf) throws WifiConfigurationException {
    return setUpWifiNetwork(conf, WifiNetworks.INVALID_NETWORK_ID);
  }

  @Override
  public int setUpWifiNetwork(final WpaEapTlsWifiConfiguration conf) throws WifiConfigurationException {
    return setUpWifiNetwork(conf, WifiNetworks.INVALID_NETWORK_ID);
  }

  @Override
  public int setUpWifiNetwork(final OpenWifiConfiguration conf) throws WifiConfigurationException {
    return setUpWifiNetwork(conf, WifiNetworks.INVALID_NETWORK_ID);
  }

  @Override
  public int setUpWifiNetwork(final KlWifiConfiguration conf) throws WifiConfigurationException {
    return setUpWifiNetwork(conf, WifiNetworks.INVALID_NETWORK_ID);
  }

  @Override
  public int setUpWifiNetwork(final WepWifiConfiguration conf, final int netId) throws WifiConfigurationException {
    return setUpWifiNetwork(new WepWifiConfigurator(conf), netId);
  }

  @Override
  public int setUpWifiNetwork(final WpaPskWifiConfiguration conf, final int netId) throws WifiConfigurationException {
    return setUpWifiNetwork(new WpaPskWifiConfigurator(conf), netId);
  }

  @Override
  public int setUpWifiNetwork(final WpaEapTlsWifiConfiguration conf, final int netId) throws WifiConfigurationException {
    return setUpWifiNetwork(new WpaEapTlsWifiConfigurator(conf), netId);
  }

  @Override
  public int setUpWifiNetwork(final OpenWifiConfiguration conf, final int netId) throws WifiConfigurationException {
    return setUpWifiNetwork(new OpenWifiConfigurator(conf), netId);
  }

  @Override
  public int setUpWifiNetwork(final KlWifiConfiguration conf, final int netId) throws WifiConfigurationException {
    int realNetId;
    if (netId != WifiNetworks.INVALID_NETWORK_ID) {
      realNetId = netId;
    } else {
      // With no id given, an existing network with the same SSID is updated; when none exists, -1
      // is kept and a new network is added.
      realNetId = getNetworkId(conf.getSsid());
    }

    // The first matching type wins, and each cast calls the typed overload with the resolved id.
    if (conf instanceof WpaEapTlsWifiConfiguration) {
      return setUpWifiNetwork((WpaEapTlsWifiConfiguration) conf, realNetId);
    } else if (conf instanceof WpaPskWifiConfiguration) {
      return setUpWifiNetwork((WpaPskWifiConfiguration) conf, realNetId);
    } else if (conf instanceof WepWifiConfiguration) {
      return setUpWifiNetwork((WepWifiConfiguration) conf, realNetId);
    } else if (conf instanceof OpenWifiConfiguration) {
      return setUpWifiNetwork((OpenWifiConfiguration) conf, realNetId);
    } else {
      throw new WifiConfigurationException("Wifi configuration " + conf.getClass() + " is not supported!");
    }
  }

  @Override
  public boolean removeNetwork(final int netId) {
    return getWifiManager().removeNetwork(netId);
  }

  private int setUpWifiNetwork(final WifiConfigurator<?> configurator, final int netId)
      throws WifiConfigurationException {
    WifiManager manager = getWifiManager();

    WifiConfiguration wifiConfiguration;
    // An id that is no longer saved falls back to a fresh configuration marked -1, so configure
    // adds a new network and returns a new id instead of failing.
    if (netId != WifiNetworks.INVALID_NETWORK_ID) {
      wifiConfiguration = getWifiNetworkById(netId);
      if (wifiConfiguration == null) {
        wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.networkId = WifiNetworks.INVALID_NETWORK_ID;
      }
    } else {
      wifiConfiguration = new WifiConfiguration();
      wifiConfiguration.networkId = WifiNetworks.INVALID_NETWORK_ID;
    }

    return configurator.configure(wifiConfiguration, mContext, manager);
  }
}
