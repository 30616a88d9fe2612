/*
 * Checks three package queries in PackageUtils against Robolectric's shadow ActivityManager and
 * package manager. The queries are whether a package is installed, how running services split into
 * background and foreground package lists, and which package owns the top activity of the running
 * task. Each test that needs services or tasks loads fake ones into the shadow before calling
 * PackageUtils with the application context.
 */
package com.dorrarex.components.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private final ActivityManager mActivityManager =
            (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

    /**
     * Builds a RunningServiceInfo whose component class is the package name plus ".Service". The
     * assertions depend only on the package and the foreground flag.
     */
    private static ActivityManager.RunningServiceInfo service(String pkg, boolean foreground) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(pkg, pkg + ".Service");
        info.foreground = foreground;
        return info;
    }

    @Test
    public void tellsInstalledPackagesFromUnknownOnes() {
        // In Robolectric the test application's own package counts as installed, and an arbitrary
        // name does not.
        assertTrue(PackageUtils.isAppInstalled(mContext, mContext.getPackageName()));
        assertFalse(PackageUtils.isAppInstalled(mContext, "com.example.not.installed"));
    }

    @Test
    public void splitsRunningServicesByForegroundState() {
        // Package "com.example.a" is registered twice as background. The expected list keeps both
        // copies in input order, so duplicates are not merged.
        shadowOf(mActivityManager).setServices(Arrays.asList(
                service("com.example.a", false), service("com.example.b", true), service("com.example.a", false)));

        PackageUtils.RunningServicesPackages packages = PackageUtils.getAllRunningServicesPackages(mContext);

        assertEquals(Arrays.asList("com.example.a", "com.example.a"), packages.getBackgroundProcesses());
        assertEquals(Collections.singletonList("com.example.b"), packages.getForegroundProcesses());
    }

    @Test
    public void currentPackageIsTheTopActivityOfTheRecentTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.example.top", "com.example.top.Main");
        shadowOf(mActivityManager).setTasks(Collections.singletonList(task));

        // Only one task is registered, so the package can only come from that task's topActivity.
        assertEquals("com.example.top", PackageUtils.getCurrentProcessPackageName(mContext));
    }
}
