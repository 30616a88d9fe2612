/*
 * Entry point for this package: it creates the KlWifiManager and builds each kind of
 * configuration. TAG and INVALID_NETWORK_ID are shared across the package. Every full factory
 * builds the configuration through the subclass's own factory and then calls
 * setProxyConfiguration, so a null proxy becomes an empty one. The shorter overloads pass null for
 * the proxy. quoteString and unquoteString convert between plain SSIDs and the quoted form that
 * Android stores.
 */
package com.dorrarex.components.wifi;

import android.content.Context;

import com.dorrarex.components.wifi.open.OpenWifiConfiguration;
import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;
import com.dorrarex.components.wifi.wep.WepWifiConfiguration;
import com.dorrarex.components.wifi.wpa.eap.tls.WpaEapTlsWifiConfiguration;
import com.dorrarex.components.wifi.wpa.psk.WpaPskWifiConfiguration;

public final class WifiNetworks {
  public static final String TAG = WifiNetworks.class.getSimpleName();
  /**
   * -1 marks a WifiConfiguration that was never saved and a failed SSID lookup; WifiManager also
   * returns it when adding or updating fails.
   */
  public static final int INVALID_NETWORK_ID = -1;

  private WifiNetworks() {
    // Throwing here stops instances even when the private constructor is reached through
    // reflection.
    throw new AssertionError();
  }

  public static KlWifiManager newWifiManager(final Context context) {
    return new KlWifiManagerImpl(context);
  }

  public static WpaPskWifiConfiguration newWpaPskConfiguration(final String ssid, final boolean hidden,
                                                               final boolean shouldHaveMaxPriority, final String password) {
    return newWpaPskConfiguration(ssid, hidden, shouldHaveMaxPriority, password, null);
  }

  public static WpaPskWifiConfiguration newWpaPskConfiguration(final String ssid, final boolean hidden,
                                                               final boolean shouldHaveMaxPriority, final String password,
                                                               final WifiProxyConfiguration proxyConfiguration) {
    final WpaPskWifiConfiguration wpaPskWifiConfiguration = WpaPskWifiConfiguration.newInstance(ssid, hidden,
        shouldHaveMaxPriority, password);
    // A null proxy becomes an empty proxy configuration through setProxyConfiguration, never a
    // null one.
    wpaPskWifiConfiguration.setProxyConfiguration(proxyConfiguration);
    return wpaPskWifiConfiguration;
  }

  public static WepWifiConfiguration newWepConfiguration(final String ssid, final boolean hidden,
                                                         final boolean shouldHaveMaxPriority, final String password,
                                                         final WifiProxyConfiguration proxyConfiguration) {
    final WepWifiConfiguration wepWifiConfiguration = WepWifiConfiguration.newInstance(ssid, hidden,
        shouldHaveMaxPriority, password);
    wepWifiConfiguration.setProxyConfiguration(proxyConfiguration);
    return wepWifiConfiguration;
  }

  public static WepWifiConfiguration newWepConfiguration(final String ssid, final boolean hidden,
                                                         final boolean shouldHaveMaxPriority, final String password) {
    return newWepConfiguration(ssid, hidden, shouldHaveMaxPriority, password, null);
  }

  public static WpaEapTlsWifiConfiguration newWpaEapTlsConfiguration(final String ssid, final boolean hidden,
                                                                     final boolean shouldHaveMaxPriority,
                                                                     final String password,
                                                                     final WifiProxyConfiguration proxyConfiguration) {
    final WpaEapTlsWifiConfiguration wpaEapTlsWifiConfiguration = WpaEapTlsWifiConfiguration.newTls(ssid, hidden,
        shouldHaveMaxPriority, password);
    wpaEapTlsWifiConfiguration.setProxyConfiguration(proxyConfiguration);
    return wpaEapTlsWifiConfiguration;
  }

  public static WpaEapTlsWifiConfiguration newWpaEapTlsConfiguration(final String ssid, final boolean hidden,
                                                                     final boolean shouldHaveMaxPriority,
                                                                     final String password) {
    return newWpaEapTlsConfiguration(ssid, hidden, shouldHaveMaxPriority, password, null);
  }

  public static OpenWifiConfiguration newOpenConfiguration(final String ssid, final boolean hidden,
                                                           final boolean shouldHaveMaxPriority,
                                                           final WifiProxyConfiguration proxyConfiguration) {
    final OpenWifiConfiguration openWifiConfiguration = OpenWifiConfiguration.newInstance(ssid, hidden,
        shouldHaveMaxPriority);
    openWifiConfiguration.setProxyConfiguration(proxyConfiguration);
    return openWifiConfiguration;
  }

  public static OpenWifiConfiguration newOpenConfiguration(final String ssid, final boolean hidden,
                                                           final boolean shouldHaveMaxPriority) {
    return newOpenConfiguration(ssid, hidden, shouldHaveMaxPriority, null);
  }

  /**
   * Adds quotes without escaping inner quotes; string concatenation turns null into the quoted
   * text null.
   */
  public static String quoteString(final String str) {
    return '\"' + str + '\"';
  }

  public static String unquoteString(final String str) {
    // Strips only when both ends are quotes: "\"Home\"" gives Home, "Home" is unchanged, "\"\""
    // gives an empty string, and a lone quote character is returned as it is.
    if (str == null) {
      return null;
    } else if (str.length() < 2) {
      return str;
    } else if (str.charAt(0) == '\"' && str.charAt(str.length() - 1) == '\"') {
      return str.substring(1, str.length() - 1);
    } else {
      return str;
    }
  }
}
