/*
 * Runs one sync session with the admin server. It sends a heartbeat carrying CRC-based hashes of
 * the connection's settings, key info, subscriptions, device and product info and app state. It
 * then executes the chain of commands the server returns, one processor per command code, until
 * the chain ends or the connection is no longer alive. Progress and outcomes go to the library
 * event bus as StatusChanged, ReceivedCommands and Finished events. The per-session flags live on
 * the instance and are never reset, and the returned Result reads every value from the Connection
 * only when its getters are called.
 */
package com.evvania.libadminkit.flow;

import com.dorrarex.components.appevents.AppEvent;
import com.dorrarex.components.appevents.AppEventBus;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.AKEvents;
import com.evvania.libadminkit.BackupData;
import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.KeyInfo;
import com.evvania.libadminkit.LibAdminKit;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.Subscriptions;
import com.evvania.libadminkit.cmdprocess.AbstractCmdProcessor;
import com.evvania.libadminkit.cmdprocess.CertCmdProcessor;
import com.evvania.libadminkit.cmdprocess.CommandProcessException;
import com.evvania.libadminkit.cmdprocess.FinalCmdProcessor;
import com.evvania.libadminkit.cmdprocess.GetAppInfoCmdProcessor;
import com.evvania.libadminkit.cmdprocess.GetAppStateCmdProcessor;
import com.evvania.libadminkit.cmdprocess.GetCustomCommandStatusesForceCmdProcessor;
import com.evvania.libadminkit.cmdprocess.GetSettingsCmdProcessor;
import com.evvania.libadminkit.cmdprocess.GetSmsForceCmdProcessor;
import com.evvania.libadminkit.cmdprocess.PutCustomCommandsCmdProcessor;
import com.evvania.libadminkit.cmdprocess.PutGcmRegistrationDataCmdProcessor;
import com.evvania.libadminkit.cmdprocess.PutSettingsPolicyCmdProcessor;
import com.evvania.libadminkit.cmdprocess.PutSmsCmdProcessor;
import com.evvania.libadminkit.cmdprocess.PutSubscriptionsCmdProcessor;
import com.evvania.libadminkit.cmdprocess.RestoreDataCmdProcessor;
import com.evvania.libadminkit.cmdprocess.SendEventsCmdProcessor;
import com.evvania.libadminkit.proxy.AnyCmd;
import com.evvania.libadminkit.proxy.CmdCert;
import com.evvania.libadminkit.proxy.CmdCustomCommandStatuses;
import com.evvania.libadminkit.proxy.CmdCustomCommands;
import com.evvania.libadminkit.proxy.CmdGcm;
import com.evvania.libadminkit.proxy.CmdSms;
import com.evvania.libadminkit.proxy.CmdSmsStatus;
import com.evvania.libadminkit.proxy.CmdSmsStatusId;
import com.evvania.libadminkit.proxy.CmdSubscriptions;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.CustomCommand;
import com.evvania.libadminkit.proxy.HeartbeatResponse;
import com.evvania.libadminkit.proxy.NextCommandAwareResponse;
import com.evvania.libadminkit.proxy.ParamError;
import com.evvania.libadminkit.proxy.Proxy;
import com.evvania.libadminkit.proxy.SessionBeginResponse;
import com.evvania.libadminkit.proxy.SyncHash;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GeneralSyncStrategy implements ServerInteractionStrategy<GeneralSyncStrategy.Result> {

    private static final String TAG = GeneralSyncStrategy.class.getName();

    public enum Options { Force, RepeatIfNoCommandSrvSettingsGet }

    private final AppEventBus mEventBus;
    /**
     * Set when the first SRV_NO_COMMANDS step gets the event-sending processor. Any later
     * SRV_NO_COMMANDS step on this instance gets FinalCmdProcessor instead, so events are sent at
     * most once per instance.
     */
    private boolean mEventsSent;
    /**
     * When true, calculateHash adds a random value to the settings hash; the constructor sets it
     * from its argument.
     */
    private boolean mForceSync = false;
    /**
     * Guards fireReceivedCommands so that SMS guard settings are published only on the first
     * settings or policy put handled by this instance.
     */
    private boolean mCommandsWereReported;

    /**
     * Progress event; reportStatus creates one for each state change.
     */
    public interface StatusChanged extends AppEvent {
        AsyncState getStatus();
    }

    /**
     * Carries the SMS guard settings that the connection held when the first settings or policy
     * put arrived.
     */
    public interface ReceivedCommands extends AppEvent {
        Settings.SMSGuardSettings getSmsGuardSettings();
    }

    public interface ReportsSent extends AppEvent {
        CmdSmsStatus.SmsStatus[] getSmsStatuses();
    }

    /**
     * Delivers both outcomes: getResult returns the Result on success, or rethrows the IOException
     * that was given to reportError.
     */
    public interface Finished extends AppEvent {
        Result getResult() throws IOException, RuntimeException;
    }

    public interface Result {
        Settings getSettings();
        KeyInfo getKeyInfo();

        int getPoliciesAffected();
        Subscriptions getSubscriptions();
        BackupData getBackupData();
        boolean needSynchronizeAgain();
        List<CustomCommand> getCustomCommands();
        String getGcmSenderId();
    }

    /**
     * Maps AKEvents codes to names. It is filled once in the constructor and handed to the
     * event-sending and subscription processors.
     */
    private Map<Integer, String> mEventTypes;

    /**
     * The event bus comes from the LibAdminKit singleton. forceSync is stored last and only
     * affects hash calculation.
     */
    public GeneralSyncStrategy(boolean forceSync) {
        mEventsSent = false;
        mForceSync = false;
        mEventBus = LibAdminKit.getInstance().getEventBus();
        initEventTypes();
        mForceSync = forceSync;
    }

    /**
     * The steps run in a required order. The hash is computed from connection state before any
     * command runs, the heartbeat sends it and returns the first command, and doCommands loops
     * until the chain ends. Only then is the Result built, and because it reads the Connection at
     * call time it shows what the processed commands left there. A null heartbeat response throws
     * CommandProcessException.
     */
    @Override
    public Result execute(SessionBeginResponse sessionResponse) throws IOException {
        Proxy proxy = sessionResponse.getProxy();
        SyncHash syncHash = calculateHash(proxy.getConnection() );
        reportStatus(AsyncState.UpdateHash);
        HeartbeatResponse heartbeatResponse = proxy.heartbeat(sessionResponse.getSessionId(), syncHash );
        if(heartbeatResponse == null)
            throw new CommandProcessException("Heartbeat response is null");

        // The heartbeat's command starts the chain; every later command comes from a processor's
        // reply.
        Command cmd = heartbeatResponse.getNextCommand();
        doCommands(proxy, sessionResponse, cmd.getCode(), cmd.getData());
        return createResultFrom(sessionResponse.getProxy().getConnection());
    }

    @Override
    public void reportStatus(final AsyncState newState) {
        // newState is captured by the anonymous event, so listeners read it back through
        // getStatus.
        mEventBus.fireAppEvent(new StatusChanged() {
            @Override
            public AsyncState getStatus() {
                return newState;
            }
        });
    }

    @Override
    public void reportError(final IOException e) {
        // The exception is captured and rethrown from getResult, so a listener calling getResult
        // on a Finished event gets either a Result or this IOException.
        mEventBus.fireAppEvent(new Finished() {
            @Override
            public Result getResult() throws IOException {
                throw e;
            }
        });
    }

    @Override
    public void reportFinished(final Result result) {
        mEventBus.fireAppEvent(new Finished() {
            @Override
            public Result getResult() throws IOException, RuntimeException {
                return result;
            }
        });
    }

    /**
     * Returns a view, not a snapshot: each getter calls the connection at the moment it is
     * invoked. If the connection's state changes after the sync, the values change with it.
     */
    private Result createResultFrom(final Connection connection) {
        return new Result() {
            @Override
            public Settings getSettings() {
                return connection.getSettings();
            }

            @Override
            public KeyInfo getKeyInfo() {
                return connection.getKeyInfo();
            }

            @Override
            public int getPoliciesAffected() {
                return connection.getPolicies();
            }

            @Override
            public Subscriptions getSubscriptions() {
                return connection.getSubscriptions();
            }

            @Override
            public BackupData getBackupData() {
                return connection.getBackupData();
            }

            @Override
            public boolean needSynchronizeAgain() {
                return connection.needSynchronizeAgain();
            }

            @Override
            public List<CustomCommand> getCustomCommands() {
                return connection.getCustomCommands();
            }

            @Override
            public String getGcmSenderId() {
                return connection.getGcmSenderId();
            }
        };
    }

    /**
     * Выполнение цепочки команд сервера
     */
    private void doCommands(Proxy proxy, SessionBeginResponse sessionResponse, int cmdCode, AnyCmd cmdData) throws IOException {
        // Each pass builds a processor for the current code, runs process(), sends its output with
        // sendResult, and takes the next command from the reply. When the reply names no next
        // command, the loop first substitutes SRV_NO_COMMANDS with null data, so the
        // end-of-session processors still run. It stops only when a SRV_NO_COMMANDS step itself
        // gets no next command. Example: SETTINGS_GET with no next becomes SRV_NO_COMMANDS (events
        // sent); with no next again, the connection dies and the loop breaks.
        while(proxy.getConnection().isAlive())
        {
            AbstractCmdProcessor processor = createCmdProcessor(sessionResponse, cmdData, cmdCode);

            KMSLog.d(TAG, "Running command with code: " + cmdCode + ", processor: " + processor.getClass().getSimpleName());
            // The reply to sendResult carries both the error status and the next command.
            NextCommandAwareResponse response = processor.sendResult(processor.process());
            ParamError error = response.getError();
            // Any server-reported error aborts the whole chain with an IOException; this path does
            // not call die() on the connection.
            if(!error.isOk())
                throw new IOException("Failed to perform processing of command with failure \"" + error.getMessage() + "\"");

            Command next = response.getNextCommand();

            // An explicit next command, including SRV_NO_COMMANDS, always runs, which is how a
            // second SRV_NO_COMMANDS can reach FinalCmdProcessor.
            if(next != null)
            {
                cmdCode = next.getCode();
                cmdData = next.getData();
            }
            else if( cmdCode != Command.SRV_NO_COMMANDS)
            {
                // This adds one more pass through SRV_NO_COMMANDS after the server's chain ends
                // without one.
                cmdCode = Command.SRV_NO_COMMANDS;
                cmdData = null;
            }
            else
            {
                if (proxy.getConnection().isAlive()) {
                    // Killing the connection also makes the while condition false; the break exits
                    // at once regardless.
                    proxy.getConnection().die();
                }
                break;
            }
        }
    }

    /**
     * Подсчет хеш строки для отправки на сервер
     */
    private SyncHash calculateHash(Connection conn) throws IOException {
        // Key info is serialized once and used in both settingsHash and infoHash.
        byte[] settingsData = conn.getSettings().serializeForHash();
        byte[] keyInfoData = conn.getKeyInfo().serializeForHash();
        // The key-info CRC is fed as the second argument into the settings CRC, so both key info
        // and settings data contribute to settingsHash.
        int settingsHash = CRC.countCRC32WithCRC(settingsData, CRC.countCRC32WithCRC(keyInfoData, 0));
        if (mForceSync) {
            // A random int is added, and int addition wraps on overflow. Unless the random value
            // is 0, the hash sent differs from one computed from the same data.
            settingsHash += new Random().nextInt();
        }
        // The policy value is sent as-is, not run through CRC.
        int policyHash = conn.getPolicies();
        int subscriptionsHash = CRC.countCRC32WithCRC(conn.getSubscriptions().serializeForHash(), 0);
        // The nesting runs device info innermost, then key info, then product info.
        int infoHash = CRC.countCRC32WithCRC(conn.getProductInfo().serializeForHash(), CRC.countCRC32WithCRC(keyInfoData,
                CRC.countCRC32WithCRC(conn.getDevInfo().serializeForHash(), 0)));
        int appStateHash = CRC.countCRC32WithCRC( conn.getAppStateInfo().serializeForHash(), 0);

        SyncHash syncHash = new SyncHash();
        syncHash.setSettingsHash( settingsHash );
        syncHash.setPolicyHash( policyHash );
        syncHash.setSubscribeHash( subscriptionsHash );
        syncHash.setInfoHash( infoHash );
        syncHash.setStateHash( appStateHash );
        return syncHash;
    }

    /**
     * Maps a server command code to its processor. For some codes it also fires a status event or
     * changes connection state, always before the processor's process() runs in doCommands. Codes
     * with a payload cast cmdData to the type the processor expects, and a mismatched payload
     * throws ClassCastException. Unknown codes kill the connection and throw, which ends the
     * chain.
     */
    private AbstractCmdProcessor createCmdProcessor(SessionBeginResponse sessionResponse, AnyCmd cmdData, int cmdCode)
            throws IOException {
        AbstractCmdProcessor processor = null;
        Connection conn = sessionResponse.getProxy().getConnection();
        switch (cmdCode) {
            // Listing default first changes nothing: Java matches case labels regardless of order,
            // so this branch only catches codes that no case below lists.
            default: {
                KMSLog.d("Unknown command " + cmdCode);
                conn.die();
                throw new CommandProcessException("Unknown command with code " +cmdCode);
            }
            case Command.SRV_NO_COMMANDS: {
                // The first SRV_NO_COMMANDS on this instance sends the queued events; any later
                // one ends the session through FinalCmdProcessor.
                if (! mEventsSent) {
                    SendEventsCmdProcessor sep = new SendEventsCmdProcessor(this, sessionResponse);
                    sep.setEventTypes(mEventTypes);
                    mEventsSent = true;
                    processor = sep;
                }
                else {
                    processor = new FinalCmdProcessor(sessionResponse);
                }
                break;
            }
            case Command.SRV_SMS_FORCE_GET: {
                KMSLog.d("SRV_SMS_FORCE_GET requested");
                processor = new GetSmsForceCmdProcessor(sessionResponse, (CmdSmsStatusId) cmdData);
                break;
            }
            case Command.SRV_SETTINGS_PUT:
            case Command.SRV_POLICY_PUT: {
                // Settings puts and policy puts share one processor; setCode tells it which of the
                // two this command is.
                boolean isPolicyPut = (cmdCode == Command.SRV_POLICY_PUT);
                if (isPolicyPut) {
                    reportStatus(AsyncState.ApplyingPolicy);
                    KMSLog.d("SRV_POLICY_PUT requested");
                } else {
                    reportStatus(AsyncState.ApplyingSettings);
                    KMSLog.d("SRV_SETTINGS_PUT requested");
                }
                // The settings reported here are the connection's state before this put's
                // processor has run.
                if (!mCommandsWereReported) {
                    Settings settings = conn.getSettings();
                    // Сообщаем параметры СМС-контроля один раз за сессию
                    fireReceivedCommands(settings.smsGuard);
                    mCommandsWereReported = true;
                }
                PutSettingsPolicyCmdProcessor sp1 = new PutSettingsPolicyCmdProcessor(this, sessionResponse);
                sp1.setCode(cmdCode);
                sp1.setData(cmdData);
                processor = sp1;
                break;
            }
            case Command.SRV_SETTINGS_GET: {
                reportStatus(AsyncState.UpdateSettings);
                processor = new GetSettingsCmdProcessor(sessionResponse);
                // The flag is cleared when the processor is created, before it runs;
                // Result.needSynchronizeAgain later reads whatever value the connection holds.
                conn.setNeedSynchronizeAgain(false);
                break;
            }
            case Command.SRV_APPINFO_GET: {
                reportStatus(AsyncState.UpdateAppInfo);
                processor = new GetAppInfoCmdProcessor(sessionResponse);
                break;
            }
            case Command.SRV_APPSTATE_GET: {
                KMSLog.d("SRV_APPSTATE_GET requested");
                reportStatus(AsyncState.UpdateAppState);
                processor = new GetAppStateCmdProcessor(sessionResponse);
                break;
            }
            case Command.SRV_SUBSCRIPTIONS_PUT: {
                reportStatus(AsyncState.ApplyingSubscriptions);
                PutSubscriptionsCmdProcessor ps = new PutSubscriptionsCmdProcessor(sessionResponse);
                ps.setData((CmdSubscriptions) cmdData);
                processor = ps;
                // The subscriptions processor receives the same event-type map as the
                // event-sending processor.
                ps.setEventTypes(mEventTypes);
                break;
            }
            case Command.SRV_SMS_PUT: {
                KMSLog.d("SRV_SMS_PUT requested");
                PutSmsCmdProcessor sp1=new PutSmsCmdProcessor(sessionResponse);
                sp1.setData((CmdSms) cmdData);
                processor = sp1;
                break;
            }
            case Command.SRV_STATUS_CERT: {
                KMSLog.d("SRV_STATUS_CERT requested");
                CertCmdProcessor cp = new CertCmdProcessor(sessionResponse);
                cp.setData((CmdCert) cmdData);
                processor = cp;
                break;
            }
            case Command.SRV_RESTOREDATA_GET: {
                KMSLog.d("SRV_RESTOREDATA_GET requested");
                processor = new RestoreDataCmdProcessor(sessionResponse);
                break;
            }
            case Command.SRV_CC_PUT: {
                KMSLog.d("SRV_CC_PUT requested");
                PutCustomCommandsCmdProcessor cp = new PutCustomCommandsCmdProcessor(sessionResponse);
                cp.setData((CmdCustomCommands) cmdData);
                processor = cp;
                break;
            }
            case Command.SRV_CC_STATUS_FORCE_GET: {
                KMSLog.d("SRV_CC_STATUS_FORCE_GET requested");
                GetCustomCommandStatusesForceCmdProcessor gp = new GetCustomCommandStatusesForceCmdProcessor(sessionResponse);
                gp.setData((CmdCustomCommandStatuses) cmdData);
                processor = gp;
                break;
            }
            case Command.SRV_GCM_PUT: {
                KMSLog.d("SRV_GCM_PUT requested");
                PutGcmRegistrationDataCmdProcessor gp = new PutGcmRegistrationDataCmdProcessor(sessionResponse);
                gp.setData((CmdGcm) cmdData);
                processor = gp;
                break;
            }
        }
        return processor;
    }

    private void  fireReceivedCommands(final Settings.SMSGuardSettings smsGuard) {
        // smsGuard is captured by the anonymous event and returned unchanged to every listener.
        mEventBus.fireAppEvent(new ReceivedCommands() {
            @Override
            public Settings.SMSGuardSettings getSmsGuardSettings() {
                return smsGuard;
            }
        });
    }

    private void initEventTypes() {
        // Double-brace initialization creates an anonymous HashMap subclass whose instance
        // initializer fills the map. Being created in an instance method, it keeps a reference to
        // this strategy.
        mEventTypes = new HashMap<Integer, String>() {{
            put(AKEvents.GNRL_EV_OBJECT_CURED, "GNRL_EV_OBJECT_CURED");
            put(AKEvents.GNRL_EV_OBJECT_NOTCURED, "GNRL_EV_OBJECT_NOTCURED");
            put(AKEvents.GNRL_EV_OBJECT_DELETED, "GNRL_EV_OBJECT_DELETED");
            put(AKEvents.GNRL_EV_OBJECT_QUARANTINED, "GNRL_EV_OBJECT_QUARANTINED");
            put(AKEvents.GNRL_EV_VIRUS_FOUND, "GNRL_EV_VIRUS_FOUND");
            put(AKEvents.GNRL_EV_ADWARE_FOUND, "GNRL_EV_ADWARE_FOUND");
            put(AKEvents.GNRL_EV_RISKWARE_FOUND, "GNRL_EV_RISKWARE_FOUND");
            put(AKEvents.KM_EV_SKIPED, "KM_EV_SKIPED");
            put(AKEvents.KM_EV_CANNOT_DELETE, "KM_EV_CANNOT_DELETE");
            put(AKEvents.KM_EV_ADWARE_CANNOT_DELETE, "KM_EV_ADWARE_CANNOT_DELETE");
            put(AKEvents.KM_EV_RISKWARE_CANNOT_DELETE, "KM_EV_RISKWARE_CANNOT_DELETE");
            put(AKEvents.KM_EV_CANNOT_QUARANTINE, "KM_EV_CANNOT_QUARANTINE");
            put(AKEvents.KM_EV_SCAN_FILES_RESULT, "KM_EV_SCAN_FILES_RESULT");
            put(AKEvents.KM_EV_SCAN_MEMORY_RESULT, "KM_EV_SCAN_MEMORY_RESULT");
            put(AKEvents.KM_EV_UPDATE_SUCCESS, "KM_EV_UPDATE_SUCCESS");
            put(AKEvents.KM_EV_UPDATE_ERROR, "KM_EV_UPDATE_ERROR");
            put(AKEvents.KM_EV_LICENSE_EXPIRATION, "GNRL_EV_LICENSE_EXPIRATION");
            put(AKEvents.KM_EV_LICENSE_EXPIRATION_SOON, "KM_EV_LICENSE_EXPIRATION_SOON");
            put(AKEvents.KM_EV_RTP_ON, "KM_EV_RTP_ON");
            put(AKEvents.KM_EV_RTP_OFF, "KM_EV_RTP_OFF");
            put(AKEvents.KM_EV_SMSBLOCK_ON, "KM_EV_SMSBLOCK_ON");
            put(AKEvents.KM_EV_SMSBLOCK_OFF, "KM_EV_SMSBLOCK_OFF");
            put(AKEvents.KM_EV_DEVICE_BLOCKED, "KM_EV_DEVICE_BLOCKED");
            put(AKEvents.KM_EV_DEVICE_UNBLOCKED, "KM_EV_DEVICE_UNBLOCKED");
            put(AKEvents.KM_EV_SMSCLEAN_ON, "KM_EV_SMSCLEAN_ON");
            put(AKEvents.KM_EV_SMSCLEAN_OFF, "KM_EV_SMSCLEAN_OFF");
            put(AKEvents.KM_EV_SMSCLEAN_CLEANED, "KM_EV_SMSCLEAN_CLEANED");
            put(AKEvents.KM_EV_SIMWATCH_ON, "KM_EV_SIMWATCH_ON");
            put(AKEvents.KM_EV_SIMWATCH_OFF, "KM_EV_SIMWATCH_OFF");
            put(AKEvents.KM_EV_SIMWATCH_CHANGED, "KM_EV_SIMWATCH_CHANGED");
            put(AKEvents.KM_EV_FIND_ON, "KM_EV_FIND_ON");
            put(AKEvents.KM_EV_FIND_OFF, "KM_EV_FIND_OFF");
            put(AKEvents.KM_EV_FIND_RESULT, "KM_EV_FIND_RESULT");
            put(AKEvents.KM_EV_ANTITHIEF_SMS_SENT, "KM_EV_ANTITHIEF_SMS_SENT");
            put(AKEvents.KM_EV_ANTITHIEF_EMAIL_SENT, "KM_EV_ANTITHIEF_EMAIL_SENT");
            put(AKEvents.KM_EV_DETECTED_ROOT, "KM_EV_DETECTED_ROOT");
            put(AKEvents.KM_EV_APP_FROM_BLACK_LIST_DETECTED, "KM_EV_APP_FROM_BLACK_LIST_DETECTED");
            put(AKEvents.KM_EV_APP_NOT_FROM_WHITE_LIST_DETECTED, "KM_EV_APP_NOT_FROM_WHITE_LIST_DETECTED");
            put(AKEvents.KM_EV_APP_FROM_REQUIRED_LIST_MISSING, "KM_EV_APP_FROM_REQUIRED_LIST_MISSING");
            put(AKEvents.KM_EV_BLOCK_FAILED, "KM_EV_BLOCK_FAILED");
            put(AKEvents.KM_EV_SMSCLEAN_FAILED, "KM_EV_SMSCLEAN_FAILED");
            put(AKEvents.KM_EV_APP_LIST_REPORT, "KM_EV_APP_LIST_REPORT");
            put(AKEvents.KM_EV_FIND_FAILED, "KM_EV_FIND_FAILED");
            put(AKEvents.KM_EV_FIND_COMMAND_RECEIVED, "KM_EV_FIND_COMMAND_RECEIVED");
            put(AKEvents.KM_EV_BLOCK_COMMAND_RECEIVED, "KM_EV_BLOCK_COMMAND_RECEIVED");
            put(AKEvents.KM_EV_WIPE_COMMAND_RECEIVED, "KM_EV_WIPE_COMMAND_RECEIVED");
            put(AKEvents.KM_EV_KES_UNCHECKED_EXCEPTION_THROWN, "KM_EV_KES_UNCHECKED_EXCEPTION_THROWN");
            put(AKEvents.KM_EV_CONTAINER_ERROR, "KM_EV_CONTAINER_ERROR");
            put(AKEvents.KM_EV_ACTIVATION_ERROR, "KM_EV_ACTIVATION_ERROR");
            put(AKEvents.KM_EV_FACTORY_RESET_DONE, "KM_EV_FACTORY_RESET_DONE");
            put(AKEvents.KM_EV_DEVICE_IN_ROAMING, "KM_EV_DEVICE_IN_ROAMING");
            put(AKEvents.KM_EV_DEVICE_BACK_TO_HOME_NETWORK, "KM_EV_DEVICE_BACK_TO_HOME_NETWORK");
            put(AKEvents.KM_EV_USSD_CALL_DETECTED, "KM_EV_USSD_CALL_DETECTED");
            put(AKEvents.KM_EV_FIREWALL_CONNECTION_BLOCKED, "KM_EV_FIREWALL_CONNECTION_BLOCKED");
            put(AKEvents.KM_EV_MDM_POLICIES_APPLIED_SUCCESS, "KM_EV_MDM_POLICIES_APPLIED_SUCCESS");
            put(AKEvents.KM_EV_MDM_POLICIES_APPLIED_FAIL, "KM_EV_MDM_POLICIES_APPLIED_FAIL");
            put(AKEvents.KM_EV_COMPLIANCE_POLICY_VIOLATION, "KM_EV_COMPLIANCE_POLICY_VIOLATION");
            put(AKEvents.KM_EV_COMPLIANCE_PUNISHMENT_SUCCESS, "KM_EV_COMPLIANCE_PUNISHMENT_SUCCESS");
            put(AKEvents.KM_EV_COMPLIANCE_PUNISHMENT_ERROR, "KM_EV_COMPLIANCE_PUNISHMENT_ERROR");
            put(AKEvents.KM_EV_LINK_BLOCKED, "KM_EV_LINK_BLOCKED");
            put(AKEvents.KM_EV_UNBLOCK_ON, "KM_EV_UNBLOCK_ON");
            put(AKEvents.KM_EV_UNBLOCK_OFF, "KM_EV_UNBLOCK_OFF");
            put(AKEvents.KM_EV_UNBLOCK_FAILED, "KM_EV_UNBLOCK_FAILED");
            put(AKEvents.KM_EV_ALARM_ON, "KM_EV_ALARM_ON");
            put(AKEvents.KM_EV_ALARM_OFF, "KM_EV_ALARM_OFF");
            put(AKEvents.KM_EV_ALARM_SUCCESS, "KM_EV_ALARM_SUCCESS");
            put(AKEvents.KM_EV_ALARM_FAILED, "KM_EV_ALARM_FAILED");
            put(AKEvents.KM_EV_MUGSHOT_ON, "KM_EV_MUGSHOT_ON");
            put(AKEvents.KM_EV_MUGSHOT_OFF, "KM_EV_MUGSHOT_OFF");
            put(AKEvents.KM_EV_MUGSHOT_SUCCESS, "KM_EV_MUGSHOT_SUCCESS");
            put(AKEvents.KM_EV_MUGSHOT_FAILED, "KM_EV_MUGSHOT_FAILED");
        }};
    }
}
