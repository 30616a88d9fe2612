/*
 * Checks that VpnSettings written to a Parcel and read back keeps both profile lists and the
 * storage password, that toString leaves the password out, and that settings made without a
 * password read back with none.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpnSettingsTest {

    /** Writes the settings followed by a marker, so a misaligned read shows in the marker too. */
    private static VpnSettings roundTrip(VpnSettings settings) {
        Parcel parcel = Parcel.obtain();
        try {
            settings.writeToParcel(parcel, 0);
            parcel.writeInt(0x5AFE);
            parcel.setDataPosition(0);
            VpnSettings read = VpnSettings.CREATOR.createFromParcel(parcel);
            // The marker must follow the settings directly.
            assertEquals(0x5AFE, parcel.readInt());
            return read;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void parcelRoundTripKeepsProfilesAndPassword() {
        VpnSettings settings = new VpnSettings(
                Arrays.asList(new VpnProfile("office", "vpn.example", VpnType.L2tpIpSecPsk),
                        new VpnProfile("lab", "10.1.1.1", VpnType.IpSecHybridRsa)),
                Collections.singletonList(new VpnProfile("old", "old.example", VpnType.Pptp)),
                "secret");

        // toString covers the profile lists, but it leaves the password out, so getStoragePassword
        // is checked separately.
        assertEquals(settings.toString(), roundTrip(settings).toString());
        assertEquals("secret", roundTrip(settings).getStoragePassword());
        assertFalse(settings.toString().contains("secret"));
    }

    @Test
    public void aMissingPasswordStaysMissing() {
        // The two-argument constructor sets no password, and the first list is empty.
        VpnSettings settings = new VpnSettings(Collections.<VpnProfile>emptyList(),
                Collections.singletonList(new VpnProfile("old", "old.example", VpnType.Pptp)));

        VpnSettings read = roundTrip(settings);

        assertNull(read.getStoragePassword());
        assertEquals(settings.toString(), read.toString());
    }
}
