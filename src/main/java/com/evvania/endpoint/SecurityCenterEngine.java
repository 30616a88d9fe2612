/*
 * Builds the ConnectionStruct that describes this device, this app, its saved settings and any SMS
 * send statuses not yet reported. prepareConnection is the entry point: it makes a fresh struct,
 * collects device and product info into the fields, and then fillConnectionStruct attaches them.
 * That step loads settings from "aksettings.dat" or uses defaults, stores their CRC32 in
 * _settingsCRC, and adds the SMS report. Each call replaces the struct and the info fields from
 * the call before.
 */
package com.evvania.endpoint;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.dh.adminkit.Report;
import com.evvania.dh.adminkit.SmsSendStatus;
import com.evvania.dh.adminkit.SmsSendStatusType;
import com.evvania.kmsshared.Utils;
import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.ConnectionStruct;
import com.evvania.libadminkit.DeviceInfo;
import com.evvania.libadminkit.ProductInfo;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.SmsReport;
import com.evvania.libadminkit.proxy.CmdSmsStatus;
import com.evvania.libadminkit.proxy.ParamError;
import com.evvania.libadminkit.proxy.ParamErrorLocation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class SecurityCenterEngine {
    protected ConnectionStruct _connectionStruct;
    protected DeviceInfo _deviceInfo;
    protected ProductInfo _productInfo;

    /**
     * CRC32 of the settings attached by the latest prepareConnection; it stays 0 before the first
     * call or when hashing throws IOException.
     */
    protected int _settingsCRC = 0;

    public ConnectionStruct prepareConnection() {
        _connectionStruct = new ConnectionStruct();

        _connectionStruct.flags = 0;

        _deviceInfo = getDeviceInfo();
        _productInfo = getProductInfo();

        fillConnectionStruct();

        return _connectionStruct;
    }

    /**
     * Keeps the digits in their order and drops everything else, so "0-rc1" becomes "01"; null
     * gives null, and input with no digits gives "".
     */
    static private String getOnlyNumerics(String str) {
        if (str == null) return null;

        StringBuilder strBuff = new StringBuilder();

        char c;

        for (int i = 0; i < str.length(); i++) {
            c = str.charAt(i);

            if (Character.isDigit(c)) {
                strBuff.append(c);
            }
        }
        return strBuff.toString();
    }

    static protected DeviceInfo getDeviceInfo() {
        DeviceInfo ret = new DeviceInfo();

        ret.setOSType(DeviceInfo.OS_ANDROID);

        // "4.4.2" gives major "4" and minor "4"; "11" leaves the minor empty, so it becomes 0.
        // Byte.valueOf throws NumberFormatException for any part above 127.
        String[] versionArr = Build.VERSION.RELEASE.split("\\.");
        String strMajorVersion = "";
        String strMinorVersion = "";
        if (versionArr.length > 0) {
            strMajorVersion = getOnlyNumerics(versionArr[0]);
        }
        if (versionArr.length > 1) {
            strMinorVersion = getOnlyNumerics(versionArr[1]);
        }

        ret.setOSVersionMajor(strMajorVersion.length() > 0 ? Byte.valueOf(strMajorVersion) : 0);
        ret.setOSVersionMinor(strMinorVersion.length() > 0 ? Byte.valueOf(strMinorVersion) : 0);
        ret.setOSVersionFull(Build.VERSION.RELEASE);
        String devId = Utils.getExtendedDeviceId(DeploymentHelperApplication.sContext);
        ret.setDeviceName(Build.MODEL + " - " + devId);

        // Build.MANUFACTURER is read only on DONUT or newer; older levels report "Unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            ret.setOSManufacturer(Build.MANUFACTURER);
        } else {
            ret.setOSManufacturer("Unknown");
        }

        ret.setOSName("Android");

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        // Total size of the data partition in MiB, as block size × block count / 1048576: 4096 ×
        // 3,000,000 bytes gives 11718 after integer division.
        ret.setMemorySizeMb((int) (blockSize * blockCount / (1024 * 1024)));

        ret.setDeviceType("Handset");
        ret.setCPUFamily("ARM");

        return ret;
    }

    protected static ProductInfo getProductInfo() {
        ProductInfo ret = new ProductInfo();

        ret.setDisplayableName("Endpoint Deployment Helper");
        ret.setVersion(getAppVersion(DeploymentHelperApplication.sContext));
        ret.setCaps(2);

        return ret;
    }

    private void fillConnectionStruct() {
        _connectionStruct.deviceInfo = _deviceInfo;
        _connectionStruct.productInfo = _productInfo;
        
        try {
            // Any failure, such as a missing or unreadable file, falls back to default Settings,
            // so a settings object is always attached and hashed.
            _connectionStruct.settings = Settings.deserializeFromFile(DeploymentHelperApplication.sContext, "aksettings.dat");
        } catch (Exception e) {
            _connectionStruct.settings = new Settings();
        }

        _settingsCRC = calculateCrc32(_connectionStruct.settings);

        fillSmsReport();
    }

    private void fillSmsReport() {
        Report report = Report.getInstance();
        Collection<SmsSendStatus> statuses = report.getStatuses();
        ArrayList<CmdSmsStatus.SmsStatus> smsList = new ArrayList<CmdSmsStatus.SmsStatus>();
        // The loop runs while holding the report's monitor. Statuses already reported are skipped,
        // and nothing here marks the others as reported, so they are sent again on later calls.
        synchronized (report) {
            for (SmsSendStatus status : statuses) {
                if (!status.isReported()) {
                    ParamError error = new ParamError();
                    error.setMessage(status.getError());
                    ParamErrorLocation location = new ParamErrorLocation();
                    error.setLocation(location);
                    CmdSmsStatus.SmsStatusId id = new CmdSmsStatus.SmsStatusId(status.getSmsId(), status.getRecipient());
                    SmsSendStatusType type = status.getStatus();
                    // The status is sent as its enum ordinal, so reordering SmsSendStatusType
                    // constants changes the numbers sent.
                    CmdSmsStatus.SmsStatus st = new CmdSmsStatus.SmsStatus(id, type.isFinal(), type.ordinal(), error);
                    st.mSmsStatusTime = status.getLastChangeTime();
                    smsList.add(st);
                }
            }
        }
        SmsReport smsReport = new SmsReport();
        // With no pending statuses the report carries an empty array, not null.
        smsReport.setSmsStatuses(smsList.toArray(new CmdSmsStatus.SmsStatus[smsList.size()]));
        _connectionStruct.smsReport = smsReport;
    }

    protected static String getAppVersion(Context context) {
        // "1.0" is returned when the package lookup throws.
        String verName = "1.0";
        try {
            Context applicationContext = context.getApplicationContext();
            verName = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return verName;
    }

    private static int calculateCrc32(SerializeableForHash data) {
        int ret = 0;
        try {
            // Starts the CRC from 0 over the settings' hash serialization; an IOException leaves
            // the result 0.
            ret = CRC.countCRC32WithCRC(data.serializeForHash(), 0);
        } catch (IOException e) {
        }
        return ret;
    }
}
