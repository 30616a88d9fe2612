/*
 * Lists the stages of an asynchronous flow, each with a fixed progress percentage from 0 to 100;
 * several stages share the same value.
 */
package com.evvania.libadminkit.flow;

public enum AsyncState {

    Idle(0), Initializing(0), Connecting(10), UpdateHash(30), UpdateSettings(50), UpdateAppInfo(50), UpdateAppState(50), UpdateAppEvents(50), ApplyingPolicy(70),
    ApplyingSettings(70), ApplyingSubscriptions(80), DataRestored(80), InstallingCert(80), Shutdown(95), Finished(100);

    private int mProgress;

    private AsyncState(int progress) {
        this.mProgress = progress;
    }

    public int getProgress() {
        return mProgress;
    }
}
