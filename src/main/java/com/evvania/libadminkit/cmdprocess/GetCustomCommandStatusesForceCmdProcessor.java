/*
 * Answers a forced request for custom command statuses by filling the statuses of the requested
 * ids into the request data object and sending it back. setData must be called before process, and
 * process before sendResult. process records which ids got a status, and sendResult uses that list
 * to remove those statuses from local storage once the server reply reports no error.
 */
package com.evvania.libadminkit.cmdprocess;

import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.proxy.AnyCmd;
import com.evvania.libadminkit.proxy.CmdCustomCommandStatuses;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.NextCommandAwareResponse;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetCustomCommandStatusesForceCmdProcessor extends AbstractCmdProcessor {

    private CmdCustomCommandStatuses mData;
    /**
     * Ids whose statuses went into the reply; getCustomCommandsStatuses fills this list and
     * sendResult reads it.
     */
    private final List<String> mSentIds = new ArrayList<>();

    public GetCustomCommandStatusesForceCmdProcessor (SessionBeginResponse aSession) {
        super (aSession);
    }

    public void setData (CmdCustomCommandStatuses aData) {
        mData = aData;
    }

    @Override
    public Command process () throws IOException {

        KMSLog.d("SRV_CC_STATUS_FORCE_GET requested");

        Command command = new Command();
        command.setCode(Command.SRV_CC_STATUS_FORCE_GET);
        command.setData(getCustomCommandsStatuses());
        return command;
    }

    @Override
    public NextCommandAwareResponse sendResult (Command aCmd) throws IOException {
        NextCommandAwareResponse response = super.sendResult(aCmd);
        // On an error reply, the statuses stay in storage.
        if (response.getError().isOk()) {
            for (String id : mSentIds) {
                //remove status at KMS storage only if it was really send to KSC
                LibAdminKit.getInstance().getCustomCommandStatusesStorage().removeStatus(id);
            }
        }
        return response;
    }

    private AnyCmd getCustomCommandsStatuses () {

        Map<String, CustomCommandStatus> statuses = mSession.getProxy().getConnection()
                .getCustomCommandStatuses();
        // The request object itself is returned, filled in place, so with a null or empty status
        // map it goes back unchanged.
        CmdCustomCommandStatuses result = mData;
        if (null != statuses && false == statuses.isEmpty()) {
            List<String> requestedIds = mData.getCustomCommandRequestedIds();
            List<CustomCommandStatus> requestedStatuses = new ArrayList<>();
            // Ids with no known status are skipped; for example, requested ids a and b with only b
            // known give a reply with b's status and b as the only sent id.
            for (String id : requestedIds) {
                CustomCommandStatus status = statuses.get(id);
                if (null != status) {

                    // Removed from storage by sendResult, once the server has taken the result.
                    mSentIds.add(id);

                    requestedStatuses.add(status);
                }
            }
            mData.setStatuses(requestedStatuses);
        }

        return result;
    }
}
