/*
 * Holds the VPN section of an MDM settings payload: a list of profiles, a list of previous
 * profiles and an optional storage password. It is sent between processes as a Parcelable and
 * tagged Vpn by getType. writeToParcel emits both lists, then a null-flag byte, then the password,
 * and readFromParcel consumes them in that same order. toString masks the password.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import java.util.ArrayList;
import java.util.List;

public class VpnSettings implements MdmSectionSettings {

    public static final String STORAGE_PASSWORD_DEFAULT = null;

    public static final String TYPE = "com.dorrarex.components.mdm.aidl.VpnSettings";

    public static final Parcelable.Creator<VpnSettings> CREATOR
            = new Parcelable.Creator<VpnSettings>() {

        @Override
        public VpnSettings createFromParcel(Parcel source) {
            return new VpnSettings(source);
        }

        @Override
        public VpnSettings[] newArray(int size) {
            return new VpnSettings[size];
        }

    };

    private List<VpnProfile> mProfiles;
    private List<VpnProfile> mPreviousProfiles;
    private String mStoragePassword;

    /**
     * Starts with two empty lists. mStoragePassword keeps Java's default null, the same value as
     * STORAGE_PASSWORD_DEFAULT.
     */
    public VpnSettings() {
        mProfiles = new ArrayList<>();
        mPreviousProfiles = new ArrayList<>();
    }

    /**
     * Both lists are stored by reference. The password is set to STORAGE_PASSWORD_DEFAULT, which
     * is null.
     */
    public VpnSettings(List<VpnProfile> profiles, List<VpnProfile> previousProfiles) {
        mProfiles = profiles;
        mPreviousProfiles = previousProfiles;
        mStoragePassword = STORAGE_PASSWORD_DEFAULT;
    }

    public VpnSettings(List<VpnProfile> profiles, List<VpnProfile> previousProfiles, String keychainPassword) {
        mProfiles = profiles;
        mPreviousProfiles = previousProfiles;
        mStoragePassword = keychainPassword;
    }

    public VpnSettings(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public MdmSectionSettingsType getType() {
        return MdmSectionSettingsType.Vpn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        mProfiles = in.createTypedArrayList(VpnProfile.CREATOR);
        mPreviousProfiles = in.createTypedArrayList(VpnProfile.CREATOR);
        // A flag of 1 means the written password was null. readString is still called so the
        // Parcel moves past the string slot, and the flag then forces null. For example, a null
        // password writes byte 1 followed by a null string, and reading sees 1 and yields null.
        boolean isNull = (in.readByte() != 0);
        mStoragePassword = in.readString();
        if (isNull) {
            mStoragePassword = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mProfiles);
        dest.writeTypedList(mPreviousProfiles);
        // The flag must come before the string because readFromParcel reads it first.
        dest.writeByte((byte) ((mStoragePassword == null) ? 1 : 0));
        dest.writeString(mStoragePassword);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[VpnSettings/");
        sb.append("mProfiles=").append(mProfiles);
        sb.append(", mPreviousProfiles=").append(mPreviousProfiles);
        // Any non-null password prints as "***", and a null one prints as "null", so the real
        // value never reaches logs through toString.
        sb.append(", mStoragePassword=").append(mStoragePassword == null ? null : "***");
        sb.append("]");
        return sb.toString();
    }

    public List<VpnProfile> getProfiles() {
        return mProfiles;
    }

    public List<VpnProfile> getPreviousProfiles() {
        return mPreviousProfiles;
    }

    /**
     * Returns the unmasked password, unlike toString.
     */
    public String getStoragePassword() {
        return mStoragePassword;
    }

}
