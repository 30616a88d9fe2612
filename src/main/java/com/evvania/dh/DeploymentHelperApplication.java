/*
 * Sets up process-wide state when the application starts and holds the send settings for the rest
 * of the app. onCreate publishes the application as the static sContext, starts connection
 * tracking and schedules the repeating sync alarm. It then builds the event bus before LibAdminKit
 * is initialised with it, so the bus handed over is never null. Send settings live both in memory
 * and in SendSettingsStorage, and the two getters each read one of them.
 */
package com.evvania.dh;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.dorrarex.components.appevents.AppEventBus;
import com.dorrarex.components.appevents.AppEventBusImpl;
import com.dorrarex.components.appevents.AsyncAppEventBus;
import com.dorrarex.components.interfaces.NetworkInterface;
import com.evvania.dh.adminkit.AdminKitConfiguration;
import com.evvania.dh.settings.SendSettings;
import com.evvania.dh.settings.SendSettingsStorage;
import com.evvania.dh.settings.SyncEventReceiver;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.endpoint.ConnectionState;
import com.evvania.kmsshared.AndroidResourceManager;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.AndroidStringProvider;
import com.evvania.libadminkit.LibAdminKit;

public class DeploymentHelperApplication extends Application {
	/**
	 * Null until onCreate runs; anything in the process that reads it earlier gets null.
	 */
	public static Context sContext;
	@SuppressWarnings("unused")
	private static final String TAG = DeploymentHelperApplication.class.getName();
	private static final int SYNC_EVENT_REQUEST_CODE = 0;	
	private ConnectionState mConnectionState;
	private SendSettings mSendSettings;
	private AppEventBus mEventBus;
	
	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		mConnectionState = new ConnectionState(sContext);
		mConnectionState.init();
		
		setUpSyncPeriod();
		mEventBus = new AsyncAppEventBus(new AppEventBusImpl());
		// The prefix matches the str_libadminkit_ entries in R.string, such as
		// str_libadminkit_error_connection_timeout.
		AndroidResourceManager resourceManager = new AndroidResourceManager(this, new AndroidStringProvider(this, "str_libadminkit_"));
		LibAdminKit.getInstance().init(
				resourceManager,
				new AdminKitConfiguration(),
				new NetworkInterface() {
					@Override
					public boolean isAnyNetworkAvailable() {
						return ConnectionState.isNetworkConnectionOn();
					}
				},
				mEventBus);
	}
	
	/**
	 * Returns only what setSendSettings stored in this process, and null before that;
	 * getStoredSendSettings reads from SendSettingsStorage instead.
	 */
	public SendSettings getSendSettings() {
		return mSendSettings;
	}
	public SendSettings getStoredSendSettings() {
		return SendSettingsStorage.getInstance().getSendSettings();
	}
	
	public AppEventBus eventBus() {
		return mEventBus;
	}
	
	public void setSendSettings(SendSettings sendSettings) {
		mSendSettings = sendSettings;
		SendSettingsStorage.getInstance().setSendSettings(sendSettings);
	}
	
	public void setUpSyncPeriod() {
        KMSLog.d("setup sync period");
        Intent callbackIntent = new Intent(this, SyncEventReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, SYNC_EVENT_REQUEST_CODE, callbackIntent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling first with an equal PendingIntent (same receiver, same request code) means
        // each call replaces the schedule rather than adding a second alarm.
        am.cancel(pi);
        long interval = SyncParamsStorage.getInstance().getSyncParams().getPeriod().getInterval();
        // The first sync fires at once, then every interval milliseconds on the elapsed-time
        // clock, waking the device if it sleeps.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval, pi);
	}
}
