package com.evvania.dh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.evvania.dh.adminkit.Report;
import com.evvania.dh.adminkit.SmsSendStatusType;
import com.evvania.dh.screens.MainActivity;
import com.evvania.dh.settings.sync.SyncParamsStorage;
import com.evvania.dh.settings.sync.SyncPeriod;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;
import java.util.Set;

import adminserver.AdminServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SyncAndSendTest {
    private AdminServer mServer;
    private DeploymentHelperApplication mApp;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetProcess();
        mServer = AppTestSupport.startServer("sms 1001 +15550100,+15550101 Office closed", "sms 1002 +15550102");
        mApp = (DeploymentHelperApplication) RuntimeEnvironment.getApplication();
        SyncParamsStorage.getInstance().updateSettings("localhost", mServer.getPort(), SyncPeriod.EveryHour);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void sendsEveryMessageOfTheServersTasks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.Radio radio = new AppTestSupport.Radio(Set.of(), true);
        main.syncAndSend(null);
        AppTestSupport.runUntil(() -> !mApp.getStoredSendSettings().getGroupSettings().isEmpty(), radio);
        assertEquals(List.of("+15550100", "+15550101", "+15550102"), radio.sent);
        assertEquals(2, mApp.getStoredSendSettings().getGroupSettings().size());
        assertEquals(SmsSendStatusType.Delivered, Report.getInstance().getStatus("1001", "+15550100").getStatus());
        assertEquals(SmsSendStatusType.Delivered, Report.getInstance().getStatus("1001", "+15550101").getStatus());
        assertEquals(SmsSendStatusType.Delivered, Report.getInstance().getStatus("1002", "+15550102").getStatus());
    }
}
