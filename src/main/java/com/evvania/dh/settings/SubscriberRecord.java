/*
 * One send unit produced by iterating SendSettings: a single recipient number together with the
 * message text and SMS id of the group it came from.
 */
package com.evvania.dh.settings;

/**
 * The clean object that contains subscriber data
 */
public class SubscriberRecord
{

	private String mText;
	private String mNumber;
	private String mSmsId;

	public SubscriberRecord(String text, String number, String smsId)
	{
		mText = text;
		mNumber = number;
		mSmsId = smsId;
	}

	public String getText()
	{
		return mText;
	}

	public String getNumber()
	{
		return mNumber;
	}

	public String getSmsId()
	{
		return mSmsId;
	}
}
