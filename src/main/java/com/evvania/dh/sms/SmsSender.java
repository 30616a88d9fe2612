/*
 * Sends one text message per subscriber record, one recipient at a time, and records each outcome
 * in the shared Report. send starts the first message and then blocks on a latch. Each message
 * gets its own sent and delivered receivers; once the sent receiver has counted OK for every part,
 * it marks the record sent, reports progress and starts the next record. The chain ends when the
 * iterator runs out or at the first failure, which marks all remaining records failed too; both
 * paths release the latch and send the report.
 */
package com.evvania.dh.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.evvania.kmsshared.KMSLog;
import com.dorrarex.components.utils.Checks;
import com.evvania.dh.adminkit.Report;
import com.evvania.dh.settings.SendSettings;
import com.evvania.dh.settings.SubscriberRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

/**
 * Used for SMS sending process
 */
public final class SmsSender {
	/**
	 * SENT and DELIVERED are action prefixes. The SMS id and the number are appended so each
	 * message gets its own receivers and its own PendingIntents.
	 */
	private static final String SENT = "com.evvania.dh.sms.SMS_SENT";
	private static final String DELIVERED = "com.evvania.dh.sms.SMS_DELIVERED";
	private static final String SMS_PARTS = "com.evvania.dh.sms.SMS_PARTS";
	private static final String SMS_NUMBER = "com.evvania.dh.sms.SMS_NUMBER";
	private static final String SMS_ID = "com.evvania.dh.sms.SMS_ID";
	/**
	 * Public so other code can broadcast it with an SMS id appended to unregister that message's
	 * receivers.
	 */
	public static final String KILL = "com.evvania.dh.sms.KILL";
	
	/**
	 * The sent and delivered PendingIntents use different request codes.
	 */
	private static final int CODE_SENT = 0;
	private static final int CODE_DELIVERED = 1000;
	/**
	 * Marks a missing parts extra; checkSmsIntentExtras rejects intents carrying it.
	 */
	private static final int DEFAULT_PARTS_VALUE = -1;
	
	private static final String TAG = "SmsSender";

	/**
	 * Count of one: released by cancel, by running out of records, or by a failure; extra
	 * countDown calls have no effect.
	 */
	private final CountDownLatch mSendingLatch;
	private final Context mContext;
	private final OnProgressListener mProgressListener;
	/**
	 * Number of fully sent messages passed to the listener, incremented while holding the
	 * listener's lock.
	 */
	private int mMessagesCount = 0;
	private Report mReport;

	public SmsSender(Context context, OnProgressListener progressListener) {
		Checks.checkNotNull(context);
		mContext = context;
		mProgressListener = progressListener;
		mSendingLatch = new CountDownLatch(1);
	}

	/**
	 * Call from a background thread: receivers registered without a Handler run on the main
	 * thread, so blocking there would stop the chain that releases the latch.
	 */
	public void send(SendSettings settings) {
		final SmsManager smsManager = SmsManager.getDefault();
		final Iterator<SubscriberRecord> numberIterator = settings.iterator();
		// With no records this returns at once, without sending a report.
		if (!numberIterator.hasNext()) {
			return;
		}
		// Must be set before sendSms, which adds the first record to it.
		mReport = Report.getInstance();
		sendSms(smsManager, numberIterator);
		try {
			mSendingLatch.await();
		} catch (InterruptedException e) {
			KMSLog.e(TAG, e);
		}
	}

	/**
	 * Only releases a waiting send; registered receivers stay and the chain keeps running.
	 */
	public void cancel() {
		mSendingLatch.countDown();
	}

	private class SmsSentReceiver extends BroadcastReceiver {
		/**
		 * A result code equal to this value is logged and otherwise ignored: it neither counts a
		 * part nor fails the message.
		 */
		private static final int HTC_TEMP_FAIL = 133404;

		private final Iterator<SubscriberRecord> mNumberIterator;
		private final SmsManager mSmsManager;
		private final String mSmsId;
		private final SmsDeliveredReceiver mDeliveredReceiver;
		/**
		 * Counts RESULT_OK broadcasts received for this message's parts.
		 */
		private int mPartsCount = 0;

