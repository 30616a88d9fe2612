/*
 * Holds the host, port and period used for synchronization, starting from built-in defaults; the
 * setters are package-private, so only code in this package can change them.
 */
package com.evvania.dh.settings.sync;

/**
 * Represents synchronization settings, defined by user
 */
public class SynchronizationParams {
    private String mHost = "yourCompanyServer.com";
    private int mPort = 13292;
    private SyncPeriod mPeriod = SyncPeriod.Every15Min;

    public String getHost() {
        return mHost;
    }

    void setHost(String host) {
        this.mHost = host;
    }

    public int getPort() {
        return mPort;
    }

    void setPort(int port) {
        this.mPort = port;
    }

    public SyncPeriod getPeriod() {
        return mPeriod;
    }

    void setPeriod(SyncPeriod period) {
        this.mPeriod = period;
    }
}
