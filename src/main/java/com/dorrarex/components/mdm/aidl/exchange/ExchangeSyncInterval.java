package com.dorrarex.components.mdm.aidl.exchange;

/**
 * How often an Exchange account syncs. The value is the interval in minutes, with -2 for push and
 * -1 for manual sync only; it is the form written to transferred data.
 */
public enum ExchangeSyncInterval {
    AutomaticPush(-2),
    Manual(-1),
    FiveMinutes(5),
    TenMinutes(10),
    FifteenMinutes(15),
    ThirtyMinutes(30),
    OneHour(60),
    FourHours(240);

    private final int mValue;

    ExchangeSyncInterval(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * A value that no interval has throws IllegalArgumentException.
     */
    public static ExchangeSyncInterval forValue(int value) {
        for (ExchangeSyncInterval interval : values()) {
            if (interval.mValue == value) {
                return interval;
            }
        }
        throw new IllegalArgumentException("Unknown sync interval " + value);
    }
}
