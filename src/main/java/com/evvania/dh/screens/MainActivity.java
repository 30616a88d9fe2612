/*
 * Runs the start screen. It sets up a dithered, untitled window, and if the stored sync parameters
 * are still the defaults it opens the sync parameters dialog at once. Its button handlers start a
 * sync-and-send task, open the group list, edit the sync parameters, or show help or the about
 * dialog. Sync-and-send is refused with a toast until the parameters differ from the defaults.
 * Dialogs are created by id in onCreateDialog, which calls init() on each new dialog before
 * returning it.
 */
package com.evvania.dh.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.dh.R;
import com.evvania.dh.settings.SendSettings;
import com.evvania.dh.settings.SyncAndSendingTask;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.kmsshared.Utils;

import java.lang.ref.WeakReference;

public class MainActivity extends Activity {
	/**
	 * Dialog ids are passed to showDialog and decoded in onCreateDialog. The toast ids below use a
	 * separate range and are decoded only by showToast.
	 */
	private static final int SYNC_PARAMS_DIALOG = 0;
	private static final int ABOUT_DIALOG = 1;
	private static final int EMPTY_VIEW_LIST_TOAST = 10;
	private static final int SYNC_PARAMS_TOAST = 11;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        prepareBackground();
        
        checkSyncParams();
    }
    
	private boolean isDefaultSyncParams() {
    	return SyncParamsStorage.getInstance().isDefaultParams();
	}
    

    
	private void prepareBackground() {
		Window window = getWindow();
		// The title feature must be removed before setContentView, since requestFeature fails once
		// content has been added.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setFormat(PixelFormat.RGBA_8888);
		window.addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.main);
		findViewById(R.id.root).getBackground().setDither(true);    	
	}
	
	private void checkSyncParams() {
		if (isDefaultSyncParams()) {
			showDialog(SYNC_PARAMS_DIALOG);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity calls onCreateDialog only the first time an id is shown and then reuses that
		// dialog, so init() runs once per dialog.
		DHDialog dialog = null;
		switch (id) {
			case SYNC_PARAMS_DIALOG:
				dialog = new SyncParamsDialog(this);
				break;
	
			case ABOUT_DIALOG:
				dialog = new AboutDialog(this);
				break;
			default:
				throw new IllegalArgumentException("Dialog id " + id + " is not known");
		}
		dialog.init();
		return dialog;
	}
	
	private DeploymentHelperApplication getApp() {
		return (DeploymentHelperApplication)getApplicationContext();
	}
	
	private void showToast(int toastId) {
		String toastText = "";
		switch (toastId) {
		case EMPTY_VIEW_LIST_TOAST:
			toastText = getResources().getString(R.string.view_list_empty_toast_text);
			break;
		case SYNC_PARAMS_TOAST:
			toastText = getResources().getString(R.string.enter_sync_params_toast_text);
			break;
		default:
			throw new IllegalArgumentException("Toast id " + toastId + " is not known");
		}
		
		Toast.makeText(MainActivity.this, toastText, Toast.LENGTH_LONG).show();
	}


    public void syncAndSend(View view) {
		if (isDefaultSyncParams()) {
			showToast(SYNC_PARAMS_TOAST);
			return;
		}		
		
		new SyncAndSendingTask(new WeakReference<Context>(MainActivity.this), new Handler() , true) {
			@Override
			protected void onPostExecute(SendSettings result) {
				super.onPostExecute(result);
				// A null result leaves the application's send settings unchanged.
				if (result != null) {
					Utils.logD("Settings = " + result);
					getApp().setSendSettings(result);
				}
			}
		}.execute((Void)null);	
    }
    
    public void viewList(View view) {
    	// A missing settings object and one with no groups both end in the same toast, because the
    	// group list reads these stored settings.
    	if (getApp().getStoredSendSettings() == null) {
    		showToast(EMPTY_VIEW_LIST_TOAST);
    	} else if (getApp().getStoredSendSettings().getGroupSettings().isEmpty()) {
    		showToast (EMPTY_VIEW_LIST_TOAST);
    	} else {
			final Intent intentGroupListActivity = new Intent(this, GroupListActivity.class);
	    	startActivity(intentGroupListActivity);
    	}
    }

    public void editSyncParams(View view) {
		showDialog(SYNC_PARAMS_DIALOG);
	}
    
    public void showHelp(View view) {
    	Intent intentHelpActivity = new Intent(this, HelpActivity.class);
    	startActivity(intentHelpActivity);
    }

    public void showAbout(View view) {
    	showDialog(ABOUT_DIALOG);
    }
}
