/*
 * Lists each phone number of one SMS with a text label for its send status, colored by
 * ViewListSimpleAdapter. The SMS id and the numbers arrive as intent extras, and statuses are read
 * from the shared Report. The activity registers as a Report handler, so any status change
 * rebuilds the screen on the UI thread. The handler is removed in onDestroy so the Report stops
 * calling a destroyed activity.
 */
package com.evvania.dh.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.dh.R;
import com.evvania.dh.adminkit.Report;
import com.evvania.dh.adminkit.Report.SmsKey;
import com.evvania.dh.adminkit.ReportHandler;
import com.evvania.dh.adminkit.SmsSendStatus;
import com.evvania.dh.adminkit.SmsSendStatusType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NumberListActivity extends Activity implements ReportHandler {
	
	private static final String NUMBER = "number";
	private static final String STATUS = "status";
	/**
	 * These are extra keys a caller must set: SMS_ID_KEY holds a String and NUMBER_LIST_KEY a
	 * String array. GroupListActivity fills both.
	 */
	public static final String SMS_ID_KEY = "SMS_ID";
	public static final String NUMBER_LIST_KEY = "NUMBER_LIST";
	
	private Report mReport; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReport = Report.getInstance();
		
        setContentView(R.layout.number_list);
        ListView listView = findViewById(R.id.number_list);
        final TextView header = findViewById(R.id.number_list_header);
        header.setText(getResources().getString(R.string.number_list_header));
        // The shared number_list layout has a resend button that this screen does not use.
        findViewById(R.id.resend_button).setVisibility(View.GONE);
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        
        // Missing extras stop the activity with an exception instead of showing an empty list.
        if (null == bundle ||
        		null == bundle.get(SMS_ID_KEY) ||
        		null == bundle.get(NUMBER_LIST_KEY)) {
        	throw new IllegalArgumentException("List of numbers or SMS Id was not mentioned for Number list activity");
        }

        String smsId = (String)bundle.get(SMS_ID_KEY);
        String[] numberList = (String[])bundle.get(NUMBER_LIST_KEY);
        
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        List<SmsSendStatusType> smsStatuses = new ArrayList<SmsSendStatusType>();
        for (int i = 0; i < numberList.length; i++) {
        	SmsSendStatus smsStatus = mReport.getStatus(smsId, numberList[i]);
        	// Numbers with no status in the Report get no row. Rows and statuses are appended
        	// together, so position i in both lists describes the same number; for example,
        	// numbers [A, B, C] with no status for B give rows A and C at positions 0 and 1.
        	if (smsStatus != null) {
        		HashMap<String, String> item = new HashMap<String, String>();
            	item.put(NUMBER, numberList[i]);
            	item.put(STATUS, getSmsStatusText(smsStatus.getStatus()));
            	data.add(item);
            	smsStatuses.add(smsStatus.getStatus());
        	}
        }
        ViewListSimpleAdapter viewListAdapter = new ViewListSimpleAdapter(this, 
        		data, 
        		R.layout.list_item, 
        		new String[] { NUMBER, STATUS }, 
        		new int[] { R.id.main_text, R.id.sub_text }, 
        		smsStatuses);
        listView.setAdapter(viewListAdapter);
        
        // Set report handler
        mReport.addHandler(this);
	}
	
	@Override
	protected void onDestroy() {
		mReport.removeHandler(this);
		super.onDestroy();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStatusChanged(SmsKey key) {
        runOnUiThread(new Runnable() {
			
			public void run() {
				// recreate() exists from Honeycomb on. Older versions restart by launching the
				// same intent, which keeps the extras, and finishing this instance.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					recreate();
				} else {
					startActivity(getIntent());
					finish();
				}
			}
		});
	}
	
	private String getSmsStatusText(SmsSendStatusType smsStatus) {
		int textSmsStatusId;
		switch (smsStatus) {
		case Unknown:
			textSmsStatusId = R.string.sms_status_unknown;
			break;
			
		case NotYetSent:
			textSmsStatusId = R.string.sms_status_not_yet_send;
			break;
			
		case SentWaitForDelivery:
			textSmsStatusId = R.string.sms_status_sent_wait_for_delivery;
			break;

		case Delivered:
			textSmsStatusId = R.string.sms_status_delivered;
			break;
			
		case Error:
			textSmsStatusId = R.string.sms_status_error;
			break;

		default:
			throw new IllegalArgumentException("Undefined SMS status");
		}
		return getResources().getString(textSmsStatusId);
	}
}