		public SmsSentReceiver(String smsId, SmsManager smsManager,
							   Iterator<SubscriberRecord> numberIterator, SmsDeliveredReceiver deliveredReceiver) {
			mSmsId = smsId;
			mSmsManager = smsManager;
			mNumberIterator = numberIterator;
			mDeliveredReceiver = deliveredReceiver;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			KMSLog.v(TAG, "SmsSentReceiver::onReceive(): started with action=" + intent.getAction() +
					   ", resultCode=" +
					   getResultCode());
            if (intent.getAction().equals(KILL + mSmsId)) {
                context.unregisterReceiver(this);
            } else {
                // Throws IllegalArgumentException if the id, number or parts extra is missing.
                checkSmsIntentExtras(intent);
                processIntent(context, intent);
            }
		}

		/**
		 * Drains the shared iterator, so no further message is sent after a failure.
		 */
		private void onFailure(Context context, String smsId, String number,
							   String message) {
			KMSLog.v(TAG, "SmsSentReceiver::onFailure(): started with number=" + number + ", smsId=" + smsId +
					   " and message=" + message);
			mReport.addFailure(smsId, number, message);

			// если не удалось отправить СМС, то отправить отчет по всем, в том числе не отправленным
		    while (mNumberIterator.hasNext()) {
			    final SubscriberRecord record = mNumberIterator.next();
				mReport.addFailure(record.getSmsId(), record.getNumber(), message);
		    }
			synchronized (this) {
				notifyAll();
			}
			mSendingLatch.countDown();
			mReport.sendReport(context);
			context.unregisterReceiver(this);
			// A message that was not sent is never delivered.
			context.unregisterReceiver(mDeliveredReceiver);
		}

		private void processIntent(Context context, Intent intent) {
			final String smsId = intent.getStringExtra(SMS_ID);
			final String number = intent.getStringExtra(SMS_NUMBER);
			// The total part count that sendSms put on every intent of this message.
			final int parts = intent.getIntExtra(SMS_PARTS, DEFAULT_PARTS_VALUE);
			switch (getResultCode()) {
			case HTC_TEMP_FAIL:
				KMSLog.v(TAG, "SmsSentReceiver::onReceive(): catched HTC temp failure (" + HTC_TEMP_FAIL + ") on SMS to "
						   + number + " with id=" + smsId);
			    break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				onFailure(context, smsId, number, "Generic failure");
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				onFailure(context, smsId, number, "No service");
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				onFailure(context, smsId, number, "No pdu provided");
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				onFailure(context, smsId, number, "Radio is turned off");
				break;
			case Activity.RESULT_OK:
				mPartsCount++;
				// Example: a 3-part message gets three OK broadcasts; only the third, when
				// mPartsCount reaches 3, marks it sent and moves on.
				if (mPartsCount == parts) {
					KMSLog.v(TAG, "SmsSentReceiver::onReceive(): sent SMS to number=" + number + " with smsId=" +
							   smsId);
					mReport.addSent(smsId, number);
					context.unregisterReceiver(this);
					// notify listener
					if (mProgressListener != null) {
						synchronized (mProgressListener) {
							mMessagesCount++;
							mProgressListener.onProgress(mMessagesCount);
						}
					}
					// The next record is started from inside this callback, so each message is
					// sent only after the previous one is fully sent.
					sendSms(mSmsManager, mNumberIterator);
				}
				break;
			// Any code not listed above fails the message and ends the chain.
			default:
				onFailure(context, smsId, number,
						  "Unknown result code: " + getResultCode());
				break;
			}
		}
	}

	/**
	 * When the iterator is exhausted, this releases the latch and sends the report.
	 */
	private void sendSms(SmsManager smsManager,
						 Iterator<SubscriberRecord> numberIterator) {
		if (numberIterator.hasNext()) {
			final SubscriberRecord record = numberIterator.next();
			final String smsId = record.getSmsId();
			final String number = record.getNumber();
			final ArrayList<String> messageList = smsManager.divideMessage
					(record.getText());
			// Example: a text split into 3 parts yields 3 sent and 3 delivered PendingIntents.
			final int messagePartCount = messageList.size();
			// Appending the id and number gives each message its own action, so its receivers
			// ignore other messages' results.
			final String sentAction = SENT + smsId + number;
			final String deliveredAction = DELIVERED + smsId + number;
			KMSLog.v(TAG, "sendSms(): sending SMS with destNum=" + number + ", text=" +
					   record.getText()
					   + " (length=" + record.getText().length() + ", parts=" + messagePartCount + ")"
					   + ", id=" + smsId);
			final SmsDeliveredReceiver deliveredReceiver = new SmsDeliveredReceiver(smsId);
			// Both receivers are registered before sendMultipartTextMessage, so no result arrives
			// before a receiver is listening.
			mContext.getApplicationContext().registerReceiver(
					new SmsSentReceiver(smsId, smsManager, numberIterator, deliveredReceiver),
					getFilterWithKill(sentAction, smsId));
			mContext.getApplicationContext().registerReceiver(
					deliveredReceiver,
					getFilterWithKill(deliveredAction, smsId));
			// добавить номер получателя
			mReport.addNotYetSent(smsId, number);
			final ArrayList<PendingIntent> sentIntent = getSmsIntentsWith(sentAction, smsId, number, messagePartCount, CODE_SENT);
			final ArrayList<PendingIntent> deliveredIntent = getSmsIntentsWith(deliveredAction, smsId, number, messagePartCount, CODE_DELIVERED);
			smsManager.sendMultipartTextMessage(number, null, messageList,
					sentIntent, deliveredIntent);
		} else {
			mSendingLatch.countDown();
			mReport.sendReport(mContext);
		}
	}

