/*
 * Checks that FirewallSettings written with writeToParcel and read with CREATOR gives the same
 * toString text, with a trailing int marker showing the read stopped where the write ended, and
 * that a null rule list prints as null.
 */
package com.dorrarex.components.mdm.aidl.firewall;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirewallSettingsTest {

    @Test
    public void parcelRoundTripKeepsTheRulesInOrder() {
        FirewallSettings settings = new FirewallSettings(Arrays.asList(
                new FirewallRule("10.0.0.0/8", FirewallRuleType.DenyRule),
                new FirewallRule("com.example.app", FirewallRuleType.AllowRule)));
        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        // Read back after the settings, this marker must be the next int, so the settings read
        // consumed exactly what was written.
        parcel.writeInt(0x5AFE);
        parcel.setDataPosition(0);

        FirewallSettings read = FirewallSettings.CREATOR.createFromParcel(parcel);

        // The copy is compared by its toString text.
        assertEquals(settings.toString(), read.toString());
        assertEquals(0x5AFE, parcel.readInt());
        parcel.recycle();
    }

    @Test
    public void aNullRuleListPrintsAsNull() {
        // The cast picks the List-taking constructor for a null argument.
        assertEquals("[FirewallSettings/mRules=null]", new FirewallSettings((List<FirewallRule>) null).toString());
    }
}
