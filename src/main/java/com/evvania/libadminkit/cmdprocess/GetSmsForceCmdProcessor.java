/*
 * Answers a server request for the status of specific SMS messages. For each requested id, it
 * looks up the connection's SMS report and uses a placeholder status when the id has no report.
 * The result list keeps the order of the requested ids and goes into the response command. A copy
 * of the array is also published on the app event bus as a ReportsSent event.
 */
package com.evvania.libadminkit.cmdprocess;

import com.dorrarex.components.appevents.AppEventBus;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.proxy.CmdSmsStatus;
import com.evvania.libadminkit.proxy.CmdSmsStatusId;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.ParamError;
import com.evvania.libadminkit.proxy.SessionBeginResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class GetSmsForceCmdProcessor extends AbstractCmdProcessor {
    /**
     * This is the status value given to placeholders for ids that have no stored report.
     */
    private static final int STATUS_UNKNOWN = 0;
    private final AppEventBus mEventBus;

    private CmdSmsStatusId mData;

    public GetSmsForceCmdProcessor(SessionBeginResponse sessionBeginRsp, CmdSmsStatusId data) {
        super(sessionBeginRsp);

        mEventBus = LibAdminKit.getInstance().getEventBus();
        mData = data;
    }

    @Override
    public Command process() throws CommandProcessException {
        KMSLog.d("Got srv sms force get 8");
        Command cmd = new Command();
        cmd.setCode(Command.SRV_SMS_FORCE_GET);

        Collection<CmdSmsStatus.SmsStatusId> ids = mData.getSmsStatusIds();

        KMSLog.d("Get status for " + ids);

        CmdSmsStatus.SmsStatus[] statuses = mSession.getProxy().getConnection().getSmsReport().getSmsStatuses();

        List<CmdSmsStatus.SmsStatus> result = new ArrayList<CmdSmsStatus.SmsStatus>();

        // A duplicate requested id produces a duplicate entry, since every id is looked up
        // independently.
        for (CmdSmsStatus.SmsStatusId id : ids) {
            CmdSmsStatus.SmsStatus statusById = findStatusById(statuses, id);

            if (statusById == null) {
                // A placeholder carries the requested id, true, STATUS_UNKNOWN (0) and a new
                // ParamError.
                statusById = new CmdSmsStatus.SmsStatus(id, true, STATUS_UNKNOWN, new ParamError());
            }

            result.add(statusById);
        }

        KMSLog.d("Result status list = " + result);

        CmdSmsStatus sms = new CmdSmsStatus();

        CmdSmsStatus.SmsStatus[] finalArray = result.toArray(new CmdSmsStatus.SmsStatus[result.size()]);
        sms.setStatuses(finalArray);

        cmd.setData(sms);

        // Listeners get their own copy of the array, so the event does not share the array that
        // was set on the command.
        fireReportsSent(Arrays.copyOf(finalArray, finalArray.length));

        return cmd;
    }

    private void fireReportsSent(final CmdSmsStatus.SmsStatus[] statuses) {
        mEventBus.fireAppEvent(new GeneralSyncStrategy.ReportsSent() {
            @Override
            public CmdSmsStatus.SmsStatus[] getSmsStatuses() {
                return statuses;
            }
        });
    }

    /**
     * The scan does not stop at the first hit, so when several statuses carry the same id, the
     * last one wins. It returns null when none match.
     */
    private CmdSmsStatus.SmsStatus findStatusById(CmdSmsStatus.SmsStatus[] statuses, CmdSmsStatus.SmsStatusId id) {
        CmdSmsStatus.SmsStatus result = null;

        for (CmdSmsStatus.SmsStatus status : statuses) {
            if (status.mSmsStatusId.equals(id)) {
                result = status;
            }
        }

        return result;
    }
}
