/*
 * Decorator over another AppEventBus. Registration and removal go straight to the wrapped bus,
 * while each fired event is queued as a task that calls the wrapped bus's fireAppEvent on a
 * background thread. fireAppEvent therefore returns before any listener runs, and listener
 * exceptions never reach the caller.
 */
package com.dorrarex.components.appevents;

import com.dorrarex.components.reflection.Reflection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncAppEventBus implements AppEventBus {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService mUiExecutor = Executors.newSingleThreadExecutor();
    private final AppEventBus mAppEventBus;

    public AsyncAppEventBus(AppEventBus appEventBus) {
        mAppEventBus = appEventBus;
    }

    @Override
    public <T extends AppEvent> void addListener(Class<? extends T> appEventClass, AppEventListener<T> listener) {
        mAppEventBus.addListener(appEventClass, listener);
    }

    @Override
    public <T extends AppEvent> void addListener(AppEventListener<T> listener) {
        mAppEventBus.addListener(listener);
    }


    @Override
    public void removeListener(AppEventListener listener) {
        mAppEventBus.removeListener(listener);
    }

    @Override
    public void fireAppEvent(final AppEvent event) {
        // The task captures the event, so the event object is read on the background thread,
        // possibly after the caller has moved on.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                mAppEventBus.fireAppEvent(event);
            }
        };

        // Events recognised as com.evvania.UiEvent get their own thread, so they never wait behind
        // other events. Each queue keeps firing order.
        if (Reflection.isInstanceOf(event, "com.evvania.UiEvent")) {
            mUiExecutor.execute(task);
        } else {
            mExecutor.execute(task);
        }
    }
}
