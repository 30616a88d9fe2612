/*
 * Yields no command: process returns null, and sendResult makes no server call and returns a
 * response built locally around null.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.NextCommandAwareResponse;
import com.evvania.libadminkit.proxy.NextCommandAwareResponseImpl;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;

public class FinalCmdProcessor extends AbstractCmdProcessor {

	public FinalCmdProcessor(SessionBeginResponse session) {
		super(session);
	}
	@Override
	public Command process() throws CommandProcessException {
		
		// The caller gets no command to send from this processor.
		return null;
	}

	@Override
	public NextCommandAwareResponse sendResult(Command aCmd) throws IOException {

		return new NextCommandAwareResponseImpl(null);
	}
}
