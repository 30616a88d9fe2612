/*
 * Wraps a listener so that each event is passed, as a task, to Threads.tryRunOnUiThread together
 * with the owning Activity or support Fragment, rather than being handled inline on the firing
 * thread. The private constructors set exactly one owner, and onEvent prefers the Fragment when it
 * is set. getListener exposes the inner listener so that AppEventBusImpl can read its generic
 * event type.
 */
package com.dorrarex.components.appevents;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dorrarex.components.utils.Threads;

public final class UiThreadAppEventListener<T extends AppEvent> implements AppEventListener<T> {

    private final Activity mActivity;
    private final Fragment mFragment;
    private final AppEventListener<T> mListener;

    private UiThreadAppEventListener(Fragment fragment, AppEventListener<T> listener) {
        mActivity = null;
        mFragment = fragment;
        mListener = listener;
    }

    private UiThreadAppEventListener(Activity activity, AppEventListener<T> listener) {
        mActivity = activity;
        mFragment = null;
        mListener = listener;
    }

    public static <T extends AppEvent> UiThreadAppEventListener<T> wrap(Activity activity, AppEventListener<T> listener) {
        return new UiThreadAppEventListener<T>(activity, listener);
    }

    public static <T extends AppEvent> UiThreadAppEventListener<T> wrap(Fragment fragment, AppEventListener<T> listener) {
        return new UiThreadAppEventListener<T>(fragment, listener);
    }

    /**
     * Identity equality applies here, so unregistering from a bus needs this wrapper instance.
     */
    @Override
    public void onEvent(final T event) {

        Runnable task = new Runnable() {
            @Override
            public void run() {
                mListener.onEvent(event);
            }
        };

        if (mFragment != null) {
            Threads.tryRunOnUiThread(mFragment, task);
        } else {
            Threads.tryRunOnUiThread(mActivity, task);
        }
    }

    public AppEventListener<T> getListener() {
        return mListener;
    }
}
