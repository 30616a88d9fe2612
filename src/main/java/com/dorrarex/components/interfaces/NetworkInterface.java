package com.dorrarex.components.interfaces;

/**
 * Tells whether any network is available right now.
 */
public interface NetworkInterface {

    boolean isAnyNetworkAvailable();
}
