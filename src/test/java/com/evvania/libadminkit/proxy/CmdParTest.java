package com.evvania.libadminkit.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncInterval;
import com.dorrarex.components.mdm.aidl.vpn.VpnType;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.cmdprocess.GetSettingsCmdProcessor;
import com.evvania.libadminkit.cmdprocess.PutSettingsPolicyCmdProcessor;
import com.evvania.libadminkit.settings.apn.ApnType;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class CmdParTest {

    private static ParamParams params(Object... namesAndValues) {
        ParamParams params = new ParamParams();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.appendNode(ParamEntry.newInstance((String) namesAndValues[i], namesAndValues[i + 1]));
        }
        return params;
    }

    private static ParamArray array(ParamParams... items) {
        ParamArray array = new ParamArray();
        for (ParamParams item : items) {
            array.appendNode(ParamArrayEntry.fromParams(item));
        }
        return array;
    }

    /** The policy as the server sends it: command 3 with its parameters. */
    private static Command policyCommand() throws Exception {
        ParamParams policy = params(
                "dwScanOASMode", 0,
                "WebFilterMode", 0,
                "DeviceRootAction", 2,
                "WifiNetworks", array(
                        params("Ssid", "lobby", "Type", "OPEN"),
                        params("Ssid", "office", "Type", "WPA-PSK", "Password", "secret1",
                                "ProxyHost", "proxy.corp", "ProxyPort", 3128),
                        params("Ssid", "corp", "Type", "WPA-EAP-TLS", "Password", "p", "CaCertificate", "ca")),
                "SamsungApnProfile", params("name", "internet", "srvAddress", "apn.corp", "authType", 2,
                        "type", "0", "mcc", "250", "mnc", "01"),
                "SamsungVpnProfile", params("name", "corp-vpn", "srvAddress", "vpn.corp", "type", 1,
                        "sharedKey", "k"),
                "SamsungExchangeProfile", params("srvAddress", "mail.corp", "username", "ivan",
                        "domain", "CORP", "interval", 20, "ssl", true),
                "SamsungFirewallExclusions", array(params("pkg", "com.corp.mail")),
                "SamsungFirewallMode", 1,
                "SamsungFirewallNotify", true);
        String xml = "<oNextCommand><code>3</code><data xsi:type=\"aklwngt:CmdPar\">"
                + policy.getXML("parameters") + "</data></oNextCommand>";
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
        return Command.readXMLElement(document.getDocumentElement());
    }

    @Test
    public void policyPutLandsInSettingsAndSettingsGetWritesItBack() throws Exception {
        Connection.Parameters parameters = new Connection.Parameters();
        parameters.deviceId = "device";
        parameters.password = "password";
        parameters.host = "localhost";
        SessionBeginResponse session = new SessionBeginResponse(Proxy.newInstance(new Connection(parameters)));
        Command command = policyCommand();

        PutSettingsPolicyCmdProcessor put = new PutSettingsPolicyCmdProcessor(null, session);
        put.setCode(command.getCode());
        put.setData(command.getData());
        assertEquals(3, put.process().getCode());

        Settings settings = session.getProxy().getConnection().getSettings();
        assertEquals(0, settings.rtsScan.rtsMode);
        assertEquals(Settings.WebFilterSettings.Mode.Enabled, settings.webFilterSettings.mode);
        assertEquals(Settings.DeviceSettings.DeviceRootAction.WipeContainers, settings.deviceSettings.rootAction);
        List<WifiNetworkData> networks = settings.wifiNetworksData.getNetworks();
        assertEquals(3, networks.size());
        assertEquals(WifiNetworkType.Open, networks.get(0).getWifiNetworkType());
        assertEquals(WifiNetworkType.WpaPsk, networks.get(1).getWifiNetworkType());
        assertEquals("proxy.corp", networks.get(1).getProxyData().getProxyConfiguration().getHost());
        assertEquals(WifiNetworkType.WpaEapTls, networks.get(2).getWifiNetworkType());
        assertEquals("corp", networks.get(2).getSsid());
        assertEquals(ApnAuthType.Chap, settings.apnData.getAuthType());
        assertEquals(ApnType.Internet, settings.apnData.getAccessPointType());
        assertTrue(settings.apnData.canBeApplied());
        assertEquals(VpnType.L2tpIpSecPsk, settings.vpnData.getVpnType());
        assertEquals("k", settings.vpnData.getIPSecPreSharedKey());
        assertEquals(ExchangeSyncInterval.FourHours, settings.deviceExchangeData.getSyncInterval());
        assertTrue(settings.deviceExchangeData.canBeApplied());
        assertEquals(1, settings.firewallData.getFirewallExclusions().size());
        assertEquals(1, settings.firewallData.getFirewallMode());

        Command get = new GetSettingsCmdProcessor(session).process();
        Map<String, Object> sent = new HashMap<>();
        for (Enumeration<?> entries = ((CmdParAndHash) get.getData()).getParameters().getNodes(); entries.hasMoreElements();) {
            ParamEntry entry = (ParamEntry) entries.nextElement();
            sent.put(entry.getName(), entry.getValue());
        }
        assertEquals(1, get.getCode());
        assertEquals(0, sent.get("dwScanOASMode"));
        assertEquals(0, sent.get("WebFilterMode"));
        assertEquals(2, sent.get("DeviceRootAction"));
    }

    @Test
    public void smsStatusIdsAreReadFromIndentedXml() throws Exception {
        String xml = "<data xsi:type=\"aklwngt:CmdSmsStatusId\">\n  <sms-status-id-array>\n    <item>\n"
                + "      <sms-id>1</sms-id>\n      <sms-recipient>+15550100</sms-recipient>\n    </item>\n"
                + "  </sms-status-id-array>\n</data>";
        CmdSmsStatusId ids = new CmdSmsStatusId();
        ids.readCmd(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement());
        assertEquals(List.of(new CmdSmsStatus.SmsStatusId("1", "+15550100")), List.copyOf(ids.getSmsStatusIds()));
    }
}
