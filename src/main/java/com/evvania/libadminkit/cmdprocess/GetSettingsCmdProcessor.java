/*
 * Answers a server request for the device's settings by building a parameter list from the
 * connection's settings and key info, with a hash over both. process() wraps getSettings(), which
 * appends entries in a fixed order: platform, component flags, real-time and on-demand scan
 * settings, scan and update schedules, the SMS-guard object, firewall, encryption, app control,
 * web filtering, license, and the container, touchdown and device objects. Most scalar values pass
 * through addEntry, which logs each one before appending it. The settings hash can be randomised
 * on request so the result always looks new.
 */
package com.evvania.libadminkit.cmdprocess;

import com.dorrarex.components.dto.PersistEnum;
import com.dorrarex.components.dto.reflection.Parameters;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.KeyInfo;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.Util;
import com.evvania.libadminkit.proxy.CmdParAndHash;
import com.evvania.libadminkit.proxy.Command;
import com.evvania.libadminkit.proxy.ParamArray;
import com.evvania.libadminkit.proxy.ParamArrayEntry;
import com.evvania.libadminkit.proxy.ParamEntry;
import com.evvania.libadminkit.proxy.ParamParams;
import com.evvania.libadminkit.proxy.SessionBeginResponse;
import com.evvania.libadminkit.proxy.XMLParserHelper;
import com.evvania.libadminkit.settings.appcontrol.AppControlCategoryEntry;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.Set;

public class GetSettingsCmdProcessor extends AbstractCmdProcessor {

    /**
     * Stays false when the one-argument constructor is used; when true, getSettings adds a random
     * offset to the computed hash.
     */
    private boolean mForceSync;

    public GetSettingsCmdProcessor(SessionBeginResponse sessionBeginRsp) {
        super(sessionBeginRsp);
    }

    public GetSettingsCmdProcessor(SessionBeginResponse sessionBeginRsp, boolean forceSync) {
        super(sessionBeginRsp);

        mForceSync = forceSync;
    }

    /**
     * Any IOException from building the payload is rethrown as a CommandProcessException, so
     * callers see a single failure type for this command.
     */
    @Override
    public Command process() throws CommandProcessException {
        KMSLog.d("SRV_SETTINGS_GET requested");

        Command cmd = new Command();

        cmd.setCode(Command.SRV_SETTINGS_GET);

        try {
            cmd.setData(getSettings());
        } catch (IOException e) {
            throw new CommandProcessException("Failed to read settings", e);
        }

        return cmd;
    }

