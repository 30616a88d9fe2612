/*
 * Answers the certificate request with a Command that carries only the SRV_STATUS_CERT code and no
 * payload data.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.libadminkit.proxy.CmdCert;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

public class CertCmdProcessor extends AbstractCmdProcessor {

	public CertCmdProcessor(SessionBeginResponse session) {
		super(session);
	}

	private CmdCert mData;
	
	public void setData(CmdCert data) {
		mData = data;
	}
	
	@Override
	public Command process() throws CommandProcessException {
		
		Command command = new Command();
		command.setCode(Command.SRV_STATUS_CERT);
		command.setData(null);
		return command;
	}
}
