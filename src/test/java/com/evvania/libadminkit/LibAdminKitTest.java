/*
 * Runs LibAdminKit's server calls against a local AdminServer over HTTPS under Robolectric. setUp
 * initialises the LibAdminKit singleton with a configuration that reads host and port from fields
 * on every call, a network check backed by mNetwork, an event bus that records every AppEvent, and
 * a status store that records removed ids. A case can therefore change host, port or network
 * between calls. The server takes scripted lines (sms tasks, numbered commands with their XML
 * data, certificates, logins) and records each request as a text line, which the cases search with
 * recorded().
 */
package com.evvania.libadminkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorrarex.components.appevents.AppEvent;
import com.dorrarex.components.appevents.AppEventBus;
import com.dorrarex.components.appevents.AppEventBusImpl;
import com.evvania.dh.AppTestSupport;
import com.evvania.kmsshared.AndroidResourceManager;
import com.evvania.libadminkit.certificates.CertificateRequestException;
import com.evvania.libadminkit.cmdprocess.GetCustomCommandStatusesForceCmdProcessor;
import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.proxy.CmdCustomCommandStatuses;
import com.evvania.libadminkit.proxy.CmdSms;
import com.evvania.libadminkit.proxy.CmdSmsStatus;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.CustomCommandStatus;
import com.evvania.libadminkit.proxy.ParamEntry;
import com.evvania.libadminkit.proxy.ParamError;
import com.evvania.libadminkit.proxy.ParamParams;
import com.evvania.libadminkit.proxy.SessionBeginResponse;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import adminserver.AdminServer;

/** LibAdminKit's server calls against the stand-in administration server. */
@RunWith(RobolectricTestRunner.class)
public class LibAdminKitTest {
    private AdminServer mServer;
    private String mHost = "localhost";
    /**
     * Set by start() or, in connectionFaultsMapToTheirErrorCodes, to another server's port; read
     * lazily like mHost.
     */
    private int mPort;
    /**
     * Returned by the network check given to init; while false, calls fail without any request
     * reaching the server.
     */
    private boolean mNetwork = true;
    /**
     * Every AppEvent posted on the bus, in order; the chain case reads the status changes and the
     * final result from it.
     */
    private final List<AppEvent> mEvents = new ArrayList<>();
    /**
     * Ids the library asked the store to remove; the cases show this happens after the statuses
     * were sent and not when the send failed.
     */
    private final List<String> mRemovedStatuses = new ArrayList<>();

    /**
     * Keeps the server's port for the configuration; mHost stays localhost unless a case changes
     * it.
     */
    private void start(String... input) throws Exception {
        mServer = AppTestSupport.startServer(input);
        mPort = mServer.getPort();
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        init(new AndroidResourceManager(context, new AndroidStringProvider(context, "str_libadminkit_")));
    }

    /**
     * Called from setUp and again by aKnownCertificateVerifiesTheServerWhateverItsName with a
     * resource manager that serves a certificate file.
     */
    private void init(ResourceManager resources) {
        AppEventBus bus = new AppEventBusImpl();
        bus.addListener(AppEvent.class, mEvents::add);
        LibAdminKit.getInstance().init(resources,
                new ConnectionConfiguration() {
                    public String getDeviceId() { return "dev1"; }
                    public String getPassword() { return "passwd"; }
                    public String getHost() { return mHost; }
                    public int getPort() { return mPort; }
                    public String getCertificateHash() { return null; }
                    public String getVirtualServerName() { return null; }
                },
                () -> mNetwork, bus,
                new CustomCommandStatusesStorageInterface() {
                    public void updateStatus(String id, int statusValue) { }
                    public void removeStatus(String id) { mRemovedStatuses.add(id); }
                });
    }

    @After
    public void tearDown() {
        // anUnsetSmsReportSerializesAsAnEmptyOne starts no server, so mServer can still be null
        // here.
        if (mServer != null) {
            mServer.stop();
        }
    }

