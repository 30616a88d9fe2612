package com.dorrarex.components.mdm.aidl.exchange;

/**
 * How far back mail or calendar items are synced.
 */
public enum ExchangeSyncPeriod {
    OneDay,
    ThreeDays,
    OneWeek,
    TwoWeeks,
    OneMonth,
    All
}
