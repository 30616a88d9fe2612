/*
 * Holds the notification settings of an Exchange profile as three flags and carries them across a
 * Parcel. Setters fill a default-constructed instance, where every flag starts false.
 * writeToParcel and the Parcel constructor must keep the same flag order, since a Parcel is read
 * by position. Swapping two writes would swap those two values on the receiving side.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notify section of an Exchange profile: whether new mail is notified and how the phone vibrates.
 */
public class ExchangeProfileSectionNotify implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<ExchangeProfileSectionNotify> CREATOR = new Parcelable.Creator<ExchangeProfileSectionNotify>() {

        @Override
        public ExchangeProfileSectionNotify createFromParcel(Parcel source) {
            return new ExchangeProfileSectionNotify(source);
        }

        @Override
        public ExchangeProfileSectionNotify[] newArray(int size) {
            return new ExchangeProfileSectionNotify[size];
        }

    };

    private boolean mEmailNotificationVibrateAlways;
    private boolean mEmailNotificationVibrateWhenSilent;
    private boolean mNotify;

    public ExchangeProfileSectionNotify() {
    }

    /**
     * Reads the flags in the order writeToParcel wrote them.
     */
    public ExchangeProfileSectionNotify(Parcel in) {
        // Each flag is an int on the wire, 1 for true and 0 for false, and any nonzero int reads
        // back as true.
        mEmailNotificationVibrateAlways = in.readInt() != 0;
        mEmailNotificationVibrateWhenSilent = in.readInt() != 0;
        mNotify = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mEmailNotificationVibrateAlways ? 1 : 0);
        dest.writeInt(mEmailNotificationVibrateWhenSilent ? 1 : 0);
        dest.writeInt(mNotify ? 1 : 0);
    }

    public void setEmailNotificationVibrateAlways(boolean emailNotificationVibrateAlways) {
        mEmailNotificationVibrateAlways = emailNotificationVibrateAlways;
    }

    public void setEmailNotificationVibrateWhenSilent(boolean emailNotificationVibrateWhenSilent) {
        mEmailNotificationVibrateWhenSilent = emailNotificationVibrateWhenSilent;
    }

    public void setNotify(boolean notify) {
        mNotify = notify;
    }

    @Override
    public int hashCode() {
        // Packs the flags into bits with weights 4, 2 and 1, so each of the eight combinations
        // gets its own hash from 0 to 7. For example, vibrate always set, vibrate when silent
        // unset and notify set give 4 + 0 + 1 = 5.
        return (mEmailNotificationVibrateAlways ? 4 : 0) + (mEmailNotificationVibrateWhenSilent ? 2 : 0)
                + (mNotify ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ExchangeProfileSectionNotify)) {
            return false;
        }
        ExchangeProfileSectionNotify other = (ExchangeProfileSectionNotify) obj;
        // Compares the same three flags that hashCode packs, so equal instances always hash alike.
        return mEmailNotificationVibrateAlways == other.mEmailNotificationVibrateAlways
                && mEmailNotificationVibrateWhenSilent == other.mEmailNotificationVibrateWhenSilent
                && mNotify == other.mNotify;
    }

    @Override
    public String toString() {
        return "[ExchangeProfileSectionNotify/mEmailNotificationVibrateAlways=" + mEmailNotificationVibrateAlways
                + ", mEmailNotificationVibrateWhenSilent=" + mEmailNotificationVibrateWhenSilent + ", mNotify="
                + mNotify + "]";
    }
}
