/*
 * Progress dialog that shows a message, a progress bar and a "done/total" counter, with a button
 * that cancels the dialog.
 */
package com.evvania.dh.screens;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvania.dh.R;

public class SyncAndSendProgressDialog extends Dialog {

	private ProgressBar mProgressBar;
	private TextView mSyncMessage;
	private TextView mSyncStatus;
	private Button mSyncCancelButton;

	public SyncAndSendProgressDialog(Context context) {
		super(context, R.style.KMSDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync);
		findViews();
		mSyncCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() also dismisses the dialog and notifies any cancel listener the owner
				// set.
				cancel();
			}
		});
	}

	/**
	 * The views exist only after onCreate, which runs when the dialog is first created or shown.
	 * Until then the setters below do nothing and getMax returns 0.
	 */
	private void findViews() {
		mProgressBar = findViewById(R.id.sync_progress);
		mSyncMessage = findViewById(R.id.sync_message);
		mSyncStatus = findViewById(R.id.sync_status);
		mSyncCancelButton = findViewById(R.id.sync_button);
	}
	
	public void setProgress(int value) {
		if (mProgressBar != null) {
			mProgressBar.setProgress(value);
			if (mSyncStatus != null) {
				// The counter text is the value and the max joined by a slash; for example,
				// setMax(20) then setProgress(5) shows 5/20.
				mSyncStatus.setText(value + "/" + mProgressBar.getMax());
			}
		}
	}
	
	public void setMax(int value) {
		if (mProgressBar != null) {
			mProgressBar.setMax(value);
		}
	}
	
	public int getMax() {
		if (mProgressBar != null) {
			return mProgressBar.getMax();
		}
		return 0;
	}

	public void setMessage(CharSequence message) {
		if (mSyncMessage != null) {
			mSyncMessage.setText(message);
		}
	}
}
