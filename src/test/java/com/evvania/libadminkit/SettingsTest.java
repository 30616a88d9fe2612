package com.evvania.libadminkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dorrarex.components.dto.JsonDataTransferObject;
import com.evvania.libadminkit.settings.SettingsAndPolicyReader;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategory;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsWrittenToFileReadBackEqual() throws Exception {
        ConnectionStruct cs = new ConnectionStruct();
        cs.settings = new Settings();
        cs.keyInfo = new KeyInfo();
        new SettingsAndPolicyReader(cs, true).readFromDto(JsonDataTransferObject.newFromJson("{"
                + "\"WebFilterMode\":0,\"WebFilterCategories\":[3,8],\"DeviceRootAction\":1,"
                + "\"WifiNetworks\":[{\"Ssid\":\"office\",\"Type\":\"WPA-PSK\",\"Password\":\"secret1\"},"
                + "{\"Ssid\":\"corp\",\"Type\":\"WPA-EAP-TLS\",\"Password\":\"p\",\"ProxyHost\":\"proxy\",\"ProxyPort\":8080}],"
                + "\"SamsungApnProfile\":{\"name\":\"internet\",\"authType\":1},"
                + "\"SamsungVpnProfile\":{\"name\":\"corp-vpn\",\"srvAddress\":\"vpn.corp\",\"type\":0},"
                + "\"SamsungExchangeProfile\":{\"srvAddress\":\"mail.corp\",\"interval\":15},"
                + "\"SamsungFirewallExclusions\":[{\"pkg\":\"com.corp.mail\"}],"
                + "\"Policies\":[{\"id\":1}]}"));
        Context context = RuntimeEnvironment.getApplication();

        cs.settings.serializeToFile(context, Settings.FILE);
        Settings read = Settings.deserializeFromFile(context, Settings.FILE);

        assertArrayEquals(cs.settings.serializeForHash(), read.serializeForHash());
        assertEquals(cs.settings.vpnData, read.vpnData);
        assertEquals(2, read.wifiNetworksData.getNetworks().size());
    }

    @Test
    public void appControlSkipsAnUnknownEntryAndSettingsHashAlikeInEveryRun() throws Exception {
        AppControlData appControl = AppControlData.getReader().readFromDto(JsonDataTransferObject.newFromJson("{"
                + "\"dwAppControlMode\":1,\"AppControlList\":[{\"Category\":99,\"CategoryType\":1},"
                + "{\"Category\":17,\"CategoryType\":1,\"CategoryDesc\":\"games\"},"
                + "{\"AppControlItemName\":\"Chat\",\"AppControlItemPackage\":\"com.chat\",\"AppControlItemType\":9},"
                + "{\"AppControlItemName\":\"Mail\",\"AppControlItemPackage\":\"com.corp.mail\",\"AppControlItemType\":1}]}"));

        assertEquals(AppControlCategory.Games, appControl.categoriesList.iterator().next().mCategory);
        assertEquals("Mail", appControl.appList.iterator().next().name);
        assertEquals(2, appControl.categoriesList.size() + appControl.appList.size());
        // made from the values alone, so every run sends the server the same hashes
        assertEquals(-1056797298, CRC.countCRC32WithCRC(appControl.serializeForHash(), 0));
        Settings.WebFilterSettings webFilter = new Settings.WebFilterSettings();
        webFilter.categories.add(Settings.WebFilterSettings.WebFilterCategory.Violence);
        assertEquals(-1439552386, CRC.countCRC32WithCRC(webFilter.serializeForHash(), 0));
    }
}
