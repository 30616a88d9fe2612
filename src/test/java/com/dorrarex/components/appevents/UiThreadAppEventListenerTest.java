/*
 * Checks that UiThreadAppEventListener.wrap hands events to the wrapped listener on the main
 * thread, and drops them when the Activity is finishing or the Fragment was never added.
 * PingListener records, for each delivery, whether Threads.isUiThread() held, so one list shows
 * both how many deliveries arrived and on which thread. Delivery is posted rather than run at
 * once, so each test idles the main Looper before it asserts.
 */
package com.dorrarex.components.appevents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dorrarex.components.utils.Threads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UiThreadAppEventListenerTest {

    static class Ping implements AppEvent {
    }

    static class PingListener implements AppEventListener<Ping> {
        /**
         * onEvent may run on another thread than the one that reads the list, so a thread-safe
         * list is used.
         */
        final List<Boolean> onUiThread = new CopyOnWriteArrayList<>();

        @Override
        public void onEvent(Ping appEvent) {
            onUiThread.add(Threads.isUiThread());
        }
    }

    @Test
    public void eventFiredOnBackgroundThreadReachesListenerOnUiThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AppEventBusImpl bus = new AppEventBusImpl();
        PingListener listener = new PingListener();
        // The bus reads the event type through the wrapper.
        bus.addListener(UiThreadAppEventListener.wrap(activity, listener));

        Thread background = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.fireAppEvent(new Ping());
            }
        });
        background.start();
        background.join();
        // After join the background fire has finished, yet nothing has arrived, so the wrapper
        // posted the call instead of running it on the firing thread.
        assertTrue(listener.onUiThread.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one delivery was made, and Threads.isUiThread() was true during it.
        assertEquals(List.of(true), listener.onUiThread);
    }

    @Test
    public void finishingActivityOrDetachedFragmentDropsTheEvent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.finish();
        PingListener listener = new PingListener();

        UiThreadAppEventListener.wrap(activity, listener).onEvent(new Ping());
        // A Fragment made with new is never added to an activity, so the wrapper drops the event.
        UiThreadAppEventListener.wrap(new Fragment(), listener).onEvent(new Ping());
        // Idling runs anything that was posted, so an empty list means nothing was posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(listener.onUiThread.isEmpty());
    }
}
