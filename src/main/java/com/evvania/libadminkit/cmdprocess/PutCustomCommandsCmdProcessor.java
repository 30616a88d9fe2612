/*
 * Handles a server request that pushes custom commands. setData must be called before process(),
 * which stores the command list on the connection. It then echoes the same request object back as
 * the response, with its statuses cleared.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.proxy.AnyCmd;
import com.evvania.libadminkit.proxy.CmdCustomCommands;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.CustomCommand;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;
import java.util.List;

public class PutCustomCommandsCmdProcessor extends AbstractCmdProcessor {
    private CmdCustomCommands mData;

    public PutCustomCommandsCmdProcessor(SessionBeginResponse sessionBeginRsp) {
        super(sessionBeginRsp);
    }

    public void setData(CmdCustomCommands data) {
        mData = data;
    }

    @Override
    public Command process() throws IOException {
        KMSLog.d("SRV_CC_PUT requested");

        Command cmd = new Command();
        cmd.setCode(Command.SRV_CC_PUT);
        cmd.setData(putCustomCommands(mData));

        return cmd;
    }

    /**
     * The request object is changed in place and returned as the response, so the caller's
     * CmdCustomCommands ends up with null statuses.
     */
    private AnyCmd putCustomCommands(CmdCustomCommands command) {
        List<CustomCommand> customCommands = command.getCustomCommands();

        mSession.getProxy().getConnection().setCustomCommands(customCommands);

        command.setStatuses(null);

        return command;
    }
}
