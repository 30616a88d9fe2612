package com.evvania.libadminkit;

import com.evvania.libadminkit.proxy.CmdSmsStatus;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Contains set of sms statuses.
 * 
 */
public class SmsReport implements com.evvania.libadminkit.SerializeableForHash {

	private CmdSmsStatus.SmsStatus[] smsStatuses;
	private boolean isEmpty;

	public void setSmsStatuses(CmdSmsStatus.SmsStatus[] smsStatuses) {
		this.smsStatuses = smsStatuses;
		isEmpty = this.smsStatuses == null || this.smsStatuses.length == 0;
	}

	public CmdSmsStatus.SmsStatus[] getSmsStatuses() {
		return smsStatuses;
	}
	
	public boolean isEmpty() {
		return isEmpty;
	}
	
	@Override
	public byte[] serializeForHash() throws IOException {
		Vector<Object> vecLoadAndStore = new Vector<Object>();
		if (smsStatuses != null) {
			vecLoadAndStore.addAll( Arrays.asList(smsStatuses) );
		}
		return Serializer.commonSerializer( vecLoadAndStore );
	}
}
