/*
 * Holds one firewall rule and carries it across a Parcel as its content string followed by the
 * rule type's constant name. The Parcel constructor reads the two back in that order.
 */
package com.dorrarex.components.mdm.aidl.firewall;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One firewall rule: its content (the address or application it matches) and whether it allows or
 * denies.
 */
public class FirewallRule implements Parcelable {

    public static final Parcelable.Creator<FirewallRule> CREATOR = new Parcelable.Creator<FirewallRule>() {

        @Override
        public FirewallRule createFromParcel(Parcel source) {
            return new FirewallRule(source);
        }

        @Override
        public FirewallRule[] newArray(int size) {
            return new FirewallRule[size];
        }

    };

    private String mContent;
    private FirewallRuleType mType;

    public FirewallRule(String content, FirewallRuleType type) {
        mContent = content;
        mType = type;
    }

    public FirewallRule(Parcel source) {
        mContent = source.readString();
        // Enum.valueOf throws IllegalArgumentException for a type name that FirewallRuleType
        // lacks. The name comes from writeToParcel, which calls name() on the type and so needs
        // the type set.
        mType = FirewallRuleType.valueOf(source.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContent);
        dest.writeString(mType.name());
    }

    @Override
    public String toString() {
        return "[FirewallRule/mContent=" + mContent + ", mType=" + mType + "]";
    }
}
