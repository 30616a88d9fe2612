package com.dorrarex.components.mdm.aidl;

/**
 * The kinds of MDM settings sections.
 */
public enum MdmSectionSettingsType {
    Vpn,
    Firewall
}
