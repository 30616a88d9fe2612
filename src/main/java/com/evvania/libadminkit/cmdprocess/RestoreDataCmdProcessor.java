/*
 * Builds the restore-data command from the backup held by the session proxy's connection. The
 * command gets code SRV_RESTOREDATA_GET and carries the backup as base64 text. If the connection
 * has no backup, it carries an empty CmdRestoreData instead.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.BackupData;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.proxy.CmdRestoreData;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

public class RestoreDataCmdProcessor extends AbstractCmdProcessor {

    public RestoreDataCmdProcessor(SessionBeginResponse sbr) {
        super(sbr);
    }

    @Override
    public Command process() throws CommandProcessException {

        Command cmd = new Command();
        cmd.setCode(Command.SRV_RESTOREDATA_GET);

        Connection connection = mSession.getProxy().getConnection();
        BackupData backupData = connection.getBackupData();
        KMSLog.d("Backup", "Backup data from connection = " + backupData);

        CmdRestoreData restoreData = new CmdRestoreData();
        // A missing backup does not fail the command: the data field is simply left unset.
        if (backupData != null) {
            String base64 = backupData.getBase64EncodedData();
            restoreData.setData2Save(base64);
        }

        cmd.setData(restoreData);

        return cmd;
    }
}
