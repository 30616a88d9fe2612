/*
 * Builds Android intents for common actions: installing an APK file, uninstalling a package,
 * opening a URI, asking for device admin rights, and adding the new-task flag when starting from a
 * context that is not an activity.
 */
package com.dorrarex.components.utils;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Intents {
	private static final String ANDROID_PACKAGE_MIME = "application/vnd.android.package-archive";

	public static Intent installApk(File file) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), ANDROID_PACKAGE_MIME);

		return intent;
	}

	public static Intent removeApplication(String packageName) {
		final Intent intent = new Intent(Intent.ACTION_DELETE);
		// The data URI takes the form package:<name>, which tells ACTION_DELETE which app to
		// remove.
		intent.setData(Uri.fromParts("package", packageName, null));

		return intent;
	}

	public static Intent addActivityNewTaskIfNeeded(Context context, Intent intent) {
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK; the given intent is changed in place and returned.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		return intent;
	}

	public static Intent viewUri(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	public static Intent requestDeviceAdmin(ComponentName deviceAdmin, String message) {
		return new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
				.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin)
				.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, message);
	}

	private Intents(){}
}
