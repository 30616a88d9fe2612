/*
 * Base dialog that applies the shared app style and leaves building the content to init().
 */
package com.evvania.dh.screens;

import android.app.Dialog;
import android.content.Context;

import com.evvania.dh.R;

public abstract class DHDialog extends Dialog {

	public DHDialog(Context context) {
		super(context, R.style.KMSDialog);
	}

	public abstract void init();
}
