package com.evvania.dh.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.dh.R;
import com.evvania.dh.adminkit.Report;
import com.evvania.dh.adminkit.Report.SmsKey;
import com.evvania.dh.adminkit.ReportHandler;
import com.evvania.dh.adminkit.SmsSendStatus;
import com.evvania.dh.adminkit.SmsSendStatusType;
import com.evvania.dh.settings.GroupSettings;
import com.evvania.dh.settings.SyncAndSendingTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for sending SMS to group of numbers.
 * Each group of numbers related to different SMS
 */
public class GroupListActivity extends Activity implements ReportHandler {
	
	private static final String TIMESTAMP = "timestamp";
	private static final String SMS_TEXT = "sms-text";
	
	private List<GroupSettings> mGroupSettings;
	
	private Report mReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final GroupListActivity self = this;

        setContentView(R.layout.number_list);
        ListView listView = findViewById(R.id.number_list);
        final TextView header = findViewById(R.id.number_list_header);
        header.setText(getResources().getString(R.string.group_list_header));
        
        findViewById(R.id.resend_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The task holds this activity only weakly, so a running task does not keep the
				// activity alive.
				new SyncAndSendingTask(new WeakReference<Context>(self), new Handler(), false).execute((Void)null);
			}
		});
		
		// Assumes stored settings exist and hold at least one group, which MainActivity.viewList
		// checks before starting this activity.
		mGroupSettings = ((DeploymentHelperApplication)getApplicationContext()).getStoredSendSettings().getGroupSettings();
		
		mReport = Report.getInstance();
		
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        List<SmsSendStatusType> smsStatuses = new ArrayList<SmsSendStatusType>();
        // data, smsStatuses and mGroupSettings are filled in the same order. The adapter and the
        // click listener index them by row position, so they must stay aligned.
        for (int group = 0; group < mGroupSettings.size(); group++) {
        	/*
        	 * The data about group of numbers receiving certain SMS
        	 * with last time status change of common status SmsSendStatusType
        	 */
        	String smsText = mGroupSettings.get(group).getText();
        	// A text made of a single NUL character is shown as the group_list_empty_sms_label
        	// string.
        	if ("\0".equals(smsText)) {
        		smsText = getResources().getString(R.string.group_list_empty_sms_label);
        	}
        	String smsId = mGroupSettings.get(group).getSmsId();
        	List<String> smsNumbers = mGroupSettings.get(group).getMsisdnList();
        	Date lastChangeTime = getLastChangeTime(smsId, smsNumbers);
        	// A null time means some number in the group has no status yet.
        	String timeText = lastChangeTime != null ? 
        			lastChangeTime.toLocaleString() : getResources().getString(R.string.waiting_for_sms_group_sending);
        	HashMap<String, String> item = new HashMap<String, String>();
            item.put(SMS_TEXT, smsText);
            item.put(TIMESTAMP, timeText);
            data.add(item);
            smsStatuses.add(getCommonSmsSendStatusType(smsId, smsNumbers));
        }
        listView.setOnItemClickListener(new GroupListOnItemClickListener(this));
        ViewListSimpleAdapter viewListAdapter = new ViewListSimpleAdapter(this, 
        		data, 
        		R.layout.list_item, 
        		new String[] { SMS_TEXT, TIMESTAMP }, 
        		new int[] { R.id.main_text, R.id.sub_text}, 
        		smsStatuses);
        listView.setAdapter(viewListAdapter);

        // Set report handler
        mReport.addHandler(this);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStatusChanged(SmsKey key) {
        // runOnUiThread puts the rebuild on the UI thread, or runs it at once if already there.
        // The screen is rebuilt from the current Report rather than patched.
        runOnUiThread(new Runnable() {
			
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					recreate();
				} else {
					// Before Honeycomb there is no recreate(), so the same intent is restarted and
					// this instance is finished.
					startActivity(getIntent());
					finish();
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with addHandler in onCreate, so the Report singleton stops calling back into a
		// destroyed activity.
		mReport.removeHandler(this);
		super.onDestroy();
	}
	
	private class GroupListOnItemClickListener implements OnItemClickListener {
		private GroupListActivity groupListActivity;
		
		public GroupListOnItemClickListener(GroupListActivity activity) {
			groupListActivity = activity;
		}

		public void onItemClick(AdapterView<?> parent, View view, int whichItem, long id) {
			// The row position is used directly as an index into mGroupSettings, which relies on
			// the list having no header rows.
			GroupSettings item = mGroupSettings.get(whichItem);
			final Intent intentNumberListActivity = new Intent(groupListActivity, NumberListActivity.class);
			intentNumberListActivity.putExtra(NumberListActivity.SMS_ID_KEY, item.getSmsId());
			List<String> msisdnList = item.getMsisdnList();
			// Sent as a String[] because NumberListActivity casts NUMBER_LIST_KEY to String[].
			intentNumberListActivity.putExtra(NumberListActivity.NUMBER_LIST_KEY, 
					msisdnList.toArray(new String[msisdnList.size()]));
			startActivity(intentNumberListActivity);
		}
	}

	/**
	 * Look for the Date of last SMS status change among all the numbers that receive certain SMS message.
	 * Returns NULL if SMS status was not found for some of the numbers
	 * @param smsNumbers - numbers that receive certain SMS 
	 * @param smsId - unique ID of SMS
	 * @return - Date of last status change or NULL
	 */
    private Date getLastChangeTime(String smsId, List<String> smsNumbers) {
		// Starting at Long.MIN_VALUE means the first status always replaces it. An empty number
		// list returns Date(Long.MIN_VALUE), not null. Example: changes at 10:00 and 10:05 give
		// 10:05.
		Date lastChanged = new Date(Long.MIN_VALUE);
		for (String number: smsNumbers) {
			SmsSendStatus smsStatus = mReport.getStatus(smsId, number);
			if (null == smsStatus) {
				lastChanged = null;
				break;
			}
			Date statusLastChanged = smsStatus.getLastChangeTime();
			lastChanged = lastChanged.compareTo(statusLastChanged) < 0 ? statusLastChanged : lastChanged;
		}
		return lastChanged;
    }
    
    /**
     * Returns the common status for numbers that receive certain SMS message.
     * Numbers without a known status are skipped.
     * @param smsId - unique ID of SMS
     * @param smsNumbers - numbers that receive certain SMS
     * @return Error if at least one of numbers' sending was unsuccessful,
     * otherwise the last found Unknown, SentWaitForDelivery or NotYetSent status,
     * otherwise - Delivered
     */
    private SmsSendStatusType getCommonSmsSendStatusType(String smsId, List<String> smsNumbers) {
		// An empty list, or one where no number has a status, yields Delivered. Later non-final
		// statuses overwrite earlier ones. For example, [NotYetSent, Delivered,
		// SentWaitForDelivery] gives SentWaitForDelivery.
		SmsSendStatusType commonStatus = SmsSendStatusType.Delivered;
		for (String number: smsNumbers) {
			SmsSendStatus smsStatus = mReport.getStatus(smsId, number);
			if (null == smsStatus) {
				continue;
			}
			
			switch (smsStatus.getStatus()) {
			// Error wins over everything, so the scan stops here.
			case Error:
				commonStatus = SmsSendStatusType.Error; 
				return commonStatus;
			case Unknown:
			case SentWaitForDelivery:
			case NotYetSent:
				commonStatus = smsStatus.getStatus();
				break;
			}
		}
		return commonStatus;
    }
}
