/*
 * Pushes pending device events and SMS status reports to the server through the session proxy.
 * process first sends events in batches, if the connection has an event reader, and then sends the
 * SMS report, if one is pending. It returns null, and sendResult always answers with an
 * SRV_NO_COMMANDS command. Call setEventTypes before process whenever events may qualify, since
 * sendEvents looks up type names in mEventTypes.
 */
package com.evvania.libadminkit.cmdprocess;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.AKEvents;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.EventReader;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.SmsReport;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.proxy.CmdSmsStatus;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.EventInfo;
import com.evvania.libadminkit.proxy.NextCommandAwareResponse;
import com.evvania.libadminkit.proxy.NextCommandAwareResponseImpl;
import com.evvania.libadminkit.proxy.Proxy;
import com.evvania.libadminkit.proxy.PutEventsResponse;
import com.evvania.libadminkit.proxy.ServerConnectionException;
import com.evvania.libadminkit.proxy.SessionBeginResponse;
import com.evvania.libadminkit.proxy.SmsStatusChangedResponse;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

public class SendEventsCmdProcessor extends AbstractCmdProcessor  {
	
	/**
	 * Caps each putEvents call at ten events; only events that pass the filter count.
	 */
	private static final int MAX_EVENTS_PER_CALL = 10;
	/**
	 * Pause between consecutive batches, in milliseconds (one second).
	 */
	private static final int MIN_EVENTS_REQUEST_PERIOD = 1 * 1000;
	
	private Map<Integer, String> mEventTypes;
	
	public void setEventTypes(Map<Integer, String> eventTypes) {
		mEventTypes = eventTypes;
	}

	public SendEventsCmdProcessor(GeneralSyncStrategy strategy, SessionBeginResponse sbr) {
		super(sbr);
	}
	
	@Override
	public Command process() throws IOException {
		KMSLog.d("SRV_NO_COMMANDS requested");
		Connection connection = mSession.getProxy().getConnection();
		EventReader events = connection.getEvents();
		// ServerConnectionException and InterruptedException are wrapped in
		// CommandProcessException; other IOExceptions propagate unchanged.
		if (events != null) {
			try {
				sendEvents();
			} 
			catch (ServerConnectionException e) {
				throw new CommandProcessException("Failed to send events: connection error", e);
			} 
			catch (InterruptedException e) {
				throw new CommandProcessException("Failed to send events: interrupted", e);
			}
		}
		SmsReport smsReport = connection.getSmsReport();
		if (smsReport != null && !smsReport.isEmpty()) {
			sendSmsReport();
		}
		return null;
	}
	
	@Override
	public NextCommandAwareResponse sendResult(Command command) throws IOException {
		Command nextCommand = new Command();
        // The incoming command is ignored; the next command is always SRV_NO_COMMANDS with no
        // data.
        nextCommand.setData(null);
        nextCommand.setCode(Command.SRV_NO_COMMANDS);
        return new NextCommandAwareResponseImpl(nextCommand);
	}

	private void sendSmsReport() throws IOException {
		Proxy proxy = mSession.getProxy();
		SmsReport smsReport = proxy.getConnection().getSmsReport();
		if (smsReport != null && !smsReport.isEmpty()) {
			CmdSmsStatus params = new CmdSmsStatus();


			CmdSmsStatus.SmsStatus[] statuses = smsReport.getSmsStatuses();
			KMSLog.d("smsStatusChange: reporting statuses " + Arrays.asList(statuses));
			params.setStatuses(statuses);

			SmsStatusChangedResponse res = proxy.smsStatusChanged(mSession.getSessionId(), params);
			// An error in the reply is only logged, not thrown, so process still completes.
			if (res != null && res.getError() != null) {
				KMSLog.d("Error response for sms status change: " + res.getError());
			}
		}
	}