    private boolean recorded(String part) {
        // Matches any record that contains part, so a caller can give just the start of a longer
        // record.
        return mServer.getRecords().stream().anyMatch(r -> r.contains(part));
    }

    /**
     * One status for task 1001 to +15550100 with status 3 and a time set; the server logs status 3
     * as Delivered, as the chain case checks.
     */
    private static ConnectionStruct deliveredReport() {
        CmdSmsStatus.SmsStatus status = new CmdSmsStatus.SmsStatus(
                new CmdSmsStatus.SmsStatusId("1001", "+15550100"), true, 3, new ParamError());
        status.mSmsStatusTime = new Date();
        ConnectionStruct cs = new ConnectionStruct();
        cs.smsReport = new SmsReport();
        cs.smsReport.setSmsStatuses(new CmdSmsStatus.SmsStatus[] {status});
        return cs;
    }

    @Test
    public void syncFollowsTheCommandChainToItsEnd() throws Exception {
        ParamParams settings = new ParamParams();
        settings.appendNode(ParamEntry.newInstance("UpdaterSource", "https://updates.example"));
        // Three scripted entries: an sms task, command 8 asking for the status of 1001 to
        // +15550100, and command 2 carrying settings with UpdaterSource.
        start("sms 1001 +15550100 Hello",
                "cmd 8 <data xsi:type=\"aklwngt:CmdSmsStatusId\"><sms-status-id-array><item><sms-id>1001</sms-id>"
                        + "<sms-recipient>+15550100</sms-recipient></item></sms-status-id-array></data>",
                "cmd 2 <data xsi:type=\"aklwngt:CmdPar\">" + settings.getXML("parameters") + "</data>");

        GeneralSyncStrategy.Result result = LibAdminKit.getInstance().synchronizeWithSecurityCenter(deliveredReport(), null);

        // The sms task and the UpdaterSource setting both end up in the Result's settings.
        CmdSms.SmsInfo sms = result.getSettings().smsSettings.smsInfos.get(0);
        assertEquals("Hello", sms.getSmsBody());
        assertEquals("+15550100", sms.getSmsRecipients()[0]);
        assertEquals("https://updates.example", result.getSettings().update.updaterSrc);
        // The record of the result with code 7 shows command 8 as the server's next command, so
        // the chain goes on from one answer to the next command.
        assertTrue(recorded("PutResult device=dev1 result=<code>7</code> => command 8"));
        // Command 8 is answered with the status from deliveredReport.
        assertTrue(recorded("SmsStatus device=dev1 sms-id=1001 recipient=+15550100 status=3 (Delivered)"));
        assertTrue(recorded("PutResult device=dev1 result=<code>2</code>"));
        assertTrue(recorded("SmsStatusChanged device=dev1"));
        assertTrue(recorded("SessionEnd device=dev1"));

        List<AsyncState> states = new ArrayList<>();
        GeneralSyncStrategy.Result finished = null;
        // Collects the StatusChanged states in the order they were posted and keeps the Result
        // carried by the Finished event.
        for (AppEvent event : mEvents) {
            if (event instanceof GeneralSyncStrategy.StatusChanged) {
                states.add(((GeneralSyncStrategy.StatusChanged) event).getStatus());
            } else if (event instanceof GeneralSyncStrategy.Finished) {
                finished = ((GeneralSyncStrategy.Finished) event).getResult();
            }
        }
        assertEquals(List.of(AsyncState.Connecting, AsyncState.UpdateHash, AsyncState.ApplyingSettings, AsyncState.Shutdown), states);
        // The Finished event must carry the same Result that the call returned.
        assertEquals(result, finished);
    }

    @Test
    public void anUnsetSmsReportSerializesAsAnEmptyOne() throws Exception {
        SmsReport empty = new SmsReport();
        empty.setSmsStatuses(new CmdSmsStatus.SmsStatus[0]);
        // An SmsReport whose statuses were never set must serialise for the hash exactly like one
        // given an empty array.
        assertArrayEquals(empty.serializeForHash(), new SmsReport().serializeForHash());
    }

