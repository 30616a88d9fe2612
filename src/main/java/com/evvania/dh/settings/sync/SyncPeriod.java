/*
 * Lists the selectable sync intervals, each with its length in milliseconds, and maps a stored
 * ordinal back to its constant.
 */
package com.evvania.dh.settings.sync;

/**
 *	Represents available synchronization periods
 */
public enum SyncPeriod {
	Every15Min(15*60*1000),
	EveryHour(3600*1000), 
	Every3Hours(3*3600*1000), 
	Every6Hours(6*3600*1000), 
	Every12Hours(12*3600*1000),
	EveryDay(24*3600*1000),
	EveryWeek(7*24*3600*1000);
	private long mInterval;
	private SyncPeriod(long interval) {
		mInterval = interval;
	}

	public long getInterval() {
		return mInterval;
	}

    /**
     * Linear scan over values(); returns null for an ordinal with no constant, such as 7 or -1.
     */
    public static SyncPeriod getByOrdinal(int ordinal) {
        for (SyncPeriod syncPeriod : values()) {
            if (syncPeriod.ordinal() == ordinal) {
                return syncPeriod;
            }
        }
        return null;
    }
}
