/*
 * Tests MainActivity and its dialogs under Robolectric. On start, the activity shows the main
 * screen, arms one repeating alarm for SyncEventReceiver at the default period, and opens
 * SyncParamsDialog. The dialog tests cover host and port checks, storage that a fresh process
 * reads back, and re-arming of the alarm. Other tests cover an unreadable settings file, the
 * toasts shown with no parameters or groups, the help page and the about dialog. setUp resets the
 * singletons before building the activity, so each test starts as a fresh process would.
 */
package com.evvania.dh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvania.dh.screens.AboutDialog;
import com.evvania.dh.screens.HelpActivity;
import com.evvania.dh.screens.MainActivity;
import com.evvania.dh.screens.SyncParamsDialog;
import com.evvania.dh.settings.SyncEventReceiver;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.dh.settings.sync.SynchronizationParams;
import com.evvania.dh.settings.sync.SyncPeriod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        // The reset precedes buildActivity, which creates the lazily loaded application.
        AppTestSupport.resetProcess();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Requires exactly one scheduled alarm, so choosing a new period must replace the sync alarm
     * rather than add a second one.
     */
    private ShadowAlarmManager.ScheduledAlarm syncAlarm() {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    private void click(int id) {
        mMain.findViewById(id).performClick();
    }

    @Test
    public void startShowsTheMainScreenArmsTheSyncAlarmAndAsksForTheSyncParameters() {
        assertTrue(mMain.findViewById(R.id.root).isShown());
        ShadowAlarmManager.ScheduledAlarm alarm = syncAlarm();
        // Every15Min is the interval used when no parameters are stored.
        assertEquals(SyncPeriod.Every15Min.getInterval(), alarm.interval);
        assertEquals(SyncEventReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SyncParamsDialog && dialog.isShowing());
    }

    @Test
    public void syncParametersDialogChecksHostAndPortThenStoresThemAndRearmsTheAlarm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText host = dialog.findViewById(R.id.host);
        EditText port = dialog.findViewById(R.id.port);
        TextView error = dialog.findViewById(R.id.dialog_error);
        Spinner period = dialog.findViewById(R.id.sync_period);
        assertEquals(SyncPeriod.values().length, period.getAdapter().getCount());

        // The host field does not accept "-" and stays empty, so OK reports "Invalid host" and
        // shows the error text.
        host.setText("-");
        assertEquals("", host.getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertEquals("Invalid host", error.getText().toString());
        assertEquals(View.VISIBLE, error.getVisibility());

        host.setText("localhost");
        // An empty port and 70000, which is above the largest TCP port 65535, are both refused,
        // and the dialog stays open.
        for (String bad : new String[] {"", "70000"}) {
            port.setText(bad);
            dialog.findViewById(R.id.dialog_ok).performClick();
            assertEquals("Invalid port", error.getText().toString());
            assertTrue(dialog.isShowing());
        }

        port.setText("8443");
        // Selecting by ordinal relies on the spinner listing SyncPeriod values in declaration
        // order.
        period.setSelection(SyncPeriod.EveryHour.ordinal());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // After OK, the single remaining alarm uses the EveryHour interval.
        assertEquals(SyncPeriod.EveryHour.getInterval(), syncAlarm().interval);

        // A new process reads them back from settings.dat.
        AppTestSupport.resetProcess();
        SynchronizationParams stored = SyncParamsStorage.getInstance().getSyncParams();
        assertEquals("localhost", stored.getHost());
        assertEquals(8443, stored.getPort());
        assertEquals(SyncPeriod.EveryHour, stored.getPeriod());
        // Once parameters have been saved, the storage no longer reports defaults.
        assertFalse(SyncParamsStorage.getInstance().isDefaultParams());

        // The button reopens the same dialog instance, and Cancel closes it.
        click(R.id.syncParametersButton);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anUnreadableSettingsFileCountsAsNoSettings() throws Exception {
        // Empty, as after a failed write, or a record without its delimiter.
        for (String content : new String[] {"", "host"}) {
            // Writes settings.dat in the app's private directory from getDir(""). The reset that
            // follows makes the next getInstance read this content.
            Files.writeString(new File(DeploymentHelperApplication.sContext.getDir("", Context.MODE_PRIVATE),
                    "settings.dat").toPath(), content);
            AppTestSupport.resetProcess();
            // Both contents fall back to defaults with the Every15Min period, and a newly built
            // MainActivity asks for parameters again.
            assertTrue(SyncParamsStorage.getInstance().isDefaultParams());
            assertEquals(SyncPeriod.Every15Min, SyncParamsStorage.getInstance().getSyncParams().getPeriod());
            Robolectric.buildActivity(MainActivity.class).setup();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void syncAndSendAndViewListOnlyToastWithoutParametersOrGroups() {
        // The startup dialog is closed first, and syncAndSend is called directly with a null View.
        // Without parameters it only shows a toast.
        ShadowDialog.getLatestDialog().dismiss();
        mMain.syncAndSend(null);
        assertEquals("Enter the synchronization parameters first", ShadowToast.getTextOfLatestToast());
        click(R.id.viewListButton);
        assertEquals("There are no SMS groups yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsTheHelpPage() {
        click(R.id.helpButton);
        Intent help = shadowOf(mMain).getNextStartedActivity();
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        // The help page is loaded as data through loadDataWithBaseURL. The test checks that the
        // page mentions Sync and send.
        String page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.WebView01))
                .getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Sync and send"));
    }

    @Test
    public void aboutShowsTheVersionAndCloses() {
        click(R.id.aboutButton);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.about_close).performClick();
        assertFalse(about.isShowing());
    }
}
