/*
 * Bundles an Exchange mail account's settings into five section objects (user, general, sync,
 * certificate and notify) and sends them between processes as a Parcelable. Callers fill the
 * sections through the nested Builder: each setter forwards to exactly one section and returns the
 * builder, so calls can be chained. build() then gives those same section objects to the profile.
 * A profile arriving in a Parcel is rebuilt by CREATOR through the Parcel constructor and
 * readFromParcel, which must read in writeToParcel's order. equals and hashCode compare the
 * sections by value and treat two null sections as equal.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeProfile implements Parcelable {

    /**
     * Android's Parcelable contract requires this public static CREATOR. createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the requested size
     * filled with nulls.
     */
    public static final Parcelable.Creator<ExchangeProfile> CREATOR = new Parcelable.Creator<ExchangeProfile>() {

        @Override
        public ExchangeProfile createFromParcel(Parcel source) {
            return new ExchangeProfile(source);
        }

        @Override
        public ExchangeProfile[] newArray(int size) {
            return new ExchangeProfile[size];
        }

    };

    /**
     * Collects settings before the profile exists. The three required values come through the
     * constructor, and every other field keeps whatever the section class's no-arg constructor
     * sets until a setter overrides it.
     */
    public static class Builder {
        private ExchangeProfileSectionUser mSectionUser;
        private ExchangeProfileSectionGeneral mSectionGeneral;
        private ExchangeProfileSectionSync mSectionSync;
        private ExchangeProfileSectionCertificate mSectionCertificate;
        private ExchangeProfileSectionNotify mSectionNotify;

        /**
         * name and userName go to the user section and server to the general section. The other
         * three sections are created empty, so a profile built from this builder starts with all
         * five sections non-null.
         */
        public Builder(String name, String userName, String server) {
            mSectionUser = new ExchangeProfileSectionUser(name, userName);
            mSectionGeneral = new ExchangeProfileSectionGeneral(server);
            mSectionSync = new ExchangeProfileSectionSync();
            mSectionCertificate = new ExchangeProfileSectionCertificate();
            mSectionNotify = new ExchangeProfileSectionNotify();
        }

        public Builder setDisplayName(String displayName) {
            mSectionUser.setDisplayName(displayName);
            return this;
        }

        public Builder setEmail(String email) {
            mSectionUser.setEmail(email);
            return this;
        }

        public Builder setEasUser(String easUser) {
            mSectionUser.setEasUser(easUser);
            return this;
        }

        public Builder setEasDomain(String easDomain) {
            mSectionUser.setEasDomain(easDomain);
            return this;
        }

        public Builder setDefault(boolean isDefault) {
            mSectionUser.setDefault(isDefault);
            return this;
        }

        public Builder setSenderName(String senderName) {
            mSectionUser.setSenderName(senderName);
            return this;
        }

        public Builder setSignature(String signature) {
            mSectionUser.setSignature(signature);
            return this;
        }

        public Builder setProtocolVersion(String protocolVersion) {
            mSectionGeneral.setProtocolVersion(protocolVersion);
            return this;
        }

        /**
         * Replaces the server given to the constructor; the last call wins.
         */
        public Builder setServer(String server) {
            mSectionGeneral.setServer(server);
            return this;
        }

        public Builder setUsedSsl(boolean usedSsl) {
            mSectionGeneral.setUsedSsl(usedSsl);
            return this;
        }

        public Builder setUsedTls(boolean usedTls) {
            mSectionGeneral.setUsedTls(usedTls);
            return this;
        }

        public Builder setServerPassword(String serverPassword) {
            mSectionGeneral.setServerPassword(serverPassword);
            return this;
        }

        public Builder setServerPathPrefix(String serverPathPrefix) {
            mSectionGeneral.setServerPathPrefix(serverPathPrefix);
            return this;
        }

        public Builder setEmailRetrivalSize(ExchangeEmailSize emailRetrivalSize) {
            mSectionGeneral.setEmailRetrivalSize(emailRetrivalSize);
            return this;
        }

        public Builder setSyncLookback(ExchangeSyncPeriod syncLookback) {
            mSectionSync.setSyncLookback(syncLookback);
            return this;
        }

        public Builder setSyncInterval(ExchangeSyncInterval syncInterval) {
            mSectionSync.setSyncInterval(syncInterval);
            return this;
        }

        /**
         * Like every setter here, this passes the value to its section without range or unit
         * checks.
         */
        public Builder setPeakStartTime(int peakStartTime) {
            mSectionSync.setPeakStartTime(peakStartTime);
            return this;
        }

        public Builder setPeakEndTime(int peakEndTime) {
            mSectionSync.setPeakEndTime(peakEndTime);
            return this;
        }

        public Builder setPeakDays(int peakDays) {
            mSectionSync.setPeakDays(peakDays);
            return this;
        }

        public Builder setOffPeakSyncSchedule(ExchangeSyncInterval offPeakSyncSchedule) {
            mSectionSync.setOffPeakSyncSchedule(offPeakSyncSchedule);
            return this;
        }

        public Builder setRoamingSyncSchedule(ExchangeRoamingSchedule roamingSyncSchedule) {
            mSectionSync.setRoamingSyncSchedule(roamingSyncSchedule);
            return this;
        }

        public Builder setPeriodCalendar(ExchangeSyncPeriod periodCalendar) {
            mSectionSync.setPeriodCalendar(periodCalendar);
            return this;
        }

        /**
         * Takes an int, unlike the boolean notification setters, and forwards it unchanged to the
         * sync section.
         */
        public Builder setSyncContacts(int syncContacts) {
            mSectionSync.setSyncContacts(syncContacts);
            return this;
        }

        public Builder setSyncCalendar(int syncCalendar) {
            mSectionSync.setSyncCalendar(syncCalendar);
            return this;
        }

        public Builder setAcceptedAllCertificates(boolean acceptedAllCertificates) {
            mSectionCertificate.setAcceptedAllCertificates(acceptedAllCertificates);
            return this;
        }

        public Builder setCertificateData(byte[] certificateData) {
            mSectionCertificate.setCertificateData(certificateData);
            return this;
        }

        public Builder setCertificatePassword(String certificatePassword) {
            mSectionCertificate.setCertificatePassword(certificatePassword);
            return this;
        }

        public Builder setEmailNotificationVibrateAlways(boolean emailNotificationVibrateAlways) {
            mSectionNotify.setEmailNotificationVibrateAlways(emailNotificationVibrateAlways);
            return this;
        }

        public Builder setEmailNotificationVibrateWhenSilent(boolean emailNotificationVibrateWhenSilent) {
            mSectionNotify.setEmailNotificationVibrateWhenSilent(emailNotificationVibrateWhenSilent);
            return this;
        }

        public Builder setNotify(boolean notify) {
            mSectionNotify.setNotify(notify);
            return this;
        }

        /**
         * The builder's section objects are handed over by reference, not copied. Setter calls on
         * this builder after build() therefore also change the built profile, and two builds from
         * one builder share the same sections.
         */
        public ExchangeProfile build() {
            return new ExchangeProfile(this);
        }

    }

    /**
     * A Builder-made profile holds five non-null sections, while a Parcel-made one holds whatever
     * readFromParcel returned. equals, hashCode and toString all tolerate null sections.
     */
    private ExchangeProfileSectionUser mSectionUser;
    private ExchangeProfileSectionGeneral mSectionGeneral;
    private ExchangeProfileSectionSync mSectionSync;
    private ExchangeProfileSectionCertificate mSectionCertificate;
    private ExchangeProfileSectionNotify mSectionNotify;

    /**
     * Used by CREATOR. The fields stay null until readFromParcel assigns them.
     */
    public ExchangeProfile(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Copies the builder's five section references without validating them.
     */
    public ExchangeProfile(Builder builder) {
        this.mSectionUser = builder.mSectionUser;
        this.mSectionGeneral = builder.mSectionGeneral;
        this.mSectionSync = builder.mSectionSync;
        this.mSectionCertificate = builder.mSectionCertificate;
        this.mSectionNotify = builder.mSectionNotify;
    }

    /**
     * Returning 0 declares that the flattened data holds no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the five sections in the same order writeToParcel writes them. Reordering either side
     * would hand one section's bytes to another section's creator. Each read passes the section
     * class's own class loader, so the recorded class can be resolved when the Parcel is unpacked
     * in another process.
     */
    public void readFromParcel(Parcel in) {
        mSectionUser = in.readParcelable(ExchangeProfileSectionUser.class.getClassLoader());
        mSectionGeneral = in.readParcelable(ExchangeProfileSectionGeneral.class.getClassLoader());
        mSectionSync = in.readParcelable(ExchangeProfileSectionSync.class.getClassLoader());
        mSectionCertificate = in.readParcelable(ExchangeProfileSectionCertificate.class.getClassLoader());
        mSectionNotify = in.readParcelable(ExchangeProfileSectionNotify.class.getClassLoader());
    }

    /**
     * writeParcelable records each section's class name ahead of its data, which lets
     * readFromParcel rebuild the right type. flags are passed through unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mSectionUser, flags);
        dest.writeParcelable(mSectionGeneral, flags);
        dest.writeParcelable(mSectionSync, flags);
        dest.writeParcelable(mSectionCertificate, flags);
        dest.writeParcelable(mSectionNotify, flags);
    }

    @Override
    public int hashCode() {
        // The hash folds the fields in the order certificate, general, notify, sync, user, with
        // null counting as 0. With all five sections null, result goes 1 → 31 → 961 → 29791 →
        // 923521 → 28629151. Changing the field order changes the hash values but keeps them
        // consistent with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mSectionCertificate == null) ? 0 : mSectionCertificate.hashCode());
        result = prime * result + ((mSectionGeneral == null) ? 0 : mSectionGeneral.hashCode());
        result = prime * result + ((mSectionNotify == null) ? 0 : mSectionNotify.hashCode());
        result = prime * result + ((mSectionSync == null) ? 0 : mSectionSync.hashCode());
        result = prime * result + ((mSectionUser == null) ? 0 : mSectionUser.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof also accepts subclasses of ExchangeProfile, so a subclass instance with equal
        // sections compares equal.
        if (!(obj instanceof ExchangeProfile)) {
            return false;
        }
        ExchangeProfile other = (ExchangeProfile) obj;
        // Each section follows the same pattern: null matches only null, and otherwise the
        // section's own equals decides. This mirrors the null-as-0 rule in hashCode, so equal
        // profiles produce equal hashes.
        if (mSectionCertificate == null) {
            if (other.mSectionCertificate != null) {
                return false;
            }
        } else if (!mSectionCertificate.equals(other.mSectionCertificate)) {
            return false;
        }
        if (mSectionGeneral == null) {
            if (other.mSectionGeneral != null) {
                return false;
            }
        }
        else if (!mSectionGeneral.equals(other.mSectionGeneral)) {
            return false;
        }
        if (mSectionNotify == null) {
            if (other.mSectionNotify != null) {
                return false;
            }
        } else if (!mSectionNotify.equals(other.mSectionNotify)) {
            return false;
        }
        if (mSectionSync == null) {
            if (other.mSectionSync != null) {
                return false;
            }
        } else if (!mSectionSync.equals(other.mSectionSync)) {
            return false;
        }
        if (mSectionUser == null) {
            if (other.mSectionUser != null) {
                return false;
            }
        } else if (!mSectionUser.equals(other.mSectionUser)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Each section is rendered by its own toString. A profile with every section null prints
        // as "[ExchangeProfile/mSectionUser=null, mSectionGeneral=null, …]".
        final StringBuilder sb = new StringBuilder();
        sb.append("[ExchangeProfile/");
        sb.append("mSectionUser=").append(mSectionUser);
        sb.append(", mSectionGeneral=").append(mSectionGeneral);
        sb.append(", mSectionSync=").append(mSectionSync);
        sb.append(", mSectionCertificate=").append(mSectionCertificate);
        sb.append(", mSectionNotify=").append(mSectionNotify);
        sb.append("]");
        return sb.toString();
    }

    /**
     * The getters return the live, mutable section objects. Changes made through them alter this
     * profile's later equals, hashCode and parcel output.
     */
    public ExchangeProfileSectionUser getSectionUser() {
        return mSectionUser;
    }

    public ExchangeProfileSectionGeneral getSectionGeneral() {
        return mSectionGeneral;
    }

    public ExchangeProfileSectionSync getSectionSync() {
        return mSectionSync;
    }

    public ExchangeProfileSectionCertificate getSectionCertificate() {
        return mSectionCertificate;
    }

    public ExchangeProfileSectionNotify getSectionNotify() {
        return mSectionNotify;
    }

}
