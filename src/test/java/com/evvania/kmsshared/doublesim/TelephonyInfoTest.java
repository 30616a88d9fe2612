/*
 * Checks how TelephonyInfo and Utils.getDeviceId read identity data from a shadowed
 * TelephonyManager. Per-slot device ids and SIM states set on the Robolectric shadow must come
 * back through TelephonyInfo, and an empty device id falls back to the secure Android id.
 * TelephonyInfo caches one instance in a static field, so each case that reads it first clears
 * that field by reflection.
 */
package com.evvania.kmsshared.doublesim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evvania.kmsshared.Utils;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TelephonyInfoTest {

    private Context mContext;
    private ShadowTelephonyManager mTelephony;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Values set on this shadow before freshInstance() are the ones the new TelephonyInfo
        // reads.
        mTelephony = shadowOf((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /** The instance is read once per process; each case starts from a fresh read. */
    private TelephonyInfo freshInstance() throws Exception {
        Field field = TelephonyInfo.class.getDeclaredField("sTelephonyInfo");
        field.setAccessible(true);
        // Without clearing the static field, getInstance would return the instance built in
        // whichever case ran first, with that case's slots.
        field.set(null, null);
        return TelephonyInfo.getInstance(mContext);
    }

    @Test
    public void readsTheIdsAndStatesOfBothSlots() throws Exception {
        mTelephony.setDeviceId(0, "111111111111111");
        mTelephony.setDeviceId(1, "222222222222222");
        // Slot 0 is absent and slot 1 ready, so the two readiness checks must give different
        // answers.
        mTelephony.setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        mTelephony.setSimState(1, TelephonyManager.SIM_STATE_READY);

        TelephonyInfo info = freshInstance();

        assertTrue(info.isDualSim());
        assertEquals("111111111111111", info.getSim1Imei());
        assertEquals("222222222222222", info.getSim2Imei());
        assertFalse(info.isSim1Ready(mContext));
        assertTrue(info.isSim2Ready(mContext));
    }

    @Test
    public void aDeviceWithoutATelephonyIdIsKnownByItsAndroidId() {
        // An empty device id counts as none, so the expected result is the ANDROID_ID value set
        // next.
        mTelephony.setDeviceId("");
        Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");

        assertEquals("a1b2c3d4e5f60708", Utils.getDeviceId(mContext));
    }

    @Test
    public void aSingleSlotDeviceIsNotDualSim() throws Exception {
        // Only slot 0 gets an id, so the second slot's id is null and the device is not reported
        // as dual SIM.
        mTelephony.setDeviceId(0, "111111111111111");

        TelephonyInfo info = freshInstance();

        assertFalse(info.isDualSim());
        assertEquals("111111111111111", info.getSim1Imei());
        assertNull(info.getSim2Imei());
    }
}
