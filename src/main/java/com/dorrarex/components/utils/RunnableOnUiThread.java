/*
 * Wraps a Runnable so that running it hands the work and the referenced Activity to
 * Threads.tryRunOnUiThread. The Activity is held weakly, so a pending wrapper does not keep it
 * from garbage collection, and by run time the reference may be null.
 */
package com.dorrarex.components.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

class RunnableOnUiThread implements Runnable {

    private final WeakReference<Activity> mActivityRef;
    private final Runnable mRunnable;

    RunnableOnUiThread(Activity activity, Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable shoul not be null");
        }
        mRunnable = runnable;
        mActivityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void run() {
        Activity activity = mActivityRef.get();
        Threads.tryRunOnUiThread(activity, mRunnable);
    }
}