    /**
     * Entries reach the server in the order of the calls below, because each one is appended to
     * the same ParamParams. Reordering calls reorders the payload.
     */
    private CmdParAndHash getSettings() throws IOException {
        CmdParAndHash cmdParData = new CmdParAndHash();

        ParamParams params = cmdParData.getParameters();

        // The platform entry is a constant rather than a stored setting, and it always comes
        // first.
        addEntry(params, Settings.PLATFORM, Settings.MBP_ANDROID, "Platform");

        // This Settings reference covers the inline entries and the hash. The append helpers fetch
        // the settings from the connection again on their own.
        Settings settings = mSession.getProxy().getConnection().getSettings();

        addEntry(params, Settings.ANTISPAM_ALLOWED, settings.components.antispamAllowed, "Components.AntispamAllowed");
        addEntry(params, Settings.PRIVACY_ALLOWED, settings.components.privacyAllowed, "Components.PrivacyAllowed");

        addEntry(params, Settings.SCAN_RTS_MODE, settings.rtsScan.rtsMode, "RTSScan.Mode");
        addEntry(params, Settings.RTS_ADVANCED_MODE, settings.rtsScan.advancedMode, "RTSScan.AdvancedMode");
        addEntry(params, Settings.RTS_SCAN_EXE, settings.rtsScan.scanExe, "RTSScan.ScanEXE");
        addEntry(params, Settings.RTS_VIRUS_FOUND_ACTION, settings.rtsScan.virusFoundAction, "RTSScan.VirusFoundAction");

        addEntry(params, Settings.SCAN_EXE, settings.scan.scanExe, "Scan.ScanExe");
        addEntry(params, Settings.VIRUS_FOUND_ACTION, settings.scan.virusFoundAction, "Scan.VirusFoundAction");
        addEntry(params, Settings.SCAN_ARCHIVES, settings.scan.scanArchives, "Scan.ScanArchives");
        addEntry(params, Settings.TRY_DESINFECT, settings.scan.tryDesinfect, "Scan.TryToDisinfect");
        addEntry(params, Settings.DETECT_ADWARE_RISKWARE, settings.scan.detectAdwareRiskware, "Scan.DetectAdwareRiskware");
        addEntry(params, Settings.CLOUD_SCAN, settings.scan.cloudScan, "Scan.CloudScan");
        // Scan schedule keys go right after the other scan entries. Update schedule keys follow
        // the two sync entries further down.
        appendScanScheduling(params);

        addEntry(params, Settings.SYNC_PERIOD, settings.update.serverSyncPeriod, "Update.AKServerSyncPeriod");
        addEntry(params, Settings.SYNC_ROAMING_MODE, settings.update.syncInRoaming, "Update.AKSyncRoamingMode");

        appendUpdateScheduling(params);

        addEntry(params, Settings.UPDATER_AUTO_ROAMING_MODE, settings.update.allowInRoaming, "Update.AllowInRoaming");
        addEntry(params, Settings.UPDATER_SRC, settings.update.updaterSrc, "Update.updaterSrc");

        // The SMS-guard group is added through Parameters.fillParamsFromObject rather than through
        // addEntry. So unlike the neighbouring entries, its values are not logged here.
        Parameters.fillParamsFromObject(params, settings.smsGuard);
        KMSLog.d("Recovery code sent to server");

        addEntry(params, Settings.FIREWALL_MODE, settings.firewall.level, "Firewall.Level");
        addEntry(params, Settings.FIREWALL_NOTIFICATIONS, settings.firewall.notifications, "Firewall.Notifications");

        addEntry(params, Settings.ENCRYPTION_DELAY, settings.encryption.delay, "Encryption.Delay");

        appendAppControl(params);
        appendWebFiltering(params);
        appendLicense(params);
        appendContainerSettings(params);
        appendTouchdownSettings(params);
        appendDeviceSettings(params);

        // The key-info CRC is computed first with seed 0, and its result seeds the CRC over the
        // settings. Changing either object, or the order of the two calls, changes the hash.
        int hash = CRC.countCRC32WithCRC(mSession.getProxy().getConnection().getKeyInfo().serializeForHash(), 0);
        hash = CRC.countCRC32WithCRC(settings.serializeForHash(), hash);

        // A random offset makes the hash differ so the server treats the settings as changed
        if (mForceSync) {
            hash += new Random().nextInt();
        }

        // The int hash is converted to bytes and then Base64-encoded before it is stored on the
        // payload.
        byte[] hashBytes = XMLParserHelper.getIntAsByteArray(hash);
        cmdParData.setHash(Util.encodeToBase64(hashBytes, 0, hashBytes.length, 0));

        return cmdParData;
    }

    /**
     * Mode and fashion are sent as their persisted enum ids rather than as names.
     */
    private void appendWebFiltering(ParamParams params) {
        Settings.WebFilterSettings settings = mSession.getProxy().getConnection().getSettings().webFilterSettings;

        addEntry(params, Settings.WEB_FILTER_MODE, PersistEnum.getId(settings.mode), "WebFilter.mode");
        addEntry(params, Settings.WEB_FILTER_FASHION, PersistEnum.getId(settings.fashion), "WebFilter.fashion");

        // The categories array and the white-list array are always appended, even when the source
        // sets are empty. In that case the server receives empty arrays.
        ParamArray categoryArray = new ParamArray();
        for (Settings.WebFilterSettings.WebFilterCategory category : settings.categories) {
            categoryArray.appendNode(ParamArrayEntry.fromInt(PersistEnum.getId(category)));
        }
        params.appendNode(ParamEntry.newInstance(Settings.WEB_FILTER_CATEGORIES, categoryArray));

        ParamArray exceptionsArray = new ParamArray();
        for (String url : settings.whiteListUrls) {
            exceptionsArray.appendNode(ParamArrayEntry.fromString(url));
        }
        params.appendNode(ParamEntry.newInstance(Settings.WEB_FILTER_WHITE_LIST_URLS, exceptionsArray));
    }

