/*
 * Single query reporting whether network access is currently available.
 */
package com.evvania.libadminkit;

public interface Network {

	boolean isAvailable();

}
