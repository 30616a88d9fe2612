/*
 * Contract for a configurator that fills a WifiConfiguration from its KL configuration and saves
 * it, returning the network id.
 */
package com.dorrarex.components.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

public interface WifiConfigurator<C extends KlWifiConfiguration> {
  /**
   * AbstractWifiConfigurator logs under this tag.
   */
  final static String TAG = WifiConfigurator.class.getSimpleName();

  C getKlWifiConfiguration();

  int configure(final WifiConfiguration wifiConfiguration, final Context context,
                final WifiManager wifiManager) throws WifiConfigurationException;
}
