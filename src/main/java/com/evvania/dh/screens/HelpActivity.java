/*
 * Shows the help screen, an HTML page read from a raw resource and loaded into a WebView with
 * JavaScript turned on.
 */
package com.evvania.dh.screens;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvania.dh.R;
import com.evvania.kmsshared.Utils;

/**
 * Help Activity to show user applications step by step 
 */
public class HelpActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);
        
        WebView myWebView = findViewById(R.id.WebView01);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        String htmlData = Utils.loadResourceAsString(R.raw.dh_main, HelpActivity.this);
        // With a null base URL, relative links and resources in the page have no base to resolve
        // against.
        myWebView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
    }



	@Override
	protected synchronized void onPause() {	
		super.onPause();
	}
}