	/**
	 * @return 1 if the events are sent or none of them may be sent, 0 if there is no event or a put fails
	 * @throws IOException 
	 * @throws InterruptedException 
	 */
	private int sendEvents() throws IOException, InterruptedException {
		Connection connection = mSession.getProxy().getConnection();
		EventReader events = connection.getEvents();
		
		if (events != null) {
			// Parameters are read from the same reader by getParameterAsString, so they must be
			// consumed before nextEvent advances it.
			AKEvents.EventHeader event = events.firstEvent();
			if (event == null) {
				return 0;
			}
			do {
				Vector list = new Vector();
				// only events actually added count towards the batch limit
				for (int cnt = 0; cnt < MAX_EVENTS_PER_CALL; ) {
					
					boolean bEvent = false;
					
					// An event qualifies only if its ID lies in [0, KM_EV_INTERNAL), it is
					// subscribed, and it is not already synced.
					if (event.getID() >= 0 && event.getID() < AKEvents.KM_EV_INTERNAL) {
						bEvent = true;
					}
					
					boolean subscribed = connection.getSubscriptions().getFlag(event.getID());
					
					if (bEvent && subscribed && !event.isSync()) {      				

						EventInfo evinfo = new EventInfo();
						
						String[] param = evinfo.getEventBody().getParam();
						int j;
						// Every slot is blanked first, so slots past the last parameter the reader
						// returns (null) stay empty strings.
						for (j = 0; j < param.length; j++) {
							param[j] = "";
						}
						for (j = 0; j < param.length; j++) {
							String s = events.getParameterAsString();
							if (s == null) {
								break;
							}
							param[j] = StringUtils.escapeXml(s);
						}
						
						evinfo.getEventBody().setEventTime(formatTime(new Date(event.getTime())));
						// The ID is the one-based ordinal plus the formatted time, e.g. ordinal 4
						// gives "5 " followed by the time string.
						evinfo.setEventId(String.valueOf(event.getOrdinal() + 1) + " " + evinfo.getEventBody().getEventTime());
						evinfo.getEventBody().setSeverity(event.getSeverity());
						evinfo.getEventBody().setProductName(Settings.KLMOBILE_PRODUCT_NAME);
						evinfo.getEventBody().setProductVersion(Settings.KLMOBILE_PRODUCT_VERSION);
						evinfo.getEventBody().setEventType(mEventTypes.get(event.getID()));
						evinfo.getEventBody().setEventTypeDisplayName(StringUtils.escapeXml(event.getName()));
						evinfo.getEventBody().setEventDesc(StringUtils.escapeXml(event.getDescription()));
						evinfo.getEventBody().setLocId(event.getID() + Settings.LOCID_PRD_BASE);
						
						list.addElement(evinfo);
						cnt++;
					}

					// The reader advances whether or not the event was added; when it runs out,
					// the batch goes out partly filled.
					event = events.nextEvent();
					if (event == null) {
						break;
					}
				}

				// An empty batch means no remaining event qualified; this counts as success, and
				// the sync mark is not moved.
				if (list.size() == 0) {
					KMSLog.d("List is empty\n");
					return 1;
				}

				Proxy proxy = mSession.getProxy();
				PutEventsResponse response = proxy.putEvents(mSession.getSessionId(), list);
				// A null reply or a nonzero error code returns 0 before setSyncToCurrent is
				// called.
				if (response == null) {
					KMSLog.d("Put events failed");
					return 0;
				}
				if (response.getError() != null && response.getError().getCode() != 0) {
					KMSLog.d("Response error code");
					return 0;
				}
				// The sync mark moves only after a successful put.
				events.setSyncToCurrent();
				// A non-null event here has not been examined yet and starts the next batch. For
				// example, 23 qualifying events go out as 10, 10 and 3, with two one-second
				// pauses.
				if (event == null) {
					break;
				}
				Thread.sleep(MIN_EVENTS_REQUEST_PERIOD);

			} while (true);
			return 1;
		}	
		return 0;
	}
}