    /**
     * Application entries and category entries share one "AppControlList" array, built by
     * getAppControlList. The mode is sent as its id.
     */
    private void appendAppControl(ParamParams p) {
        Settings settings = mSession.getProxy().getConnection().getSettings();

        addEntry(p, Settings.APP_CONTROL_MODE, settings.appControl.mode.getId(), "AppControl.mMode");
        p.appendNode(ParamEntry.newInstance(
                "AppControlList",
                getAppControlList(settings.appControl.appList, settings.appControl.categoriesList))
        );
        addEntry(p, Settings.APP_CONTROL_REPORT_ONLY_FOR_BLACK_LIST, settings.appControl.reportOnlyForBlackList, "AppControl.BlackListReportOnly");
        addEntry(p, Settings.APP_CONTROL_BLOCK_BLOCK_SYSTEM_APPS_IN_WHITE_MODE, settings.appControl.blockSystemAppsInWhiteMode, "AppControl.BlockSystemAppsInWhiteMode");
    }

    private void appendLicense(ParamParams params) {
        KeyInfo keyInfo = mSession.getProxy().getConnection().getKeyInfo();

        // Split the serial number into dash-separated groups
        StringBuffer sn = new StringBuffer(keyInfo.getSerialNumber());
        // A serial number shorter than 12 characters is sent unchanged. For "ABCDEFGHIJKL", the
        // first insert gives "ABCD-EFGHIJKL". Index 11 is then counted in that longer string, so
        // the result is "ABCD-EFGHIJ-KL".
        if (sn.length() >= 12) {
            sn.insert(4, '-');
            sn.insert(11, '-');
        }

        addEntry(params, Settings.LICENSE_SERIAL_NUMBER, sn.toString(), "License.SerialNumber");

        addEntry(params, Settings.LICENSE_KEY_TYPE, keyInfo.getLicenseType(), "License.LicenseType");
        addEntry(params, Settings.LICENSE_LIFE_SPAN, keyInfo.getPeriod(), "License.Period");
        addEntry(params, Settings.LICENSE_COUNT, keyInfo.getLicenseCount(), "License.LicenseCount");
        addEntry(params, Settings.LICENSE_PRODUCT_NAME, keyInfo.getProductName(), "License.ProductName");
        addEntry(params, Settings.LICENSE_APP_ID, keyInfo.getAppID(), "License.AppId");
        addEntry(params, Settings.LICENSE_PRODUCT_ID, keyInfo.getProductID(), "License.ProductId");
        // The activation code is appended directly instead of through addEntry, so it is not
        // written to the debug log.
        params.appendNode(ParamEntry.newInstance(Settings.LICENSE_ACTIVATION_CODE, keyInfo.getActivationCode()));

        // A single Calendar is reused, first for the install date and then for the expiration
        // date. Calendar.MONTH is zero-based, hence the +1: January is read as 0 and sent as 1.
        Calendar c = Calendar.getInstance();

        c.setTime(keyInfo.getInstallDate());

        addEntry(params, Settings.LICENSE_CREATION_DAY, c.get(Calendar.DAY_OF_MONTH), "License.CreationDay");
        addEntry(params, Settings.LICENSE_CREATION_MONTH, c.get(Calendar.MONTH) + 1, "License.CreationMonth");
        addEntry(params, Settings.LICENSE_CREATION_YEAR, c.get(Calendar.YEAR), "License.CreationYear");

        c.setTime(keyInfo.getExpirationDate());

        addEntry(params, Settings.LICENSE_EXP_DAY, c.get(Calendar.DAY_OF_MONTH), "License.ExpDay");
        addEntry(params, Settings.LICENSE_EXP_MONTH, c.get(Calendar.MONTH) + 1, "License.ExpMonth");
        addEntry(params, Settings.LICENSE_EXP_YEAR, c.get(Calendar.YEAR), "License.ExpYear");
    }

    /**
     * This is the shared path for logged entries: it writes "info => value" to the debug log, then
     * appends the entry under paramName. The info text is used only for the log.
     */
    private void addEntry(ParamParams p, String paramName, Object paramValue, String info) {
        KMSLog.d(info + " => " + paramValue);

        p.appendNode(ParamEntry.newInstance(paramName, paramValue));
    }

    /**
     * These three helpers each re-read the settings and delegate an entire sub-object to
     * Parameters.fillParamsFromObject.
     */
    private void appendContainerSettings(ParamParams params) {
        Settings settings = mSession.getProxy().getConnection().getSettings();
        Parameters.fillParamsFromObject(params, settings.containerSettings);
    }

