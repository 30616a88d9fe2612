/*
 * Turns each received broadcast into a background sync via SynchronizationService.runService,
 * which takes the wake lock before starting the service.
 */
package com.evvania.dh.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvania.kmsshared.Utils;

public class SyncEventReceiver extends BroadcastReceiver
{

	private static final String TAG = SyncEventReceiver.class.getName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Utils.logD("Received sync event");

		SynchronizationService.runService(context.getApplicationContext());
	}
}
