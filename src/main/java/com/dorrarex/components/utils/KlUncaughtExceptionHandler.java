/*
 * Handles uncaught exceptions by writing a crash report to stack.trace on external storage when it
 * is mounted, then letting an optional observer decide whether the saved default handler still
 * runs.
 */
package com.dorrarex.components.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;

public class KlUncaughtExceptionHandler implements UncaughtExceptionHandler {
	private final UncaughtExceptionHandler mDefaultHandler;
	private KlUncaughtExceptionObserver mObserver;

	public KlUncaughtExceptionHandler() {
		// Captures the default handler current at construction, so build this before installing it
		// as the default, or it would delegate to itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public KlUncaughtExceptionHandler(UncaughtExceptionHandler defaultHandler) {
		mDefaultHandler = defaultHandler;
	}

	public KlUncaughtExceptionHandler(KlUncaughtExceptionObserver observer){
		this();
		mObserver = observer;
	}

	public KlUncaughtExceptionHandler(UncaughtExceptionHandler defaultHandler,
									  KlUncaughtExceptionObserver observer) {
		this(defaultHandler);
		mObserver = observer;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try{
			File stacktrace = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/stack.trace");
			if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				if(!stacktrace.exists()){
					stacktrace.createNewFile();
				}
				// The file is overwritten, keeping only the latest report; IO failures are
				// swallowed so delegation below still happens.
				FileOutputStream fos = new FileOutputStream(stacktrace);
				try {
					StringBuilder content = StringUtils.constructCrashReport(e);
					fos.write(content.toString().getBytes());
				} finally {
					fos.close();
				}
			}
		}catch(IOException ex){
		}


		// With no observer, or when onHandle returns false, the crash goes on to the saved default
		// handler if one exists.
		if(mObserver == null || !mObserver.onHandle(e)) {
			if (mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(t, e);
			}
		}
	}
}
