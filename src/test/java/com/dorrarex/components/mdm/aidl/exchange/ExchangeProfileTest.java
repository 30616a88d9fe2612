/*
 * Verifies that ExchangeProfile survives writing to and reading from a Parcel. A fully set profile
 * and one built from only the Builder arguments, one of them null, must read back equal with an
 * equal hashCode. roundTrip writes a trailing int marker after the profile and reads it back after
 * the profile, so a read that takes too many or too few bytes shows in the marker.
 */
package com.dorrarex.components.mdm.aidl.exchange;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeProfileTest {

    private static ExchangeProfile roundTrip(ExchangeProfile profile) {
        // Parcels come from a pool; recycle in finally returns it even when an assertion fails.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(profile, 0);
            parcel.writeInt(0x5AFE);
            // Rewinds to the start so reading begins at the written profile.
            parcel.setDataPosition(0);
            // readParcelable needs a class loader to find the class that reads the profile.
            ExchangeProfile read = parcel.readParcelable(ExchangeProfile.class.getClassLoader());
            assertEquals(0x5AFE, parcel.readInt());
            return read;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void parcelRoundTripGivesAnEqualProfile() {
        // Every builder setter gets a value, so each field goes through the parcel, including the
        // certificate byte array.
        ExchangeProfile profile = new ExchangeProfile.Builder("Work", "jdoe", "mail.example")
                .setDisplayName("J. Doe").setEmail("jdoe@example.com").setEasUser("jdoe-eas")
                .setEasDomain("EXAMPLE").setDefault(true).setSenderName("John").setSignature("--\nJohn")
                .setProtocolVersion("14.1").setUsedSsl(true).setUsedTls(false).setServerPassword("pw")
                .setServerPathPrefix("/eas").setEmailRetrivalSize(ExchangeEmailSize.FiftyKb)
                .setSyncLookback(ExchangeSyncPeriod.TwoWeeks).setSyncInterval(ExchangeSyncInterval.AutomaticPush)
                .setPeakStartTime(480).setPeakEndTime(1080).setPeakDays(62)
                .setOffPeakSyncSchedule(ExchangeSyncInterval.OneHour)
                .setRoamingSyncSchedule(ExchangeRoamingSchedule.AsNotRoaming)
                .setPeriodCalendar(ExchangeSyncPeriod.OneMonth).setSyncContacts(1).setSyncCalendar(2)
                .setAcceptedAllCertificates(true).setCertificateData(new byte[]{1, 2, 3})
                .setCertificatePassword("certpw").setEmailNotificationVibrateAlways(true)
                .setEmailNotificationVibrateWhenSilent(false).setNotify(true)
                .build();

        ExchangeProfile read = roundTrip(profile);

        assertEquals(profile, read);
        assertEquals(profile.hashCode(), read.hashCode());
    }

    @Test
    public void unsetFieldsStayUnsetAcrossAParcel() {
        // The null argument must come back null, and the unset fields must keep their unset
        // values.
        ExchangeProfile profile = new ExchangeProfile.Builder("Work", null, "mail.example").build();

        assertEquals(profile, roundTrip(profile));
    }
}
