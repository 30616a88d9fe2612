/*
 * Drives the main screen's sync-and-send flow end to end under Robolectric against a local
 * AdminServer. Each case resets process state, starts the server with scripted task lines, points
 * the sync settings at its port, builds MainActivity and then calls syncAndSend. An
 * AppTestSupport.Radio records the numbers sent and fails those in its set. The cases then check
 * the progress dialog, the group and number list screens, the app's registered SMS receivers, the
 * Report singleton and the server's records.
 */
package com.evvania.dh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.dh.adminkit.Report;
import com.evvania.dh.adminkit.SmsSendStatus;
import com.evvania.dh.screens.GroupListActivity;
import com.evvania.dh.screens.MainActivity;
import com.evvania.dh.screens.NumberListActivity;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.dh.sms.SmsSender;
import com.evvania.dh.settings.sync.SyncPeriod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import adminserver.AdminServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncAndSendTest {
    /**
     * Set by start(), which every case calls first; tearDown stops it, so a case that skipped
     * start would fail in tearDown.
     */
    private AdminServer mServer;
    private MainActivity mMain;

    /**
     * The order matters: state is reset before a new server starts, and the settings must hold the
     * server's port before MainActivity is built so that its sync uses them.
     */
    private void start(String... input) throws Exception {
        AppTestSupport.resetProcess();
        mServer = AppTestSupport.startServer(input);
        // With LazyApplication ON the application is created only on first access; this forces it
        // before the SyncParamsStorage singleton is used.
        RuntimeEnvironment.getApplication();
        SyncParamsStorage.getInstance().updateSettings("localhost", mServer.getPort(), SyncPeriod.EveryHour);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /**
     * The Radio is created before the sync is triggered so it is in place when sending begins;
     * awaitTask then drives the task to its end with it. Numbers in failing are the ones the radio
     * fails.
     */
    private AppTestSupport.Radio syncAndSend(Set<String> failing) throws Exception {
        // True as the second argument; the kill case passes false and then finds the message's
        // receivers still registered after the task.
        AppTestSupport.Radio radio = new AppTestSupport.Radio(failing, true);
        mMain.syncAndSend(null);
        AppTestSupport.awaitTask(radio);
        return radio;
    }

    /** The rows of a list screen: main text, then sub text with its colour. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView sub = row.findViewById(R.id.sub_text);
            // Each row reads "main | sub | colour", with the sub text's current colour in hex, so
            // a case can match the row's end against color(...), e.g. a delivered row ends with
            // color(R.color.sms_send_status_delivered).
            rows.add(((TextView) row.findViewById(R.id.main_text)).getText() + " | " + sub.getText()
                    + " | " + Integer.toHexString(sub.getCurrentTextColor()));
        }
        return rows;
    }

    /** The actions that the app's registered receivers still wait for from the radio. */
    private static List<String> smsReceivers() {
        List<String> actions = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            wrapper.getIntentFilter().actionsIterator().forEachRemaining(actions::add);
        }
        // Only actions in the app's sms namespace are kept; any other receiver the app has
        // registered is dropped from the result.
        actions.removeIf(action -> !action.startsWith("com.evvania.dh.sms."));
        return actions;
    }

    /**
     * Robolectric only records the intent that the button click starts, so the GroupListActivity
     * is built and set up from that captured intent.
     */
    private ActivityController<GroupListActivity> viewList() {
        mMain.findViewById(R.id.viewListButton).performClick();
        Intent intent = shadowOf(mMain).getNextStartedActivity();
        return Robolectric.buildActivity(GroupListActivity.class, intent).setup();
    }

    /**
     * Same hex form that rows() appends, so the two compare as strings.
     */
    private static String color(int id) {
        return Integer.toHexString(RuntimeEnvironment.getApplication().getColor(id));
    }

    @Test
    public void sendsTheServersTasksAndListsTheirGroupsAndNumbers() throws Exception {
        // Task 1001 goes to two numbers with a text and task 1002 to one number with no text, so
        // three sends in all.
        start("sms 1001 +15550100,+15550101 Office closed", "sms 1002 +15550102");
        AppTestSupport.Radio radio = new AppTestSupport.Radio(Set.of(), true);
        mMain.syncAndSend(null);
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView step = progress.findViewById(R.id.sync_status);
        Set<String> steps = new LinkedHashSet<>();
        // The watcher is added after syncAndSend returns and collects every progress text set
        // while runUntil drives the task; a LinkedHashSet keeps each text once, in order.
        step.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                steps.add(text.toString());
            }
            @Override public void afterTextChanged(Editable text) {}
        });
        // Runs until the progress dialog closes, which happens after the last send.
        AppTestSupport.runUntil(() -> !progress.isShowing(), radio);
        assertEquals(List.of("+15550100", "+15550101", "+15550102"), radio.sent);
        // Three recipients across both tasks give the counter texts 1/3, 2/3 and 3/3; containsAll
        // allows other texts in between.
        assertTrue(steps.toString(), steps.containsAll(List.of("1/3", "2/3", "3/3")));

        GroupListActivity groups = viewList().get();
        List<String> rows = rows(groups.findViewById(R.id.number_list));
        // One row per task: the textless 1002 task is listed first as (empty SMS), then the Office
        // closed task, both in the delivered colour.
        assertEquals(2, rows.size());
        String delivered = color(R.color.sms_send_status_delivered);
        assertTrue(rows.get(0), rows.get(0).startsWith("(empty SMS) | ") && rows.get(0).endsWith(delivered));
        assertTrue(rows.get(1), rows.get(1).startsWith("Office closed | ") && rows.get(1).endsWith(delivered));

        ListView list = groups.findViewById(R.id.number_list);
        // Position 1 is the Office closed task, so the number list opened from it shows its two
        // recipients.
        list.performItemClick(null, 1, 1);
        Intent numbers = shadowOf(groups).getNextStartedActivity();
        NumberListActivity numberList = Robolectric.buildActivity(NumberListActivity.class, numbers).setup().get();
        assertEquals(List.of("+15550100 | Delivered | " + delivered, "+15550101 | Delivered | " + delivered),
                rows(numberList.findViewById(R.id.number_list)));
    }

    @Test
    public void resendSendsAgainToTheNumberThatFailedAlone() throws Exception {
        // A text of three parts: the radio reports each part in turn.
        start("sms 1001 +15550100,+15550101 " + "Hello. ".repeat(60));
        // +15550101 fails in the radio while +15550100 goes through.
        syncAndSend(Set.of("+15550101"));
        // The number that was not sent waits for no delivery.
        assertEquals(List.of(), smsReceivers());
        ActivityController<GroupListActivity> groupList = viewList();
        GroupListActivity groups = groupList.get();
        // The group row takes the error colour as soon as one of its numbers failed.
        assertTrue(rows(groups.findViewById(R.id.number_list)).get(0).endsWith(color(R.color.sms_send_status_error)));
        assertEquals("Error", Report.getInstance().getStatus("1001", "+15550101").getStatus().name());

        // While the number still fails, the error stays shown until the dialog is cancelled.
        AppTestSupport.Radio failing = new AppTestSupport.Radio(Set.of("+15550101"), true);
        groups.findViewById(R.id.resend_button).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        TextView message = progress.findViewById(R.id.sync_message);
        // runUntil keeps driving the task with the still-failing radio until the dialog's message
        // shows the error text.
        AppTestSupport.runUntil(() -> "Sending error".contentEquals(message.getText()), failing);
        progress.cancel();

        AppTestSupport.Radio radio = new AppTestSupport.Radio(Set.of(), true);
        groups.findViewById(R.id.resend_button).performClick();
        AppTestSupport.awaitTask(radio);
        // Only the failed number is sent again; the number already delivered is not sent a second
        // time.
        assertEquals(List.of("+15550101"), radio.sent);
        // The group list is rebuilt on the status change, now in the delivered colour.
        assertTrue(rows(groupList.get().findViewById(R.id.number_list)).get(0)
                .endsWith(color(R.color.sms_send_status_delivered)));
        assertEquals("Delivered", Report.getInstance().getStatus("1001", "+15550101").getStatus().name());
    }

    @Test
    public void aTaskWithoutRecipientsIsPassedOver() throws Exception {
        // Task 1002 has only a comma for recipients, so it is skipped and only the numbers of 1001
        // and 1003 are sent.
        start("sms 1001 +15550100 A", "sms 1002 , Nobody", "sms 1003 +15550102 B");
        assertEquals(List.of("+15550100", "+15550102"), syncAndSend(Set.of()).sent);
    }

    @Test
    public void aKillBroadcastUnregistersTheReceiversOfAMessage() throws Exception {
        start("sms 1001 +15550100 Hi");
        mMain.syncAndSend(null);
        // With false as the second argument the message's receivers stay registered after the
        // task, which this case needs to see them removed.
        AppTestSupport.awaitTask(new AppTestSupport.Radio(Set.of(), false));
        assertFalse(smsReceivers().isEmpty());
        // The kill action is SmsSender.KILL followed by the task id, here 1001; idling the main
        // looper delivers the broadcast before the check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SmsSender.KILL + "1001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), smsReceivers());
    }

    @Test
    public void deliveredStatusesReachTheServerOnTheNextSyncAndAreMarkedReported() throws Exception {
        start("sms 1001 +15550100 Hi");
        // The first sync sends the message and marks it Delivered but not yet reported.
        syncAndSend(Set.of());
        SmsSendStatus status = Report.getInstance().getStatus("1001", "+15550100");
        assertEquals("Delivered", status.getStatus().name());
        assertFalse(status.isReported());

        // The second sync carries the status to the server, whose records then hold a line with
        // the number and the word final.
        syncAndSend(Set.of());
        assertTrue(String.join("\n", mServer.getRecords()), mServer.getRecords().stream()
                .anyMatch(line -> line.contains("+15550100") && line.contains("final")));
        // The status persists in report.dat: a new process reads it back, reported.
        AppTestSupport.resetProcess();
        assertTrue(Report.getInstance().getStatus("1001", "+15550100").isReported());
    }

    @Test
    public void aFailedSyncShowsTheSyncErrorText() throws Exception {
        // No tasks are scripted; stopping the server before the sync makes the request fail.
        start();
        mServer.stop();
        mMain.syncAndSend(null);
        // With no radio, awaitTask returns the dialog left showing; its message holds the mapped
        // error text.
        Dialog progress = AppTestSupport.awaitTask(null);
        assertEquals("Synchronization error: The request to the server failed",
                ((TextView) progress.findViewById(R.id.sync_message)).getText().toString());
    }
}
