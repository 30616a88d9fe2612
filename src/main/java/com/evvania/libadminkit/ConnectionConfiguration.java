/*
 * Read-only source of the credentials and server endpoint for a connection.
 */
package com.evvania.libadminkit;

public interface ConnectionConfiguration  {
    String getDeviceId();

    String getPassword();

    String getHost();

    int getPort();

    String getCertificateHash();

    String getVirtualServerName();
}