    @Test
    public void syncAnswersEveryOtherCommandAndKeepsWhatItBrings() throws Exception {
        ParamParams settings = new ParamParams();
        settings.appendNode(ParamEntry.newInstance("RestoreData", "UmVzdG9yZQ=="));
        ParamParams args = new ParamParams();
        args.appendNode(ParamEntry.newInstance("Url", "https://example"));
        // One of each other command in turn: 1, 2 with RestoreData, 4 with one subscription, 5, 6,
        // 9 with a certificate, 10, 11 with a custom command, 12 asking for cc1's status and 13
        // with a sender id.
        start("cmd 1",
                "cmd 2 <data xsi:type=\"aklwngt:CmdPar\">" + settings.getXML("parameters") + "</data>",
                "cmd 4 <data xsi:type=\"aklwngt:CmdSubscriptions\"><typesInfo><item>KM_EV_UPDATE_SUCCESS</item></typesInfo></data>",
                "cmd 5", "cmd 6",
                "cmd 9 <data xsi:type=\"aklwngt:CmdCert\"><cert-info><cert-type>1</cert-type><cert-public>QUJD</cert-public></cert-info></data>",
                "cmd 10",
                "cmd 11 <data xsi:type=\"aklwngt:CmdCustomCommands\"><cc-args><item><cc-id>cc7</cc-id><cc-type>Open</cc-type>"
                        + args.getXML("cc-agrs") + "</item></cc-args></data>",
                "cmd 12 <data xsi:type=\"aklwngt:CmdCustomCommandStatuses\"><cc-status-id-array><item><cc-id>cc1</cc-id></item>"
                        + "</cc-status-id-array></data>",
                "cmd 13 <data xsi:type=\"aklwngt:CmdGcm\"><gcm-sender-id>sender-1</gcm-sender-id></data>");
        ConnectionStruct cs = new ConnectionStruct();
        // The registration id and cc1's stored status supply the answers to commands 13 and 12.
        cs.gcmRegistrationId = "reg-1";
        cs.customCommandStatuses = Map.of("cc1", new CustomCommandStatus("cc1", CustomCommandStatus.STATUS_DONE, null, null));

        GeneralSyncStrategy.Result result = LibAdminKit.getInstance().synchronizeWithSecurityCenter(cs, null);

        // The single subscribed event type sets flag 9 and leaves flag 10 clear.
        assertTrue(result.getSubscriptions().getFlag(9));
        assertFalse(result.getSubscriptions().getFlag(10));
        assertEquals("cc7", result.getCustomCommands().get(0).getId());
        assertEquals("Open", result.getCustomCommands().get(0).getType());
        assertEquals("sender-1", result.getGcmSenderId());
        assertEquals("UmVzdG9yZQ==", result.getBackupData().getBase64EncodedData());
        // cc1 leaves the store after its status went out in the answer to command 12.
        assertEquals(List.of("cc1"), mRemovedStatuses);
        // Each of these commands must have its own PutResult record with its code.
        for (int code : new int[] {1, 2, 4, 5, 6, 9}) {
            assertTrue("command " + code, recorded("PutResult device=dev1 result=<code>" + code + "</code>"));
        }
        // Answering command 11 leads the server straight to command 12.
        assertTrue(recorded("PutResult device=dev1 result=<code>11</code> => command 12"));
        // Command 10 is answered with the RestoreData value that command 2 delivered.
        assertTrue(recorded("result=<code>10</code><data xsi:type=\"aklwngt:CmdRestoreData\"><pData2Save xsi:type=\"xsd:base64Binary\">UmVzdG9yZQ=="));
        assertTrue(recorded("result=<code>12</code><data><cc-status><cc-id>cc1</cc-id><cc-status>2</cc-status>"));
        // Command 13's answer echoes the sender id and adds the registration id from the
        // ConnectionStruct.
        assertTrue(recorded("result=<code>13</code><data><gcm-sender-id>sender-1</gcm-sender-id><gcm-device-reg-id>reg-1<"));
        assertTrue(recorded("SessionEnd device=dev1"));
    }

