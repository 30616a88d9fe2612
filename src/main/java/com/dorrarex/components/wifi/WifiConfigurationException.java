package com.dorrarex.components.wifi;

/**
 * A Wi-Fi network that could not be configured.
 */
public class WifiConfigurationException extends Exception {

  public WifiConfigurationException() {
  }

  public WifiConfigurationException(String message) {
    super(message);
  }

  public WifiConfigurationException(Throwable cause) {
    super(cause);
  }
}