	private ArrayList<PendingIntent> getSmsIntentsWith(String action, String smsId, String number, int parts, int requestCode) {
		final ArrayList<PendingIntent> intents = new ArrayList<PendingIntent>();
		for (int i = 0; i < parts; i++) {
			final Intent smsIntent = getSmsIntent(action, smsId, number, parts);
			// Intents differing only in extras match under PendingIntent rules, so with one action
			// and request code each entry is the same PendingIntent.
			final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, requestCode, smsIntent, PendingIntent.FLAG_UPDATE_CURRENT );
			intents.add(pendingIntent);
		}
		return intents;
	}
	
	/**
	 * Matches the message's own action plus its KILL action, letting one broadcast unregister it.
	 */
	private static IntentFilter getFilterWithKill(String action, String smsId) {
		final IntentFilter filter = new IntentFilter(action);
		filter.addAction(KILL + smsId);
		return filter;
	}

	private Intent getSmsIntent(String action, String smsId, String number, int parts) {
		final Intent intent = new Intent(action);
		intent.putExtra(SMS_ID, smsId);
		intent.putExtra(SMS_NUMBER, number);
		intent.putExtra(SMS_PARTS, parts);
		return intent;
	}
	
	/**
	 * Enforces that every part's intent carries all three extras set by getSmsIntent.
	 */
	private void checkSmsIntentExtras(Intent intent) {
		final String smsId = intent.getStringExtra(SMS_ID);
		final String number = intent.getStringExtra(SMS_NUMBER);
		final int parts = intent.getIntExtra(SMS_PARTS, DEFAULT_PARTS_VALUE);
		if (smsId == null || number == null || parts == DEFAULT_PARTS_VALUE) {
			throw new IllegalArgumentException("Missing smsId, number or parts count for intent");
		}
	}
	
	/**
	 * Counts delivery reports for one message; codes other than RESULT_OK are ignored, so it stays
	 * registered until every part is delivered or KILL arrives.
	 */
	private class SmsDeliveredReceiver extends BroadcastReceiver {
		private final String mSmsId;
		private int mPartsCount = 0;
		
		public SmsDeliveredReceiver(String smsId) {
			mSmsId = smsId;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			KMSLog.v(TAG, "SmsDeliveredReceiver::onReceiver(): started with action= " + intent.getAction() + 
					   ", resultCode=" + getResultCode());
			if (intent.getAction().equals(KILL + mSmsId)) {
				context.unregisterReceiver(this);
			} else {
				checkSmsIntentExtras(intent);
				processIntent(context, intent);
			}
		}
		
		private void processIntent(Context context, Intent intent) {
			final String smsId = intent.getStringExtra(SMS_ID);
			final String number = intent.getStringExtra(SMS_NUMBER);
			final int parts = intent.getIntExtra(SMS_PARTS, DEFAULT_PARTS_VALUE);
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				mPartsCount++;
				// Example: a 2-part message is recorded as delivered only on the second OK report.
				if (mPartsCount == parts) {
					KMSLog.v(TAG, "SmsDeliveredReceiver::onReceiver(): delivery registered for number=" + number +
							   ", smsId=" + smsId);
					mReport.addDelivered(smsId, number);
					context.unregisterReceiver(this);
				}
				break;
			default:
				break;
			}
		}
	}

	public interface OnProgressListener {
		void onProgress(int sentCount);
	}
}
