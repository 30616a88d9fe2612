/*
 * Turns a KL configuration into a saved Android network. configure first sets the shared fields:
 * the quoted SSID, the hidden flag, disabled status and an optional top priority. It then lets the
 * subclass add security fields through fillConfiguration and applies the proxy on API 14 and
 * above. Finally it adds the network when networkId is -1, or updates it otherwise, and returns
 * the id that WifiManager reports.
 */
package com.dorrarex.components.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;
import com.dorrarex.components.wifi.proxy.WifiProxyConfigurator;
import com.dorrarex.components.wifi.proxy.WifiProxyConfiguratorApi14;

import java.util.List;

public abstract class AbstractWifiConfigurator<C extends KlWifiConfiguration> implements WifiConfigurator<C> {
  private C mKlWifiConfiguration;
  /**
   * One stateless proxy configurator instance is shared by every configurator subclass.
   */
  private static final WifiProxyConfigurator sWifiProxyConfiguratorApi14 = new WifiProxyConfiguratorApi14();

  protected AbstractWifiConfigurator(final C klWifiConfiguration) {
    mKlWifiConfiguration = klWifiConfiguration;
  }

  @Override
  public final int configure(final WifiConfiguration wifiConfiguration, final Context context,
                             final WifiManager wifiManager) throws WifiConfigurationException {
    // Android stores SSIDs in quotes, so MyNet is written as "MyNet" with the quote characters
    // included.
    wifiConfiguration.SSID = WifiNetworks.quoteString(mKlWifiConfiguration.getSsid());
    wifiConfiguration.hiddenSSID = mKlWifiConfiguration.isHidden();
    wifiConfiguration.status = WifiConfiguration.Status.DISABLED;

    if (mKlWifiConfiguration.shouldHaveMaxPriority()) {
      // The new priority is one above the highest saved priority: saved priorities 3, 7 and 5 give
      // 8, and a null or empty list gives 1.
      final List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
      int maxPriority = 0;
      if (wifiConfigurations != null) {
        for (final WifiConfiguration config : wifiConfigurations) {
          maxPriority = Math.max(maxPriority, config.priority);
        }
      }

      wifiConfiguration.priority = maxPriority + 1;
    }

    // Runs after the shared fields are set and before the proxy is applied, so the subclass sees
    // the SSID and priority already filled in.
    fillConfiguration(context, wifiManager, wifiConfiguration);

    WifiProxyConfiguration proxyConfiguration = mKlWifiConfiguration.getProxyConfiguration();
    // Below API 14 the network is still saved without a proxy; the error is logged only when the
    // proxy actually holds settings.
    if (proxyConfiguration != null) {
      WifiProxyConfigurator wifiProxyConfigurator = getWifiProxyConfigurator();
      if (wifiProxyConfigurator != null) {
        wifiProxyConfigurator.configure(wifiConfiguration, proxyConfiguration, context);
      } else {
        if (!proxyConfiguration.isEmpty()) {
          String error = "Wifi network proxy cannot be applied - Android version is less than 14 (ICS). Continue without proxy...";
          Log.e(TAG, error);
        }
      }
    }

    int configuredNetworkId;
    // networkId -1 marks a configuration that has never been saved, as prepared by
    // KlWifiManagerImpl.
    if (isNewNetwork(wifiConfiguration)) {
      configuredNetworkId = wifiManager.addNetwork(wifiConfiguration);
    } else {
      configuredNetworkId = wifiManager.updateNetwork(wifiConfiguration);
    }

    // addNetwork and updateNetwork report failure as -1, which is turned into
    // WifiConfigurationException.
    if (configuredNetworkId != WifiNetworks.INVALID_NETWORK_ID) {
      Log.d(TAG, "Wifi network configured, network id: " + configuredNetworkId);
      return configuredNetworkId;
    } else {
      throw new WifiConfigurationException("Wifi network has not been configured due to some problems, check logs for "
          + "more information.");
    }
  }

  private boolean isNewNetwork(final WifiConfiguration wifiConfiguration) {
    return wifiConfiguration.networkId == WifiNetworks.INVALID_NETWORK_ID;
  }

  /**
   * Returns null below ICE_CREAM_SANDWICH (API 14), and callers must handle that case.
   */
  public static WifiProxyConfigurator getWifiProxyConfigurator() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
        ? sWifiProxyConfiguratorApi14
        : null;
  }

  // should be overridden in subclasses to fill wifi configuration with appropriate fields
  protected abstract void fillConfiguration(final Context context, final WifiManager wifiManager,
                                            final WifiConfiguration wifiConfiguration) throws WifiConfigurationException;

  @Override
  public final C getKlWifiConfiguration() {
    return mKlWifiConfiguration;
  }
}
