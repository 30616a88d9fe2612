/*
 * Handles a server request carrying a push-messaging sender id. setData must be called before
 * process(), which stores the sender id on the connection. It then writes the connection's
 * registration id into the same request object and returns that object as the response.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.proxy.AnyCmd;
import com.evvania.libadminkit.proxy.CmdGcm;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;

public class PutGcmRegistrationDataCmdProcessor extends AbstractCmdProcessor {
    private CmdGcm mData;

    public PutGcmRegistrationDataCmdProcessor(SessionBeginResponse sessionBeginRsp) {
        super(sessionBeginRsp);
    }

    public void setData(CmdGcm data) {
        mData = data;
    }

    @Override
    public Command process() throws IOException {
        KMSLog.d("SRV_GCM_PUT requested");

        Command cmd = new Command();
        cmd.setCode(Command.SRV_GCM_PUT);
        cmd.setData(putGcmRegistrationData(mData));

        return cmd;
    }

    private AnyCmd putGcmRegistrationData(CmdGcm cmdGcm) {
        String gcmSenderId = cmdGcm.getGcmSenderId();

        Connection c = mSession.getProxy().getConnection();

        // The sender id is set before the registration id is read, so the reply carries whatever
        // the connection reports after the new sender id is in place.
        c.setGcmSenderId(gcmSenderId);

        cmdGcm.setGcmDeviceRegistrationId(c.getGcmRegistrationId());

        return cmdGcm;
    }
}