    @Test
    public void customCommandStatusesStayStoredWhenTheirResultIsNotSent() throws Exception {
        start();
        // A session opened directly, without the sync strategy, so the command-12 processor can be
        // run step by step.
        SessionBeginResponse session = LibAdminKit.getInstance().startSession(null);
        session.getProxy().getConnection().setCustomCommandStatuses(Map.of("cc1",
                new CustomCommandStatus("cc1", CustomCommandStatus.STATUS_DONE, null, null)));
        CmdCustomCommandStatuses requested = new CmdCustomCommandStatuses();
        // Builds the command-12 request from the same XML form the server sends.
        requested.readCmd(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(
                "<data><cc-status-id-array><item><cc-id>cc1</cc-id></item></cc-status-id-array></data>"))).getDocumentElement());
        GetCustomCommandStatusesForceCmdProcessor processor = new GetCustomCommandStatusesForceCmdProcessor(session);
        processor.setData(requested);

        Command result = processor.process();
        mNetwork = false; // the connection drops before the result goes out
        assertThrows(IOException.class, () -> processor.sendResult(result));
        // The failed send must leave cc1 in the store, so mRemovedStatuses stays empty.
        assertTrue(mRemovedStatuses.isEmpty());
    }

    @Test
    public void eachOtherCallReachesTheServerAndReturnsItsAnswer() throws Exception {
        // A certificate entry and a login entry, used by the getCertificate and authorize calls
        // below.
        start("cert 1 QUJD", "login user@example.com secret");
        LibAdminKit kit = LibAdminKit.getInstance();

        kit.sendBackupData(new BackupData("QmFja3Vw"), null);
        assertTrue(recorded("SaveData device=dev1 data=<pData2Save xsi:type=\"xsd:base64Binary\">QmFja3Vw"));

        SessionBeginResponse session = kit.startSession(null);
        assertFalse(session.getSessionId().isEmpty());
        session.close();
        // Two SessionEnd records: the only call before the explicit close is sendBackupData, so it
        // ended a session of its own.
        assertEquals(2, mServer.getRecords().stream().filter(r -> r.startsWith("SessionEnd")).count());

        Certificate certificate = kit.getCertificate(new CertificateRequestData("user@example.com", "secret"), null);
        assertEquals(Certificate.CERT_TYPE_COMMON, certificate.getCertType());
        assertEquals("QUJD", certificate.getPublicCert());
        // A wrong password makes the certificate request fail with CertificateRequestException.
        assertThrows(CertificateRequestException.class,
                () -> kit.getCertificate(new CertificateRequestData("user@example.com", "wrong"), null));

        kit.sendGcmRegistrationStatus("reg-1", "ok", null);
        assertTrue(recorded("PutGcmRegistrationStatus device=dev1 senderId=reg-1 registrationId=ok"));

        kit.sendCustomCommandStatuses(Map.of("cc1",
                new CustomCommandStatus("cc1", CustomCommandStatus.STATUS_DONE, null, null)), null);
        assertTrue(recorded("PutCustomCommandStatuses device=dev1 statuses=<status><cc-id>cc1</cc-id>"));
        // Sending the statuses directly also removes cc1 from the store.
        assertEquals(List.of("cc1"), mRemovedStatuses);

        assertTrue(kit.authorize(new AuthRequestData("user@example.com", "secret"), null).isAuthenticated());
    }

    @Test
    public void serverErrorInPutResultAbortsTheChain() throws Exception {
        start("cmd 5", "cmd 6");
        SessionBeginResponse session = LibAdminKit.getInstance().startSession(null);
        // the server loses the session while the device works on command 5
        LibAdminKit.getInstance().getEventBus().addListener(GeneralSyncStrategy.StatusChanged.class, event -> {
            // Closing the session here makes the next PutResult reach a session the server no
            // longer knows.
            if (event.getStatus() == AsyncState.UpdateAppInfo) {
                try {
                    session.close();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });

        // The strategy runs on the prepared session, and the server's error comes back as an
        // IOException.
        IOException e = assertThrows(IOException.class, () -> new GeneralSyncStrategy(false).execute(session));
        assertTrue(e.getMessage().contains("unknown session"));
        assertTrue(recorded("PutResult device= result=<code>5</code>"));
        // No record mentions command 6, so the chain stopped after the failed result.
        assertFalse(recorded("command 6"));
    }

    @Test
    public void connectionFaultsMapToTheirErrorCodes() throws Exception {
        start("cmd 1");
        // With the network check false, nothing is recorded by the server.
        mNetwork = false;
        assertEquals(ErrorCode.HttpConnectionFailed, syncError());
        assertTrue(mServer.getRecords().isEmpty());
        mNetwork = true;

        // a server, or a proxy in front of it, that answers with a page which is not the protocol's XML
        Method sslContext = AdminServer.class.getDeclaredMethod("sslContext");
        sslContext.setAccessible(true);
        // Port 0 picks a free port, read back after start.
        HttpsServer page = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.setHttpsConfigurator(new HttpsConfigurator((SSLContext) sslContext.invoke(null)));
        page.createContext("/", exchange -> {
            byte[] body = "Service Unavailable".getBytes();
            exchange.sendResponseHeaders(503, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        mPort = page.getAddress().getPort();
        try {
            assertEquals(ErrorCode.UnexpectedResponse, syncError());
        } finally {
            // Stopped in finally so the port is freed even if the assertion fails; afterwards
            // nothing listens on mPort.
            page.stop(0);
        }

        // nothing listens on the port any more
        assertEquals(ErrorCode.RequestToServerFailed, syncError());
    }

    @Test
    public void serverCertificateIsTrustedOnlyForTheHostOrATrustedName() throws Exception {
        start("cmd 1");
        mHost = "127.0.0.1";
        assertEquals(ErrorCode.RequestToServerFailed, syncError());
        assertTrue(mServer.getRecords().isEmpty());

        // Naming localhost as trusted lets the same server pass, although mHost is still
        // 127.0.0.1.
        LibAdminKit.getInstance().startSession(List.of("localhost")).close();
        assertTrue(recorded("SessionEnd device=dev1"));
    }

    @Test
    public void aKnownCertificateVerifiesTheServerWhateverItsName() throws Exception {
        start("cmd 1");
        // Loads the server's own certificate from the PKCS12 store it keeps in the temp directory.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(
                Path.of(System.getProperty("java.io.tmpdir"), "adminserver-localhost.p12"))) {
            store.load(in, "adminserver".toCharArray());
        }
        // The certificate's encoded bytes in Base64 become the content of the asset file served by
        // the overridden resource manager.
        String known = Base64.getEncoder().encodeToString(store.getCertificate("localhost").getEncoded());
        Context context = RuntimeEnvironment.getApplication();
        init(new AndroidResourceManager(context, new AndroidStringProvider(context, "str_libadminkit_")) {
            @Override
            public InputStream openAssetsFile(String name) {
                // The library must ask for exactly this asset name.
                assertEquals("klsrvmob.cer", name);
                return new ByteArrayInputStream(known.getBytes(StandardCharsets.US_ASCII));
            }
        });
        // The host again does not match the certificate's name, but the sync still ends its
        // session because the certificate is known.
        mHost = "127.0.0.1";
        LibAdminKit.getInstance().synchronizeWithSecurityCenter(new ConnectionStruct(), null);
        assertTrue(recorded("SessionEnd device=dev1"));
    }

    /**
     * Runs a sync with an empty ConnectionStruct, requires it to fail with an IOException, and
     * maps that exception through fromException.
     */
    private ErrorCode syncError() {
        IOException e = assertThrows(IOException.class,
                () -> LibAdminKit.getInstance().synchronizeWithSecurityCenter(new ConnectionStruct(), null));
        return ErrorCode.fromException(e);
    }
}
