/*
 * Runs a security center synchronization off the main thread while a partial wake lock keeps the
 * CPU awake. runService acquires the shared lock and starts the service. onStartCommand then
 * either hands the sync to the thread pool, whose job releases the lock when done, or releases the
 * lock at once when only default sync parameters are stored.
 */
package com.evvania.dh.settings;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.endpoint.SecurityCenterEngine;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.ConnectionStruct;
import com.evvania.libadminkit.LibAdminKit;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SynchronizationService extends Service
{
	private static final String TAG = "SynchronizationService";

	public static final String WAKE_LOCK = "SyncLock";

	/**
	 * Shared by all starts and reference-counted, so each acquire needs one release; the field is
	 * cleared once nothing holds it, so the next getLock builds a new lock.
	 */
	private static volatile PowerManager.WakeLock sWakeLock;

	private static final Executor sExecutor = Executors.newCachedThreadPool();


	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (!SyncParamsStorage.getInstance().isDefaultParams())
		{
			PowerManager.WakeLock lock = getLock(this.getApplicationContext());
			// runService normally already holds the lock, so no second count is taken here; this
			// acquire covers a start that did not go through runService, such as a sticky restart.
			if (!lock.isHeld())
				lock.acquire();

			sExecutor.execute(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						ConnectionStruct cs = new SecurityCenterEngine().prepareConnection();
						LibAdminKit.getInstance().synchronizeWithSecurityCenter(cs, null);
					}
					catch (IOException e)
					{
						KMSLog.e("Synchronization exception: " + e);
					}
					finally
					{
						releaseLock();
					}
				}
			});
		}
		else
			// Nothing to sync: the hold that runService took is released at once.
			releaseLock();
		return START_STICKY;
	}

	public static void runService(Context context)
	{
		PowerManager.WakeLock lock = getLock(context);
		lock.acquire();
		Intent sync = new Intent(context, SynchronizationService.class);
		context.startService(sync);
	}

	private synchronized static void releaseLock()
	{
		if (sWakeLock != null)
		{
			if (sWakeLock.isHeld())
				sWakeLock.release();

			if (!sWakeLock.isHeld())
				sWakeLock = null;
		}
	}

	private synchronized static PowerManager.WakeLock getLock(Context context)
	{
		if (sWakeLock == null)
		{
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOCK);
			wakeLock.setReferenceCounted(true);
			sWakeLock = wakeLock;
		}
		return sWakeLock;
	}

}
