package com.dorrarex.components.wifi.proxy;

import java.io.Serializable;

/**
 * Wi-Fi proxy settings.
 */
public final class WifiProxyConfiguration implements Serializable {

    private final String mHost;
    private final int mPort;

    private WifiProxyConfiguration(String host, int port) {
        mHost = host;
        mPort = port;
    }

    /**
     * Creates proxy configuration.
     *
     * @param host proxy host.
     * @param port proxy port.
     * @return configuration.
     */
    public static WifiProxyConfiguration newInstance(String host, int port) {
        return new WifiProxyConfiguration(host, port);
    }

    /**
     * Creates empty Wi-Fi proxy configuration.
     * <p>
     * Empty configuration means that proxy should be disabled.
     * </p>
     * @return empty proxy configuration.
     */
    public static WifiProxyConfiguration newEmpty() {
        // A null host is what marks the configuration empty; port 0 is not checked by isEmpty().
        return new WifiProxyConfiguration(null, 0);
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * Checks is proxy configuration is empty.
     * <p>
     * Empty configuration means that proxy should be disabled.
     * </p>
     * @return <code>true</code> if proxy configuration is empty, <code>false</code> - otherwise.
     */
    public boolean isEmpty() {
        // Only the host decides emptiness, so newInstance(null, 8080) also counts as empty despite
        // its non-zero port.
        return mHost == null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WifiProxyConfiguration proxyConfig = (WifiProxyConfiguration) o;

        if (mPort != proxyConfig.mPort) {
            return false;
        }
        // Null-safe comparison: two null hosts are equal, a null and a non-null host are not.
        if (mHost != null ? !mHost.equals(proxyConfig.mHost) : proxyConfig.mHost != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null host hashes as 0, which keeps hashCode consistent with equals treating two null
        // hosts as equal.
        int result = mHost != null ? mHost.hashCode() : 0;
        result = 31 * result + mPort;
        return result;
    }
}
