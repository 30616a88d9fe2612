/*
 * Holds one VPN profile and carries it across a Parcel as name, server and protocol, in that
 * order. The Parcel constructor reads them back in the same order.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One VPN profile of the VPN section: its name, server and protocol.
 */
public class VpnProfile implements Parcelable {

    public static final Parcelable.Creator<VpnProfile> CREATOR = new Parcelable.Creator<VpnProfile>() {

        @Override
        public VpnProfile createFromParcel(Parcel source) {
            return new VpnProfile(source);
        }

        @Override
        public VpnProfile[] newArray(int size) {
            return new VpnProfile[size];
        }

    };

    private String mName;
    private String mServer;
    private VpnType mType;

    public VpnProfile(String name, String server, VpnType type) {
        mName = name;
        mServer = server;
        mType = type;
    }

    public VpnProfile(Parcel source) {
        mName = source.readString();
        mServer = source.readString();
        // The protocol travels by constant name rather than by its @PersistById id. Enum.valueOf
        // therefore needs the same VpnType names on both sides and throws IllegalArgumentException
        // otherwise.
        mType = VpnType.valueOf(source.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mServer);
        // The type must be set, because name() is called on it.
        dest.writeString(mType.name());
    }

    @Override
    public String toString() {
        return "[VpnProfile/mName=" + mName + ", mServer=" + mServer + ", mType=" + mType + "]";
    }
}
