/*
 * Tests TelephonyUtils, a helper that refuses calls until it is given a context through init,
 * against Robolectric's shadow telephony, connectivity and package managers. Before each test, the
 * static context is cleared by reflection, so an init done by one test cannot carry over to
 * another in the same class loader. Each test then changes shadow state several times after a
 * single init, so the helper's answers must follow each change made after init.
 */
package com.dorrarex.components.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class TelephonyUtilsTest {

    private Context mContext;
    private ShadowTelephonyManager mTelephony;

    @Before
    public void setUp() throws Exception {
        // Resets the private static sAppContext to null. Without this, an init from an earlier
        // test would let the calls in refusesEveryCallBeforeInit succeed when they are expected to
        // throw.
        Field field = TelephonyUtils.class.getDeclaredField("sAppContext");
        field.setAccessible(true);
        field.set(null, null);
        mContext = RuntimeEnvironment.getApplication();
        mTelephony = shadowOf((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * Both calls must throw IllegalStateException. isSimAvailable refuses even though a context is
     * passed to it directly.
     */
    @Test
    public void refusesEveryCallBeforeInit() {
        try {
            TelephonyUtils.isDeviceInRoaming();
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            TelephonyUtils.isSimAvailable(mContext);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void simIsAvailableUnlessAbsentOrUnknown() {
        TelephonyUtils.init(mContext);
        // PIN_REQUIRED still counts as available because a locked SIM is present; only ABSENT and
        // UNKNOWN give false.
        mTelephony.setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        assertTrue(TelephonyUtils.isSimAvailable(mContext));
        mTelephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(TelephonyUtils.isSimAvailable(mContext));
        mTelephony.setSimState(TelephonyManager.SIM_STATE_UNKNOWN);
        assertFalse(TelephonyUtils.isSimAvailable(mContext));
    }

    @Test
    public void mobileNetworkingNeedsAConnectedMobileNetwork() {
        TelephonyUtils.init(mContext);
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The result is true only when the active network is TYPE_MOBILE and connected. Wi-Fi, a
        // disconnected mobile network and no active network each give false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(TelephonyUtils.isMobileNetworkingUsed());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(TelephonyUtils.isMobileNetworkingUsed());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(TelephonyUtils.isMobileNetworkingUsed());
        // With no active network at all, the helper must return false rather than throw.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(TelephonyUtils.isMobileNetworkingUsed());
    }

    @Test
    public void roamingIsReportedOnlyWithTelephony() {
        TelephonyUtils.init(mContext);
        // The roaming flag stays true throughout and only FEATURE_TELEPHONY changes, so roaming is
        // reported only while that system feature is present.
        mTelephony.setIsNetworkRoaming(true);
        shadowOf(mContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertTrue(TelephonyUtils.isDeviceInRoaming());
        shadowOf(mContext.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertFalse(TelephonyUtils.isDeviceInRoaming());
    }
}
