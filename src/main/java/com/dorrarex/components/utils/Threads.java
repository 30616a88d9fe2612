/*
 * Posts work to the main thread through Activity.runOnUiThread and drops it at run time if its
 * host is gone. The fragment overloads go through the Activity overload. A task therefore runs
 * only if the activity is not finishing and the fragment still has an activity when the task
 * executes. A null host posts nothing.
 */
package com.dorrarex.components.utils;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

public final class Threads {
    private Threads() {
        throw new AssertionError("Not intended for instantiation!");
    }

    public static Runnable newUiThreadRunnable(Activity activity, Runnable runnable) {
        return new RunnableOnUiThread(activity, runnable);
    }

    public static void tryRunOnUiThread(final Fragment fragment, final Runnable runnable) {
        if (fragment != null) {
            Threads.tryRunOnUiThread(fragment.getActivity(), new Runnable() {
                @Override
                public void run() {
                    // Checked again at run time because the fragment can detach between posting
                    // and running.
                    if (fragment.getActivity() != null) {
                        runnable.run();
                    }
                }
            });
        }
    }

    public static void tryRunOnUiThread(final android.app.Fragment fragment, final Runnable runnable) {
        if (fragment != null) {
            Threads.tryRunOnUiThread(fragment.getActivity(), new Runnable() {
                @Override
                public void run() {
                    if (fragment.getActivity() != null) {
                        runnable.run();
                    }
                }
            });
        }
    }

    public static void tryRunOnUiThread(final Activity activity, final Runnable runnable) {
        if (activity != null) {
            // runOnUiThread runs the task at once when already on the main thread; otherwise it
            // queues it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        runnable.run();
                    }
                }
            });
        }
    }

    public static boolean isUiThread() {
        // A thread without a Looper gets null from myLooper, so it reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
