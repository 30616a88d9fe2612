package com.dorrarex.components.mdm.aidl.exchange;

/**
 * How an Exchange account syncs while roaming: by hand, or as it does at home.
 */
public enum ExchangeRoamingSchedule {
    Manual,
    AsNotRoaming
}
