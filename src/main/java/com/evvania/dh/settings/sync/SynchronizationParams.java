package com.evvania.dh.settings.sync;

/**
 * Represents synchronization settings, defined by user
 */
public class SynchronizationParams {
    /**
     * Defaults stay in place until updateSettings or the settings file overrides them. Setters are
     * package-private, so only this package changes them.
     */
    private String mHost = "yourCompanyServer.com";
    private int mPort = 13292;
    private SyncPeriod mPeriod = SyncPeriod.Every15Min;

    public String getHost() {
        return mHost;
    }

    void setHost(String mHost) {
        this.mHost = mHost;
    }

    public int getPort() {
        return mPort;
    }

    void setPort(int mPort) {
        this.mPort = mPort;
    }

    public SyncPeriod getPeriod() {
        return mPeriod;
    }

    void setPeriod(SyncPeriod mPeriod) {
        this.mPeriod = mPeriod;
    }
}
