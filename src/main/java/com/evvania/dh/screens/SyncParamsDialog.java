/*
 * Edits and stores the synchronization host, port and period. init() fills the fields from
 * SyncParamsStorage, and a filter limits what can be typed into the host field. The OK listener
 * validates the host and then the port, stores the values and asks the application to set up the
 * sync period again. Cancel restores the stored values before closing.
 */
package com.evvania.dh.screens;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrarex.components.utils.CharUtils;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.dh.R;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.dh.settings.sync.SyncPeriod;
import com.evvania.dh.settings.sync.SynchronizationParams;

public class SyncParamsDialog extends DHDialog {

	/**
	 * This is the highest port number, since ports are 16-bit; valid ports run from 1 to 65535.
	 */
	private static final int MAX_PORT = 65535;
	
	private EditText mEditHost;
	private EditText mEditPort;
	private Spinner mSyncPeriod;
	private TextView mErrorMsg;
	
	public SyncParamsDialog(Context context) {
		super(context);
	}

	@Override
	public void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sync_params_dialog);
		SynchronizationParams syncParams = SyncParamsStorage.getInstance().getSyncParams();
		
		mErrorMsg = findViewById(R.id.dialog_error);

		mEditHost = findViewById(R.id.host);
		mEditHost.setText(syncParams.getHost());
		mEditHost.setFilters(new InputFilter[] {new HostNameInputFilter()} );
		
		mEditPort = findViewById(R.id.port);
		mEditPort.setText("" + syncParams.getPort());

		mSyncPeriod = findViewById(R.id.sync_period);
        ArrayAdapter<CharSequence> periodsAdapter = ArrayAdapter.createFromResource(
                getContext(), R.array.sync_periods, android.R.layout.simple_spinner_item);
        mSyncPeriod.setAdapter(periodsAdapter);
        // Spinner positions are matched to SyncPeriod ordinals here and on save, so the order of
        // the sync_periods array must follow the enum order.
        mSyncPeriod.setSelection(syncParams.getPeriod().ordinal());

		findViewById(R.id.dialog_ok).setOnClickListener(new SaveClickListener());
		findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View db) {
				// The dialog is reused: the next open shows the stored values with no error.
				SynchronizationParams stored = SyncParamsStorage.getInstance().getSyncParams();
				mEditHost.setText(stored.getHost());
				mEditPort.setText("" + stored.getPort());
				mSyncPeriod.setSelection(stored.getPeriod().ordinal());
				mErrorMsg.setVisibility(View.GONE);
				dismiss();
			}
		});		
	}

	private class HostNameInputFilter implements InputFilter {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// An empty replacement (a deletion) is always accepted. Returning "" drops the whole
			// inserted text, and null keeps it. Text inserted at the start must begin with a
			// letter or digit, so typing "-a" into an empty field is rejected; every other
			// character must pass one of the two CharUtils checks.
			if (start != end) {
				if (dstart == 0 && !CharUtils.isEnglishLetterOrDigit(source.charAt(start))) {
					return "";
				}
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (!CharUtils.isEnglishLetterOrDigit(c) && 
							!CharUtils.isValidHostnameSymbol(c)) {
						return "";
					}
				}
			}
			return null;
		}
		
	}

	
	private class SaveClickListener implements View.OnClickListener {

		public void onClick(View v) {
			boolean isValidInput = true;
			Integer port = null;
			String host = mEditHost.getText().toString();
			// The host is checked first, and the port is checked only when the host passes, so at
			// most one error message shows at a time.
			if (!StringUtils.isValidHostname(host)) {
				mErrorMsg.setText(getContext().getResources().getString(R.string.invalid_host));
				isValidInput = false;
			} else {
				String portStr = mEditPort.getText().toString();
				if (TextUtils.isEmpty(portStr)) {
					mErrorMsg.setText(getContext().getResources().getString(R.string.invalid_port));
					isValidInput = false;
				} else {
					try {
						port = Integer.valueOf(portStr);
					} catch (NumberFormatException e) {
						// too many digits to fit an int
						port = null;
					}
					// A null port covers non-numeric or overflowing text. For example, "70000" and
					// "0" fail the range check, while "080" parses to 80 and passes.
					if (port == null || port.intValue() < 1 || port.intValue() > MAX_PORT) {
						mErrorMsg.setText(getContext().getResources().getString(R.string.invalid_port));
						isValidInput = false;
					} 
				}
			}
			
			if (isValidInput) {
				SyncPeriod selectedItem = SyncPeriod.getByOrdinal(mSyncPeriod.getSelectedItemPosition());
				// Storage is updated before the application sets up the sync period again.
				SyncParamsStorage.getInstance().updateSettings(host, port, selectedItem);
				((DeploymentHelperApplication) getContext().getApplicationContext()).setUpSyncPeriod();
				mErrorMsg.setVisibility(View.GONE);
				dismiss();
			} else {
				mErrorMsg.setVisibility(View.VISIBLE);
			}
		}

	}
}
