/*
 * Writes and reads an HTTP proxy on a WifiConfiguration. On API 26 and later, both directions use
 * the public setHttpProxy and getHttpProxy with ProxyInfo. Below that, they go through the
 * Reflection helper into hidden fields: the proxySettings enum on the configuration and the
 * mHttpProxy object inside its linkProperties. An empty WifiProxyConfiguration (null host) maps to
 * no proxy in both paths. Every ReflectionException is rethrown as WifiConfigurationException.
 */
package com.dorrarex.components.wifi.proxy;

import android.content.Context;
import android.net.ProxyInfo;
import android.os.Build;

import com.dorrarex.components.reflection.Reflection;
import com.dorrarex.components.reflection.ReflectionException;
import com.dorrarex.components.wifi.WifiConfigurationException;

/**
 * Configures Wi-Fi proxy settings through reflection on hidden <code>WifiConfiguration</code> fields.
 */
public class WifiProxyConfiguratorApi14 implements WifiProxyConfigurator {
    /**
     * Names of hidden platform classes, fields and enum constants used only on the pre-API-26
     * reflection path; they must match the platform's hidden members exactly.
     */
    static final String CLASS_PROXY_PROPERTIES = "android.net.ProxyProperties";
    static final String CLASS_PROXY_SETTINGS = "android.net.wifi.WifiConfiguration$ProxySettings";
    static final String CLASS_LINK_PROPERTIES = "android.net.LinkProperties";
    static final String FIELD_PROXY_SETTINGS = "proxySettings";
    static final String FIELD_HTTP_PROXY = "mHttpProxy";
    static final String FIELD_LINK_PROPERTIES = "linkProperties";
    static final String FIELD_HOST = "mHost";
    static final String FIELD_PORT = "mPort";
    static final String PROXY_SETTINGS_STATIC = "STATIC";
    static final String PROXY_SETTINGS_NONE = "NONE";

    @Override
    public void configure(android.net.wifi.WifiConfiguration configuration, WifiProxyConfiguration proxyConfiguration, Context context) throws WifiConfigurationException {
        // From API 26 the proxy is set through public API; the hidden fields below no longer exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An empty configuration clears the proxy by passing null; otherwise a direct proxy is
            // built from the stored host and port.
            configuration.setHttpProxy(proxyConfiguration.isEmpty() ? null
                    : ProxyInfo.buildDirectProxy(proxyConfiguration.getHost(), proxyConfiguration.getPort()));
            return;
        }
        try {
            // Wraps the configuration so that its hidden fields can be read and written by name.
            Reflection<android.net.wifi.WifiConfiguration> configurationReflection =
                    Reflection.<android.net.wifi.WifiConfiguration>ofObject(configuration);

            if (proxyConfiguration.isEmpty()) {
                setNoProxy(configurationReflection);
            } else {
                setProxy(configurationReflection, proxyConfiguration);
            }

        } catch (ReflectionException e) {
            throw new WifiConfigurationException(e);
        }
    }

    private void setProxy(Reflection<android.net.wifi.WifiConfiguration> configurationReflection, WifiProxyConfiguration proxyConfiguration) throws ReflectionException {
        // proxySettings is switched to STATIC, and the host and port written below into
        // linkProperties are what that setting refers to.
        configurationReflection.set(FIELD_PROXY_SETTINGS, Reflection.getEnumValue(CLASS_PROXY_SETTINGS, PROXY_SETTINGS_STATIC));

        String host = proxyConfiguration.getHost();
        int port = proxyConfiguration.getPort();

        // When getReflection yields null for linkProperties, a new LinkProperties instance is
        // created and attached to the configuration so the proxy object has a place to live.
        Reflection<Object> linkPropertiesReflection = configurationReflection.getReflection(FIELD_LINK_PROPERTIES);
        if (linkPropertiesReflection == null) {
            linkPropertiesReflection = Reflection.ofType(CLASS_LINK_PROPERTIES);
            configurationReflection.set(FIELD_LINK_PROPERTIES, linkPropertiesReflection.getObject());
        }

        // An existing proxy object is updated in place through its mHost and mPort fields. Only
        // when none exists is a ProxyProperties built through its (host, port, String)
        // constructor; the null third argument is given the explicit type String so that the
        // constructor can still be matched.
        Reflection<Object> proxyReflection = linkPropertiesReflection.getReflection(FIELD_HTTP_PROXY);
        if (proxyReflection == null) {
            Object proxy = Reflection.<Object>forConstructor(CLASS_PROXY_PROPERTIES)
                    .set(host)
                    .set(port)
                    .set(null, String.class)
                    .createReflection()
                    .getObject();

            linkPropertiesReflection.set(FIELD_HTTP_PROXY, proxy);
        } else {
            proxyReflection.set(FIELD_HOST, host);
            proxyReflection.set(FIELD_PORT, port);
        }
    }

    private void setNoProxy(Reflection<android.net.wifi.WifiConfiguration> configurationReflection) throws ReflectionException {
        // Marks proxySettings NONE and removes the proxy object from linkProperties; if
        // linkProperties is already absent, null is written to that field instead.
        configurationReflection.set(FIELD_PROXY_SETTINGS, Reflection.getEnumValue(CLASS_PROXY_SETTINGS, PROXY_SETTINGS_NONE));

        Reflection<Object> linkPropertiesReflection = configurationReflection.getReflection(FIELD_LINK_PROPERTIES);
        if (linkPropertiesReflection == null) {
            configurationReflection.set(FIELD_LINK_PROPERTIES, null);
        } else {
            linkPropertiesReflection.set(FIELD_HTTP_PROXY, null);
        }
    }

    @Override
    public WifiProxyConfiguration getWifiProxyConfiguration(android.net.wifi.WifiConfiguration configuration) throws WifiConfigurationException {
        // From API 26 the proxy is read back through the public API that configure() writes with.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null ProxyInfo from the public API is reported as an empty configuration.
            ProxyInfo proxy = configuration.getHttpProxy();
            return proxy == null ? WifiProxyConfiguration.newEmpty()
                    : WifiProxyConfiguration.newInstance(proxy.getHost(), proxy.getPort());
        }
        // Below API 26 the proxy is read from linkProperties.mHttpProxy; a missing linkProperties
        // or a missing proxy object each yields an empty configuration.
        Reflection<android.net.wifi.WifiConfiguration> configurationReflection = Reflection.ofObject(configuration);
        try {
            Reflection<Object> linkPropertiesReflection = configurationReflection.getReflection(FIELD_LINK_PROPERTIES);
            if (linkPropertiesReflection == null) {
                return WifiProxyConfiguration.newEmpty();
            }

            Reflection<Object> httpProxyReflection = linkPropertiesReflection.getReflection(FIELD_HTTP_PROXY);
            if (httpProxyReflection == null) {
                return WifiProxyConfiguration.newEmpty();
            }

            // Host and port fall back to null and 0 when their fields are null, so a proxy object
            // without a host is reported as empty by isEmpty().
            String host = null;
            int port = 0;

            Object hostObject = httpProxyReflection.get(FIELD_HOST);
            if (hostObject != null) {
                host = (String) hostObject;
            }
            Object portObject = httpProxyReflection.get(FIELD_PORT);
            if (portObject != null) {
                // mPort comes back boxed as an Integer and is unboxed here.
                port = (Integer) portObject;
            }

            return WifiProxyConfiguration.newInstance(host, port);

        } catch (ReflectionException e) {
            throw new WifiConfigurationException(e);
        }
    }
}
