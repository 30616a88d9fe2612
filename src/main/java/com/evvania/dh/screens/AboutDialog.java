/*
 * Shows an untitled about dialog with the installed app version and a close button. The version is
 * the package manager's versionName for this app's package, formatted into a string resource.
 */
package com.evvania.dh.screens;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvania.dh.R;

public class AboutDialog extends DHDialog {
	private Context mParent;

	public AboutDialog(Context parent) {
		super(parent);
		mParent = parent;
	}

	@Override
	public void init() {
		// The no-title feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		TextView appVersion = findViewById(R.id.version);
		try {
			String name = mParent.getApplicationContext().getPackageName();
			appVersion.setText(String.format(mParent.getString(R.string.str_app_version), 
					mParent.getPackageManager()
							.getPackageInfo(name, 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version text stays as the layout set it and the
			// dialog still opens.
			Log.wtf("Can't get app version", e);
		}
		findViewById(R.id.about_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
