/*
 * Holds the firewall section of an MDM settings payload as a list of rules and sends it between
 * processes as a Parcelable; getType tags it as the Firewall section. The rule list is the only
 * state. It is written with writeTypedList and read back with createTypedArrayList through
 * FirewallRule's CREATOR.
 */
package com.dorrarex.components.mdm.aidl.firewall;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import java.util.ArrayList;
import java.util.List;

public class FirewallSettings implements MdmSectionSettings {

    public static final String RULE_CONTENT_DEFAULT = "";
    public static final FirewallRuleType RULE_TYPE_DEFAULT = FirewallRuleType.AllowRule;

    public static final String TYPE = "com.dorrarex.components.mdm.aidl.FirewallSettings";

    public static final Parcelable.Creator<FirewallSettings> CREATOR
            = new Parcelable.Creator<FirewallSettings>() {

        @Override
        public FirewallSettings createFromParcel(Parcel source) {
            return new FirewallSettings(source);
        }

        @Override
        public FirewallSettings[] newArray(int size) {
            return new FirewallSettings[size];
        }

    };

    private List<FirewallRule> mRules;

    /**
     * Starts with an empty, mutable ArrayList.
     */
    public FirewallSettings() {
        mRules = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference. getRules returns that same list, so later edits by
     * either side are shared.
     */
    public FirewallSettings(List<FirewallRule> rules) {
        mRules = rules;
    }

    public FirewallSettings(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public MdmSectionSettingsType getType() {
        return MdmSectionSettingsType.Firewall;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Replaces the whole list with a newly created one, consuming exactly what writeToParcel
     * wrote.
     */
    public void readFromParcel(Parcel in) {
        mRules = in.createTypedArrayList(FirewallRule.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mRules);
    }

    @Override
    public String toString() {
        // Each rule is rendered by the list's own toString, and so by each rule's toString.
        return "[FirewallSettings/mRules=" + mRules + "]";
    }

    public List<FirewallRule> getRules() {
        return mRules;
    }

}
