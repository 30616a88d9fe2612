/*
 * Applies settings or policies pushed by the server and replies with a hash. The caller sets the
 * command code and data first. The code equal to SRV_POLICY_PUT selects policies-only mode. The
 * request parameters are wrapped in a JSON DTO and read by SettingsAndPolicyReader into a
 * ConnectionStruct that holds the connection's current settings and key info. Policy flags and
 * backup data are then copied back to the connection, and a restore reports DataRestored to the
 * sync strategy.
 */
package com.evvania.libadminkit.cmdprocess;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.ConnectionStruct;
import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.proxy.AnyCmd;
import com.evvania.libadminkit.proxy.CmdHash;
import com.evvania.libadminkit.proxy.CmdPar;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.ParamParams;
import com.evvania.libadminkit.proxy.SessionBeginResponse;
import com.evvania.libadminkit.settings.SettingsAndPolicyReader;

import java.io.IOException;

public class PutSettingsPolicyCmdProcessor extends AbstractCmdProcessor {
    private final GeneralSyncStrategy mSyncStrategy;
    private int mCode;
    private AnyCmd mData;

    public PutSettingsPolicyCmdProcessor(GeneralSyncStrategy syncStrategy, SessionBeginResponse sessionBeginRsp) {
        super(sessionBeginRsp);

        mSyncStrategy = syncStrategy;
    }

    public void setCode(int value) {
        mCode = value;
    }

    public void setData(AnyCmd data) {
        mData = data;
    }

    /**
     * Both IOException and DataTransferObjectException are rethrown as a CommandProcessException
     * with the same message.
     */
    @Override
    public Command process() throws CommandProcessException {
        Command cmd = new Command();
        cmd.setCode(mCode);

        try {
            cmd.setData(putSettingsAndPolicies(mData, mCode == Command.SRV_POLICY_PUT));
        } catch (IOException e) {
            throw new CommandProcessException("Failed to put settings/policies", e);
        } catch (DataTransferObjectException e) {
            throw new CommandProcessException("Failed to put settings/policies", e);
        }

        return cmd;
    }

    private CmdHash putSettingsAndPolicies(AnyCmd data, boolean isPoliciesOnly) throws IOException, DataTransferObjectException {
        // The data must be a CmdPar. Any other AnyCmd fails at this cast with a
        // ClassCastException, which is not caught in process().
        ParamParams params = ((CmdPar) data).getParameters();

        JsonDataTransferObject dto = JsonDataTransferObject.from(params);

        ConnectionStruct cs = new ConnectionStruct();

        Connection conn = mSession.getProxy().getConnection();

        // The struct is given the connection's own settings and key-info objects, so whatever the
        // reader writes through these fields lands on those objects.
        cs.settings = conn.getSettings();
        cs.keyInfo = conn.getKeyInfo();

        CmdHash hash = new SettingsAndPolicyReader(cs, isPoliciesOnly).readFromDto(dto);

        // Policy flags are copied to the connection only in policies-only mode.
        if (isPoliciesOnly) {
            conn.setPolicies(cs.policyFlags);
        }

        // A non-null backupData from the reader is stored on the connection, and a data-restored
        // state is reported.
        if (cs.backupData != null) {
            conn.setBackupData(cs.backupData);
            mSyncStrategy.reportStatus(AsyncState.DataRestored);
        }

        return hash;
    }
}
