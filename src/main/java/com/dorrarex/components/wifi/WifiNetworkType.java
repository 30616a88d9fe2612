/*
 * Names the four supported network kinds and maps back to them either from a name or from a saved
 * Android WifiConfiguration. Detection checks the key management bits in a fixed order: WPA_EAP
 * first, then WPA_PSK, then WEP key slot 0, and Open last. For EAP networks the method is read by
 * reflection, and only TLS is accepted.
 */
package com.dorrarex.components.wifi;

import android.net.wifi.WifiConfiguration;
import android.text.TextUtils;
import android.util.Log;

import com.dorrarex.components.reflection.Reflection;
import com.dorrarex.components.reflection.ReflectionException;
import com.dorrarex.components.wifi.wpa.eap.WifiEapType;

public enum WifiNetworkType {
  Open("OPEN"),
  Wep("WEP"),
  WpaPsk("WPA-PSK"),
  WpaEapTls("WPA-EAP-TLS");

  private final String mName;

  WifiNetworkType(final String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  /**
   * Matches the name exactly and case-sensitively, so "wpa-psk" or null throws instead of
   * returning a value.
   */
  public static WifiNetworkType fromName(final String name) throws WifiConfigurationException {
    for (WifiNetworkType wifiNetworkType : values()) {
      if (wifiNetworkType.mName.equals(name)) {
        return wifiNetworkType;
      }
    }
    throw new WifiConfigurationException(name + " is not supported by " + WifiNetworkType.class.getSimpleName());
  }

  public static WifiNetworkType fromWifiConfiguration(final WifiConfiguration wifiConfiguration) throws WifiConfigurationException {
    final WifiNetworkType wifiNetworkType;
    if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)) {
      // The EAP method is read through the object's eap field and then that object's value field;
      // a reflection failure is logged and leaves eapValue null.
      Reflection wifiConfigurationReflection = Reflection.ofObject(wifiConfiguration);
      String eapValue = null;
      try {
        Reflection eapReflection = Reflection.ofObject(wifiConfigurationReflection.get("eap"));
        eapValue = (String) eapReflection.get("value");
      } catch (ReflectionException e) {
        Log.e(WifiNetworks.TAG, e.getMessage(), e);
      }

      if (eapValue == null) {
        // Thrown without a message when the EAP method could not be read.
        throw new WifiConfigurationException();
      } else if (eapValue.equals(WifiEapType.Tls.getName())) {
        wifiNetworkType = WpaEapTls;
      } else {
        throw new WifiConfigurationException("Eap type " + eapValue + " is not supported by "
            + WifiNetworkType.class.getSimpleName());
      }
    } else if (wifiConfiguration.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
      wifiNetworkType = WpaPsk;
    } else {
      // Only WEP key slot 0 is checked; a network with neither WPA bit and an empty slot 0 counts
      // as Open.
      if (!TextUtils.isEmpty(wifiConfiguration.wepKeys[0])) {
        wifiNetworkType = Wep;
      } else {
        wifiNetworkType = Open;
      }
    }

    return wifiNetworkType;
  }
}
