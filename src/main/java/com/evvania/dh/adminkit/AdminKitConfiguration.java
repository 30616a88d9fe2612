/*
 * Supplies the connection values a ConnectionConfiguration asks for: host and port are read from
 * the stored sync parameters on each call, the device id is derived from the application context,
 * and the password is a fixed constant. Certificate hash and virtual server name are returned as
 * null.
 */
package com.evvania.dh.adminkit;

import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.kmsshared.Utils;
import com.evvania.libadminkit.ConnectionConfiguration;

public class AdminKitConfiguration implements ConnectionConfiguration {
    private static final String DEFAULT_PASSWORD = "passwd";

    @Override
    public String getHost() {
        // Read on each call rather than cached, so a change to the stored sync parameters takes
        // effect the next time a connection asks for them.
        return SyncParamsStorage.getInstance().getSyncParams().getHost();
    }

    @Override
    public int getPort() {
        return SyncParamsStorage.getInstance().getSyncParams().getPort();
    }

    @Override
    public String getPassword() {
        return DEFAULT_PASSWORD;
    }

    @Override
    public String getDeviceId() {
        // Needs DeploymentHelperApplication.sContext to be set before a connection is configured.
        return Utils.getExtendedDeviceId(DeploymentHelperApplication.sContext);
    }

    @Override
    public String getCertificateHash() {
        return null;
    }

    @Override
    public String getVirtualServerName() {
        return null;
    }
}