    private void appendTouchdownSettings(ParamParams params) {
        Settings settings = mSession.getProxy().getConnection().getSettings();
        Parameters.fillParamsFromObject(params, settings.touchDownSettings);
    }

    private void appendDeviceSettings(ParamParams params) {
        Settings settings = mSession.getProxy().getConnection().getSettings();
        Parameters.fillParamsFromObject(params, settings.deviceSettings);
    }

    /**
     * Unlike addEntry, the add overloads return the created entry, and they log only when a
     * non-null title is given. The shorter overload never logs.
     */
    private ParamEntry add(ParamParams p, Object paramValue, String paramName) {
        return add(p, paramValue, paramName, null);
    }

    private ParamEntry add(ParamParams p, Object paramValue, String paramName, String paramTitle) {
        ParamEntry entry = ParamEntry.newInstance(paramName, paramValue);
        p.appendNode(entry);

        if (paramTitle != null) {
            KMSLog.d(paramTitle + " => " + paramValue);
        }

        return entry;
    }

    /**
     * Each key is the scheduler prefix joined to a shared suffix. Update and scan schedules
     * therefore differ only by their prefix constant.
     */
    private void appendUpdateScheduling(ParamParams p) {
        Settings.ScheduleSettings settings = mSession.getProxy().getConnection().getSettings().update.scheduledUpdate;

        addEntry(p, Settings.UPDATE_SCHEDULER + Settings.SCHEDULER_TYPE, settings.mode, "Update.Schedule.Mode");
        addEntry(p, Settings.UPDATE_SCHEDULER + Settings.DAY_OF_WEEK, settings.dayOfWeek, "Update.Schedule.DayOfWeek");
        addEntry(p, Settings.UPDATE_SCHEDULER + Settings.TIME_OF_DAY, settings.timeOfDay, "Update.Schedule.TimeOfDay");
    }

    private void appendScanScheduling(ParamParams p) {
        Settings.ScheduleSettings settings = mSession.getProxy().getConnection().getSettings().scan.scheduledScan;

        addEntry(p, Settings.SCAN_SCHEDULER + Settings.SCHEDULER_TYPE, settings.mode, "Scan.Schedule.Mode");
        addEntry(p, Settings.SCAN_SCHEDULER + Settings.DAY_OF_WEEK, settings.dayOfWeek, "Scan.Schedule.DayOfWeek");
        addEntry(p, Settings.SCAN_SCHEDULER + Settings.TIME_OF_DAY, settings.timeOfDay, "Scan.Schedule.TimeOfDay");
    }

    /**
     * Application entries come first, each with its name, package, URL and type id. Category
     * entries follow in the same array. The order within each group follows the iteration order of
     * the set that is passed in.
     */
    private static ParamArray getAppControlList(Set<AppControlEntry> lists, Set<AppControlCategoryEntry> categoryEntries) {
        ParamArray acList = new ParamArray();

        for (AppControlEntry current : lists) {
            ParamParams item = new ParamParams();

            item.appendNode(ParamEntry.newInstance(Settings.APP_CONTROL_ITEM_NAME, current.name));
            item.appendNode(ParamEntry.newInstance(Settings.APP_CONTROL_ITEM_PACKAGE, current.packageName));
            item.appendNode(ParamEntry.newInstance(Settings.APP_CONTROL_ITEM_URL, current.url));
            item.appendNode(ParamEntry.newInstance(Settings.APP_CONTROL_ITEM_TYPE, current.type.getId()));

            acList.appendNode(ParamArrayEntry.fromParams(item));
        }

        for (AppControlCategoryEntry current : categoryEntries) {
            ParamParams item = new ParamParams();

            // The category is sent as its enum ordinal, so reordering that enum's constants
            // changes the value the server receives.
            item.appendNode(ParamEntry.newInstance(Settings.APP_CONTROL_CATEGORY, current.mCategory.ordinal()));
            item.appendNode(ParamEntry.newInstance(Settings.APP_CONTROL_CATEGORY_DESCRIPTION, current.mDescription));
            item.appendNode(ParamEntry.newInstance(Settings.APP_CONTROL_CATEGORY_TYPE, current.mType.getId()));

            acList.appendNode(ParamArrayEntry.fromParams(item));
        }

        return acList;
    }
}
