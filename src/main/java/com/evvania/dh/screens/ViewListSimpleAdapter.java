/*
 * SimpleAdapter that also colors each row's sub_text by an SMS send status taken from a parallel
 * list.
 */
package com.evvania.dh.screens;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evvania.dh.R;
import com.evvania.dh.adminkit.SmsSendStatusType;

import java.util.List;
import java.util.Map;

public class ViewListSimpleAdapter extends SimpleAdapter {
	
    /**
     * This list must have a status for every data row at the same position; getView indexes it by
     * row position, so a shorter list throws.
     */
    private List<SmsSendStatusType> mSmsStatuses;
    private final Resources mResources;

    public ViewListSimpleAdapter(Context context, 
    		List<? extends Map<String, ?>> data,
    		int resource, 
    		String[] from, 
    		int[] to,
    		List<SmsSendStatusType> smsStatuses) {
        super(context, data, resource, from, to);
        mSmsStatuses = smsStatuses;
        mResources = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // SimpleAdapter first binds the map values to the text views, and the status color is then
        // applied over that.
        View view = super.getView(position, convertView, parent);

        if (view != null) {
            TextView textView = view.findViewById(R.id.sub_text);
            textView.setTextColor(getSmsStatusColor(mSmsStatuses.get(position)));
        }

        return view;
    }

    private int getSmsStatusColor(SmsSendStatusType smsStatus) {
		int colorId;
		// Unknown, Delivered and Error have their own colors; NotYetSent, SentWaitForDelivery and
		// any other status share the default color.
		switch (smsStatus) {
		case Unknown:
			colorId = R.color.sms_send_status_unknown;
			break;
		case Delivered:
			colorId = R.color.sms_send_status_delivered;
			break;
		case Error:
			colorId = R.color.sms_send_status_error;
			break;
		default:
			colorId = R.color.sms_send_status_default;
			break;
		}
		return mResources.getColor(colorId);
	}

}
