/*
 * Base for processors that each build one reply Command from a session and send it back to the
 * server. Subclasses supply process(). sendResult posts the reply through the session's proxy
 * under its session id, and formatTime renders dates for reply fields as GMT text in the
 * YYYY-MM-DDTHH:MM:SSZ form.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.NextCommandAwareResponse;
import com.evvania.libadminkit.proxy.PutResultResponse;
import com.evvania.libadminkit.proxy.ServerConnectionException;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class AbstractCmdProcessor {

	/**
	 * Session shared with subclasses; it supplies the proxy, its connection and the session id.
	 */
	protected final SessionBeginResponse mSession;

	protected AbstractCmdProcessor(SessionBeginResponse session) {
		mSession = session;
	}
	
	public abstract Command process() throws IOException;

	public NextCommandAwareResponse sendResult(Command aCmd) throws IOException {

		try {
			PutResultResponse result = 
					mSession.getProxy().putResult(mSession.getSessionId(), aCmd);

			// A null reply means the put did not complete, so the connection is told to die before
			// the exception is thrown.
			if (null == result) {

				KMSLog.d("PutResult failed");

				mSession.getProxy().getConnection().die();
				throw new CommandProcessException("Put result response is null");
			}

			return result; 

		} catch (ServerConnectionException e) {
			// Connection failures surface as CommandProcessException, the same type as the
			// null-reply case.
			throw new CommandProcessException("Failed to put result", e);
		}
	}
	
	protected static String formatTime(Date time) {

		String res = "";

		// A null date and the epoch value 0 both mean no time is known, and both give an empty
		// string.
		if (null == time) {
			return res;
		}
		if (time.getTime() == 0) {
			return res;
		}

		// Fields are read in GMT, so the trailing Z in the output holds.
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.setTime(time);

		StringBuffer buf = new StringBuffer();

		int year = c.get(Calendar.YEAR);
		// Calendar months count from 0, so January becomes 1 and is then padded to "01".
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);

		// (YYYY-MM-DDTHH:MM:SSZ)
		buf.append(year).append('-');
		if (month < 10) buf.append('0');
		buf.append(month).append('-');
		if (day < 10) buf.append('0');
		buf.append(day).append('T');

		if (hour < 10) buf.append('0');
		buf.append(hour).append(':');

		if (minute < 10) buf.append('0');
		buf.append(minute).append(':');

		if (second < 10) buf.append('0');
		buf.append(second).append('Z');

		res = buf.toString();

		return res;
	}
}
