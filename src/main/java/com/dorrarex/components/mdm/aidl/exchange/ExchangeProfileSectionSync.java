/*
 * Holds the sync settings of an Exchange profile and carries them across a Parcel. Setters fill a
 * default-constructed instance. writeToParcel and the Parcel constructor must handle the ten
 * fields in the same order, since a Parcel is read by position. Enum fields pass through the
 * private writeEnum and readEnum pair, which send the constant name or a null string, and the
 * numeric fields go as plain ints. equals and hashCode cover the same ten fields.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Sync section of an Exchange profile: intervals, peak hours and what is synced. Unset schedules
 * stay null and unset numbers 0.
 */
public class ExchangeProfileSectionSync implements Parcelable {

    public static final Parcelable.Creator<ExchangeProfileSectionSync> CREATOR = new Parcelable.Creator<ExchangeProfileSectionSync>() {

        @Override
        public ExchangeProfileSectionSync createFromParcel(Parcel source) {
            return new ExchangeProfileSectionSync(source);
        }

        @Override
        public ExchangeProfileSectionSync[] newArray(int size) {
            return new ExchangeProfileSectionSync[size];
        }

    };

    /**
     * The lookback and the calendar period both use ExchangeSyncPeriod, and the interval and the
     * off-peak schedule both use ExchangeSyncInterval.
     */
    private ExchangeSyncPeriod mSyncLookback;
    private ExchangeSyncInterval mSyncInterval;
    /**
     * The peak start, end and days are stored and sent exactly as given, with no range applied
     * here.
     */
    private int mPeakStartTime;
    private int mPeakEndTime;
    private int mPeakDays;
    private ExchangeSyncInterval mOffPeakSyncSchedule;
    private ExchangeRoamingSchedule mRoamingSyncSchedule;
    private ExchangeSyncPeriod mPeriodCalendar;
    private int mSyncContacts;
    private int mSyncCalendar;

    public ExchangeProfileSectionSync() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    public ExchangeProfileSectionSync(Parcel in) {
        // Each readEnum call must name the enum class that the matching writeEnum call wrote, for
        // example ExchangeSyncInterval for both the interval and the off-peak schedule.
        mSyncLookback = readEnum(in, ExchangeSyncPeriod.class);
        mSyncInterval = readEnum(in, ExchangeSyncInterval.class);
        mPeakStartTime = in.readInt();
        mPeakEndTime = in.readInt();
        mPeakDays = in.readInt();
        mOffPeakSyncSchedule = readEnum(in, ExchangeSyncInterval.class);
        mRoamingSyncSchedule = readEnum(in, ExchangeRoamingSchedule.class);
        mPeriodCalendar = readEnum(in, ExchangeSyncPeriod.class);
        mSyncContacts = in.readInt();
        mSyncCalendar = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence on the wire is two enum names, three ints, three enum names and two ints,
        // and the Parcel constructor reads exactly this sequence.
        writeEnum(dest, mSyncLookback);
        writeEnum(dest, mSyncInterval);
        dest.writeInt(mPeakStartTime);
        dest.writeInt(mPeakEndTime);
        dest.writeInt(mPeakDays);
        // Interval enums travel by name, not by ExchangeSyncInterval.getValue, so FifteenMinutes
        // is sent as the string FifteenMinutes rather than as 15.
        writeEnum(dest, mOffPeakSyncSchedule);
        writeEnum(dest, mRoamingSyncSchedule);
        writeEnum(dest, mPeriodCalendar);
        dest.writeInt(mSyncContacts);
        dest.writeInt(mSyncCalendar);
    }

    /**
     * An enum goes by name, and null as a null string.
     */
    private static void writeEnum(Parcel dest, Enum<?> value) {
        dest.writeString(value != null ? value.name() : null);
    }

    /**
     * Reverses writeEnum. A null string gives null, and any other name goes through Enum.valueOf,
     * which throws IllegalArgumentException when the enum has no constant of that name.
     */
    private static <E extends Enum<E>> E readEnum(Parcel in, Class<E> enumClass) {
        String name = in.readString();
        return name != null ? Enum.valueOf(enumClass, name) : null;
    }

    public void setSyncLookback(ExchangeSyncPeriod syncLookback) {
        mSyncLookback = syncLookback;
    }

    public void setSyncInterval(ExchangeSyncInterval syncInterval) {
        mSyncInterval = syncInterval;
    }

    public void setPeakStartTime(int peakStartTime) {
        mPeakStartTime = peakStartTime;
    }

    public void setPeakEndTime(int peakEndTime) {
        mPeakEndTime = peakEndTime;
    }

    public void setPeakDays(int peakDays) {
        mPeakDays = peakDays;
    }

    public void setOffPeakSyncSchedule(ExchangeSyncInterval offPeakSyncSchedule) {
        mOffPeakSyncSchedule = offPeakSyncSchedule;
    }

    public void setRoamingSyncSchedule(ExchangeRoamingSchedule roamingSyncSchedule) {
        mRoamingSyncSchedule = roamingSyncSchedule;
    }

    public void setPeriodCalendar(ExchangeSyncPeriod periodCalendar) {
        mPeriodCalendar = periodCalendar;
    }

    public void setSyncContacts(int syncContacts) {
        mSyncContacts = syncContacts;
    }

    public void setSyncCalendar(int syncCalendar) {
        mSyncCalendar = syncCalendar;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the ints and hashes the enum constants, covering the same ten fields
        // that equals compares.
        return Objects.hash(mSyncLookback, mSyncInterval, mPeakStartTime, mPeakEndTime, mPeakDays,
                mOffPeakSyncSchedule, mRoamingSyncSchedule, mPeriodCalendar, mSyncContacts, mSyncCalendar);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExchangeProfileSectionSync)) {
            return false;
        }
        ExchangeProfileSectionSync other = (ExchangeProfileSectionSync) obj;
        // Enum fields compare by identity, which matches equality for constants and also treats
        // two nulls as equal.
        return mSyncLookback == other.mSyncLookback && mSyncInterval == other.mSyncInterval
                && mPeakStartTime == other.mPeakStartTime && mPeakEndTime == other.mPeakEndTime
                && mPeakDays == other.mPeakDays && mOffPeakSyncSchedule == other.mOffPeakSyncSchedule
                && mRoamingSyncSchedule == other.mRoamingSyncSchedule && mPeriodCalendar == other.mPeriodCalendar
                && mSyncContacts == other.mSyncContacts && mSyncCalendar == other.mSyncCalendar;
    }

    @Override
    public String toString() {
        return "[ExchangeProfileSectionSync/mSyncLookback=" + mSyncLookback + ", mSyncInterval=" + mSyncInterval
                + ", mPeakStartTime=" + mPeakStartTime + ", mPeakEndTime=" + mPeakEndTime + ", mPeakDays="
                + mPeakDays + ", mOffPeakSyncSchedule=" + mOffPeakSyncSchedule + ", mRoamingSyncSchedule="
                + mRoamingSyncSchedule + ", mPeriodCalendar=" + mPeriodCalendar + ", mSyncContacts="
                + mSyncContacts + ", mSyncCalendar=" + mSyncCalendar + "]";
    }
}
