/*
 * Holds one SMS task as it arrives from synchronization: its id, message body and recipient
 * numbers. It is Serializable so it can be stored inside SendSettings, and the list reference is
 * kept as passed, not copied.
 */
package com.evvania.dh.settings;

import java.io.Serializable;
import java.util.List;

public class GroupSettings implements Serializable
{

	private String mSmsId;
	private String mText;
	private List<String> mMsisdnList;

	public GroupSettings(String smsId, String text, List<String> msisdnList)
	{
		mSmsId = smsId;
		mText = text;
		mMsisdnList = msisdnList;
	}

	public String getSmsId()
	{
		return mSmsId;
	}

	public String getText()
	{
		return mText;
	}

	public List<String> getMsisdnList()
	{
		return mMsisdnList;
	}

	@Override
	public String toString()
	{
		return "GroupSettings{" +
				"mSmsId='" + mSmsId + '\'' +
				", mText='" + mText + '\'' +
				", mMsisdnList=" + mMsisdnList +
				'}';
	}
}
