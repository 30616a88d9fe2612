package com.dorrarex.components.mdm.aidl.firewall;

/**
 * Whether a firewall rule lets its traffic through or blocks it.
 */
public enum FirewallRuleType {
    AllowRule,
    DenyRule
}
