/*
 * Read-only settings that AbstractWifiConfigurator.configure needs for any network kind.
 */
package com.dorrarex.components.wifi;

import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;

public interface KlWifiConfiguration {
  boolean shouldHaveMaxPriority();

  boolean isHidden();

  String getSsid();

  WifiProxyConfiguration getProxyConfiguration();
}
