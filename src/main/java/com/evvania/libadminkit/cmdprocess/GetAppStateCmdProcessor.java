/*
 * Reads the application state from the session's connection and returns it as an SRV_APPSTATE_GET
 * reply. The state flags and the base record count are copied as they are, the four times go
 * through formatTime, and a Base64 hash of a checksum over the state's serialized form is
 * attached.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.libadminkit.AppStateInfo;
import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.Util;
import com.evvania.libadminkit.proxy.AnyCmd;
import com.evvania.libadminkit.proxy.CmdAppState;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.SessionBeginResponse;
import com.evvania.libadminkit.proxy.XMLParserHelper;

import java.io.IOException;

public class GetAppStateCmdProcessor extends AbstractCmdProcessor {

	public GetAppStateCmdProcessor(SessionBeginResponse session) {
		super(session);
	}

	@Override
	public Command process() throws CommandProcessException {
		Command command = new Command();
		command.setCode(Command.SRV_APPSTATE_GET);
		try {
			command.setData(getAppState());
		} catch (IOException e) {
			// Read failures surface from process as CommandProcessException.
			throw new CommandProcessException("Failed to read app state", e);
		}
		return command;
	}

	private AnyCmd getAppState() throws IOException {
		CmdAppState state = new CmdAppState();
		
		AppStateInfo info = mSession.getProxy().getConnection().getAppStateInfo();
		
		state.setStateApp(info.getStateApp());
		state.setStateRTP(info.getStateRTP());
		// Unset times, null or 0, become empty strings in the reply.
		state.setBasesDate(formatTime(info.getBasesTime()));
		state.setBasesInstallDate(formatTime(info.getBasesInstallTime()));
		state.setLastFullScan(formatTime(info.getLastScanTime()));
		state.setLastUpdateTime(formatTime(info.getLastUpdateTime()));
		state.setBasesRecords(info.getBasesRecords());
		
		//########################
		// compute hash sum
		//########################
		int accum = 0;
		// Only this one block is hashed, starting from an accumulator of 0.
		accum = CRC.countCRC32WithCRC(info.serializeForHash(), accum);
		byte[] array = XMLParserHelper.getIntAsByteArray(accum);
		String hash = Util.encodeToBase64(array, 0, array.length, 0);

		state.setHash(hash);

		
		return state;
	}
}
