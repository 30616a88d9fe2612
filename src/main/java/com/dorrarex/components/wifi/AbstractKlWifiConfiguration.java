/*
 * Holds the settings shared by every network kind: the SSID, the hidden flag, the max-priority
 * flag and an optional proxy. Subclasses add their security-specific fields on top. The proxy can
 * be given to the four-argument constructor or set later through setProxyConfiguration. With the
 * three-argument constructor and no setter call, getProxyConfiguration returns null.
 */
package com.dorrarex.components.wifi;

import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;

/**
 * Entity class for storing KL-specific properties of Wi-Fi configuration.
 */
public abstract class AbstractKlWifiConfiguration implements KlWifiConfiguration {
  private String mSsid;
  private boolean mHidden;
  private boolean mShouldHaveMaxPriority;
  private WifiProxyConfiguration mProxyConfiguration;

  protected AbstractKlWifiConfiguration(final String ssid, final boolean hidden, final boolean shouldHaveMaxPriority) {
    mSsid = ssid;
    mHidden = hidden;
    mShouldHaveMaxPriority = shouldHaveMaxPriority;
  }

  protected AbstractKlWifiConfiguration(String ssid, boolean hidden, boolean shouldHaveMaxPriority,
                                        WifiProxyConfiguration proxyConfiguration) {
    mSsid = ssid;
    mHidden = hidden;
    mShouldHaveMaxPriority = shouldHaveMaxPriority;
    mProxyConfiguration = proxyConfiguration;
  }

  @Override
  public boolean shouldHaveMaxPriority() {
    return mShouldHaveMaxPriority;
  }

  @Override
  public boolean isHidden() {
    return mHidden;
  }

  @Override
  public String getSsid() {
    return mSsid;
  }

  @Override
  public WifiProxyConfiguration getProxyConfiguration() {
    return mProxyConfiguration;
  }

  /**
   * Null is replaced with an empty proxy configuration. A configuration built through WifiNetworks
   * therefore always carries a proxy object, and AbstractWifiConfigurator logs a version warning
   * only when that object is non-empty.
   */
  protected void setProxyConfiguration(final WifiProxyConfiguration proxyConfiguration) {
    if (proxyConfiguration != null) {
      mProxyConfiguration = proxyConfiguration;
    } else {
      mProxyConfiguration = WifiProxyConfiguration.newEmpty();
    }
  }
}
