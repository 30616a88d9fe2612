package com.evvania.dh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;
import com.evvania.dh.adminkit.Report;
import com.evvania.dh.settings.SendSettingsStorage;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.endpoint.ConnectionState;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import adminserver.AdminServer;

/**
 * What the app's tests and the launcher share: a fresh process state, the stand-in server, and the
 * phone's radio, which the host does not have.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** The host keeps one class loader for many tests: the app's process-wide singletons start empty again. */
    public static void resetProcess() throws Exception {
        clear(Report.class, "sInstance");
        clear(SendSettingsStorage.class, "sInstance");
        clear(SyncParamsStorage.class, "sInstance");
        clear(ConnectionState.class, "sConnectivityManager");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the stand-in administration server on a free port with the given input lines. */
    public static AdminServer startServer(String... input) throws Exception {
        Path dir = Files.createTempDirectory("admin-server");
        Path inputFile = dir.resolve("input.txt");
        Files.write(inputFile, List.of(input));
        return AdminServer.start(0, inputFile, dir.resolve("records.txt"));
    }

    /** Runs the main looper, as the phone's UI thread does, until the condition holds. */
    public static void runUntil(BooleanSupplier condition, Radio radio) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (radio != null) {
                radio.play();
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the task that the app has just started until its progress dialog closes; returns the dialog. */
    public static Dialog awaitTask(Radio radio) throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        runUntil(() -> !progress.isShowing(), radio);
        return progress;
    }

    /**
     * The phone's radio: for each message that the app hands to SmsManager it fires every part's sent
     * intent, then every delivery intent, with the result code that a radio reports.
     */
    public static final class Radio {
        private final Set<String> mFailing;
        private final boolean mDeliver;
        public final List<String> sent = new ArrayList<>();

        /** Numbers in failing get RESULT_ERROR_NO_SERVICE; with deliver false no delivery report comes. */
        public Radio(Set<String> failing, boolean deliver) {
            mFailing = failing;
            mDeliver = deliver;
            // The SMS service of the phone: it names subscription 1 as the one that sends.
            ISms service = (ISms) java.lang.reflect.Proxy.newProxyInstance(ISms.class.getClassLoader(),
                    new Class<?>[] {ISms.class},
                    (proxy, method, args) -> method.getReturnType() == int.class ? Integer.valueOf(1)
                            : method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == IBinder.class ? ServiceManager.getService("isms") : null);
            ShadowServiceManager.addBinderService("isms", ISms.class, service);
        }

        public void play() {
            ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
            ShadowSmsManager.TextMultipartParams params = sms.getLastSentMultipartTextMessageParams();
            if (params == null) {
                return;
            }
            sms.clearLastSentMultipartTextMessageParams();
            String number = params.getDestinationAddress();
            sent.add(number);
            boolean fail = mFailing.contains(number);
            fire(params.getSentIntents(), fail ? SmsManager.RESULT_ERROR_NO_SERVICE : Activity.RESULT_OK);
            if (mDeliver && !fail) {
                fire(params.getDeliveryIntents(), Activity.RESULT_OK);
            }
        }

        /** Like a phone's radio, reports the parts one after another: each is handled before the next. */

        private static void fire(List<PendingIntent> intents, int resultCode) {
            for (PendingIntent intent : intents) {
                try {
                    intent.send(resultCode);
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
