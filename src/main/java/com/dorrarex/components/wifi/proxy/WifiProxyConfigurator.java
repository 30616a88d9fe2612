package com.dorrarex.components.wifi.proxy;

import android.content.Context;

import com.dorrarex.components.wifi.WifiConfigurationException;

/**
 * Interface for Wi-Fi proxy configurators.
 */
public interface WifiProxyConfigurator {

    /**
     * Configures underlying <code>WifiConfiguration</code> to use specified proxy settings.
     *
     * @param configuration Wi-Fi configuration to use proxy with.
     * @param proxyConfiguration Wi-Fi proxy configuration to use.
     * @param context Android context to get access to the system resources.
     * @throws WifiConfigurationException in case of configuration error.
     */
    void configure(android.net.wifi.WifiConfiguration configuration,
                   WifiProxyConfiguration proxyConfiguration,
                   Context context)
            throws WifiConfigurationException;

    /**
     *  Looks for proxy configuration in the underlying <code>WifiConfiguration</code>.
     *
     * @param configuration Wi-Fi configuration to get proxy configuration from.
     * @return {@link WifiProxyConfiguration}.
     * If configuration isn't empty {@link WifiProxyConfiguration#isEmpty()} should return <code>false</code>.
     * If configuration is empty {@link WifiProxyConfiguration#isEmpty()} should return <code>true</code>.
     * @throws WifiConfigurationException in case of recognition error.
     *
     * @see WifiProxyConfiguration#isEmpty()
     */
    WifiProxyConfiguration getWifiProxyConfiguration(android.net.wifi.WifiConfiguration configuration)
            throws WifiConfigurationException;
}
