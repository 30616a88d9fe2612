/*
 * Handles a server request that delivers SMS info records. setData must be called first. process()
 * appends the records to the settings' smsInfos collection and replies with an SRV_SMS_PUT command
 * that has no data.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.proxy.CmdSms;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.util.Arrays;

public class PutSmsCmdProcessor extends AbstractCmdProcessor {
    private CmdSms mData;

    public PutSmsCmdProcessor(SessionBeginResponse sessionBeginRsp) {
        super(sessionBeginRsp);
    }

    public void setData(CmdSms data) {
        mData = data;
    }

    @Override
    public Command process() throws CommandProcessException {
        KMSLog.d("Got srv sms put 7");
        // Records are added to what is already stored, not used to replace it.
        mSession.getProxy().getConnection().getSettings().smsSettings.smsInfos.addAll(Arrays.asList(mData.getSmsInfos()));

        KMSLog.d("Sms info got : " + Arrays.toString(mData.getSmsInfos()));

        Command cmd = new Command();
        cmd.setCode(Command.SRV_SMS_PUT);
        cmd.setData(null);

        return cmd;
    }
}
