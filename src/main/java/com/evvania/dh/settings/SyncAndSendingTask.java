/*
 * Runs a background SMS job behind a progress dialog. It either synchronizes with the security
 * center and sends every SMS task it receives, or resends only the numbers that the delivery
 * report marks as failed. onPreExecute shows the dialog and registers two event-bus listeners,
 * doInBackground does the work while progress flows back through publishProgress and a Handler,
 * and onPostExecute dismisses the dialog and unregisters the listeners. After a resend that leaves
 * errors, the background thread waits on a latch that only cancelling the dialog releases, which
 * keeps the error message on screen.
 */
package com.evvania.dh.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.dorrarex.components.appevents.AppEventBus;
import com.dorrarex.components.appevents.AppEventListener;
import com.dorrarex.components.utils.Checks;
import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.dh.R;
import com.evvania.dh.adminkit.Report;
import com.evvania.dh.adminkit.SmsSendStatusType;
import com.evvania.dh.screens.SyncAndSendProgressDialog;
import com.evvania.dh.sms.SmsSender;
import com.evvania.endpoint.SecurityCenterEngine;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.ConnectionStruct;
import com.evvania.libadminkit.ErrorCode;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.proxy.CmdSms;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SyncAndSendingTask extends AsyncTask<Void, SyncAndSendingTask.Progress, SendSettings>
{

	private static final String TAG = "SyncAndSendingTask";

	/**
	 * One progress step: a value for the dialog bar and an optional error code; a null code means
	 * no error message is shown.
	 */
	public static class Progress
	{

		private int mStatus;
		private ErrorCode mErrorCode;

		private Progress(int status, ErrorCode errorCode)
		{
			mStatus = status;
			mErrorCode = errorCode;
		}

		public static Progress newInstance(int status)
		{
			return new Progress(status, null);
		}
		public static Progress newErrorInstance(int status, ErrorCode errorCode)
		{
			// NoError is stored as null, so onProgressUpdate changes the message only for real
			// failures.
			return errorCode == ErrorCode.NoError ? new Progress(status, null) : new Progress(status,
					errorCode);
		}
	}
	public static final Progress PROGRESS_EMPTY = Progress.newInstance(0);
	public static final Progress PROGRESS_FULL = Progress.newInstance(1000);
	private final WeakReference<Context> mContextRef;
	private final Handler mHandler;
	private SyncAndSendProgressDialog mProgressDialog;
	private final AppEventBus mEventBus = LibAdminKit.getInstance().getEventBus();
	private final AppEventListener<GeneralSyncStrategy.StatusChanged> mSynchronizationProgressListener =
			new AppEventListener<GeneralSyncStrategy.StatusChanged>()
			{
		@Override
		public void onEvent(GeneralSyncStrategy.StatusChanged event)
		{
			int status = event.getStatus().getProgress();
			publishProgress(Progress.newInstance(status));
		}
	};

	private final AppEventListener<GeneralSyncStrategy.ReportsSent> mReportsListener =
			new AppEventListener<GeneralSyncStrategy.ReportsSent>()
			{
		@Override
		public void onEvent(final GeneralSyncStrategy.ReportsSent reportsSent)
		{
			// When the library reports statuses sent during sync, they are marked as reported in
			// the shared Report.
			Report.getInstance().markReported(reportsSent.getSmsStatuses());

		}
	};
	private final SmsSender mSmsSender;
	private SendSettings mResultSettings;
	/**
	 * Count of one: a single countDown from cancel releases the wait at the end of doInBackground.
	 */
	private final CountDownLatch mLatch;
	private boolean mLatchNeeded;
	private boolean mSyncNeeded;
	private final ProgressListener mListener;

	public SyncAndSendingTask(final WeakReference<Context> context, final Handler handler, boolean sync)
	{
		mContextRef = context;
		Context c = context.get();
		Checks.checkNotNull(c);
		mHandler = handler;
		mSyncNeeded = sync;
		mListener = new ProgressListener();
		mSmsSender = new SmsSender(c, mListener);
		mLatch = new CountDownLatch(1);
        mLatchNeeded = false;
	}

	@Override
	protected void onPreExecute()
	{
		KMSLog.e(TAG, "onPreExecute(): started");
		final Context context = mContextRef.get();
		if (context != null)
		{
			mProgressDialog = new SyncAndSendProgressDialog(context);
			mProgressDialog.setMessage(context.getResources().getString(R.string.sync_in_progress));
			// Cancelling the dialog routes to the private cancel below, which stops sending and
			// releases the latch; it does not cancel the AsyncTask itself.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					SyncAndSendingTask.this.cancel();
				}
			});
			mProgressDialog.show();
		}
		mEventBus.addListener(mSynchronizationProgressListener);
		mEventBus.addListener(mReportsListener);
	}

	@Override
	protected void onPostExecute(final SendSettings sendSettings)
	{
		KMSLog.e(TAG, "onPostExecute(): started");
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mEventBus.removeListener(mSynchronizationProgressListener);
		mEventBus.removeListener(mReportsListener);
	}

	@Override
	protected void onProgressUpdate(Progress... values)
	{
		if (mProgressDialog != null)
		{
			Progress progress = values[0];
			// Values above the dialog maximum are clamped to it.
			mProgressDialog.setProgress(Math.min(progress.mStatus, mProgressDialog.getMax()));
			if (progress.mErrorCode != null)
			{
				Context ctx = mContextRef.get();
				if (ctx != null)
					mProgressDialog.setMessage(ctx.getResources().getString(R.string.sync_error) +
							progress.mErrorCode.getErrorMessage());
			}
		}
	}

	@Override
	protected SendSettings doInBackground(Void... params)
	{
		KMSLog.e(TAG, "doInBackground(): started");

		Context context = mContextRef.get();
		if (context == null)
			return null;
		// Sync path: fetch settings from the security center, save them to a private file, turn
		// each SMS info into a GroupSettings and send them all.
		if (mSyncNeeded)
		{
			try
			{
				ConnectionStruct cs = new SecurityCenterEngine().prepareConnection();
				Settings settings = LibAdminKit.getInstance().synchronizeWithSecurityCenter(cs, null).getSettings();
				try
				{
					settings.serializeToFile(DeploymentHelperApplication.sContext, "aksettings.dat");
				} catch (IOException e)
				{
					KMSLog.e(TAG, "Failed to serialize settings: " + e);
				}

				List<CmdSms.SmsInfo> smsInfoList = settings.smsSettings.smsInfos;
				List<GroupSettings> groupList = new ArrayList<>(smsInfoList.size());
				GroupSettings groupSettings;
				for (CmdSms.SmsInfo smsInfo : smsInfoList)
				{
					// A task whose recipients element is empty has no recipients array.
					groupSettings = new GroupSettings(smsInfo.getSmsId(), smsInfo.getSmsBody(),
							smsInfo.getSmsRecipients() == null ? new ArrayList<String>() : Arrays.asList(smsInfo.getSmsRecipients()));
					groupList.add(groupSettings);
				}
				SendSettings result = new SendSettings(groupList);
				// Returns right after sending, so this path never reaches the latch wait below,
				// even if checkResultSendSettingsForError found errors.
				sendSettings(result);
				return result;
			}
			catch (IOException e)
			{
                KMSLog.e(TAG, "Synchronization failed", e);
				// A failed sync shows its error at progress 100 and falls through to return null
				// without sending anything.
				publishProgress(Progress.newErrorInstance(100, ErrorCode.fromException(e)));
			}

		}
		else
			sendSettings(getResendSettings(context));
        // Set only by checkResultSendSettingsForError; the thread blocks here until the user
        // cancels the dialog, and an interrupt just ends the wait.
        if (mLatchNeeded)
        {
            try
            {
                mLatch.await();
            } catch (InterruptedException ignored)
            {
            }
        }
		return null;
	}

	/**
	 * Resend path: from the stored settings, keeps in each group only the numbers whose report
	 * status is Error and drops groups with none; a group [a, b, c] where only b failed becomes
	 * [b] with the same id and text.
	 */
	private SendSettings getResendSettings(final Context context)
	{
		List<GroupSettings> groupList = ((DeploymentHelperApplication) context.getApplicationContext())
				.getStoredSendSettings().getGroupSettings();
		final List<GroupSettings> groupSettings = new ArrayList<>();
		final Report report = Report.getInstance();

		for (GroupSettings oldSettings : groupList)
		{
			final List<String> numbers = new ArrayList<>();
			final String smsId = oldSettings.getSmsId();
			for (String number : oldSettings.getMsisdnList())
			{
				if (report.getStatus(smsId, number).getStatus() == SmsSendStatusType.Error)
					numbers.add(number);
			}
			if (numbers.size() != 0)
				groupSettings.add(new GroupSettings(smsId, oldSettings.getText(), numbers));
		}
		return new SendSettings(groupSettings);
	}

	private void cancel()
	{
		// Counting down first frees a background thread waiting at the end of doInBackground.
		mLatch.countDown();
		mSmsSender.cancel();
		if (mProgressDialog != null)
			mProgressDialog.dismiss();

	}

	private void checkResultSendSettingsForError()
	{
		Report report = Report.getInstance();
		// Looks for any record still marked Error after sending; on the first one it shows the
		// sending error on the dialog and stops scanning.
		for (SubscriberRecord record : mResultSettings)
		{
			if (report.getStatus(record.getSmsId(), record.getNumber()).getStatus() == SmsSendStatusType.Error)
			{
				mHandler.post(new Runnable()
				{
					public void run()
					{
						if (mContextRef.get() != null)
							mProgressDialog.setMessage(mContextRef.get().getResources().getString(R.string.sending_error));

					}
				});
				mLatchNeeded = true;
				break;
			}
		}
	}

	private void changeProgressToSending(final SendSettings settings)
	{
		// Posted through the handler so the dialog is not touched from the background thread; it
		// resets the bar and sizes it to the number of SMS to send.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Context ctx = mContextRef.get();
				if (ctx != null)
				{
					publishProgress(PROGRESS_EMPTY);
					mProgressDialog.setMessage(ctx.getString(R.string.sending_in_progress));
					if (settings.getSmsCount() > 0)
						mProgressDialog.setMax(settings.getSmsCount());
				}

			}
		});
	}


	private synchronized void sendSettings(final SendSettings settings)
	{
		// An empty batch changes nothing: the dialog keeps its sync message and mResultSettings
		// keeps its previous value.
		if (settings.getSmsCount() == 0)
			return;
		changeProgressToSending(settings);
		mSmsSender.send(settings);
		mResultSettings = settings;
		// Reports the full count once send returns, which fills the bar to the maximum set in
		// changeProgressToSending.
		mListener.onProgress(settings.getSmsCount());
		checkResultSendSettingsForError();
	}

	/**
	 * Receives per-SMS progress from SmsSender and republishes it to the dialog through
	 * publishProgress.
	 */
	public class ProgressListener implements SmsSender.OnProgressListener
	{
		@Override
		public void onProgress(int position)
		{
			publishProgress(Progress.newInstance(position));
		}
	}
}
