package com.evvania.dh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evvania.dh.adminkit.Report;
import com.evvania.dh.settings.SynchronizationService;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.dh.settings.sync.SyncPeriod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowPowerManager;

import adminserver.AdminServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BackgroundSyncTest {

    @Test
    public void theAlarmRunsASyncThatReportsTheStatusesToTheServer() throws Exception {
        // Runs before getApplication, so anything built at application startup uses fresh
        // singletons.
        AppTestSupport.resetProcess();
        AdminServer server = AppTestSupport.startServer();
        try {
            Application app = RuntimeEnvironment.getApplication();
            SyncParamsStorage.getInstance().updateSettings("localhost", server.getPort(), SyncPeriod.EveryDay);
            // One record for "+15550100" is taken through not-yet-sent, sent and delivered, so the
            // server should get a line for that number containing "final".
            Report.getInstance().addNotYetSent("1001", "+15550100");
            Report.getInstance().addSent("1001", "+15550100");
            Report.getInstance().addDelivered("1001", "+15550100");

            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            // Fires the alarm by sending its PendingIntent directly instead of advancing the
            // clock; runUntil then idles the main looper so the broadcast is handled.
            shadowOf(alarms).peekNextScheduledAlarm().operation.send();
            AppTestSupport.runUntil(() -> shadowOf(app).peekNextStartedService() != null, null);
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(SynchronizationService.class.getName(), started.getComponent().getClassName());
            assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

            // Robolectric only records the start request, so the recorded intent is handed to a
            // built service and onStartCommand is called with flags 0 and startId 1.
            Robolectric.buildService(SynchronizationService.class, started).create().startCommand(0, 1);
            // The sync may finish after startCommand returns, so the test polls until the lock
            // drops. The assertion message lists every server record to help diagnose a failure.
            AppTestSupport.runUntil(() -> !ShadowPowerManager.getLatestWakeLock().isHeld(), null);
            assertTrue(String.join("\n", server.getRecords()), server.getRecords().stream()
                    .anyMatch(line -> line.contains("+15550100") && line.contains("final")));
            assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutSyncParametersTheServiceReleasesTheWakeLock() throws Exception {
        AppTestSupport.resetProcess();
        Application app = RuntimeEnvironment.getApplication();
        // runService records a start request and leaves the wake lock held, as the assertion below
        // requires.
        SynchronizationService.runService(app);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Robolectric.buildService(SynchronizationService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        // With no parameters, the lock is released inside startCommand itself, without any looper
        // run.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
