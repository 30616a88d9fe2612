/*
 * Reads a settings-and-policy DTO into a shared ConnectionStruct and returns a CmdHash describing
 * the outcome. readFromDto walks the DTO's key names, writes recognised scalar keys straight into
 * settings and license fields, sends scheduler keys to two helpers by prefix, and sends web filter
 * lists to two set-filling helpers. After the loop, component readers and reflective fills parse
 * the whole DTO for their own sections. License dates are gathered across several keys and built
 * only once the loop ends. The returned hash is either flags derived from the key names or a
 * chained CRC32 over license and settings state, chosen by the constructor's affectPolicy flag.
 */
package com.evvania.libadminkit.settings;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.PersistEnum;
import com.dorrarex.components.dto.reflection.Parameters;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.kmsshared.KMSLog;
import com.evvania.libadminkit.BackupData;
import com.evvania.libadminkit.CRC;
import com.evvania.libadminkit.ConnectionStruct;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.proxy.CmdHash;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.compliance.CompliancePolicies;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.vpn.VpnData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import java.io.IOException;
import java.util.Calendar;
import java.util.Set;

/**
 * Results land mainly in the ConnectionStruct given to the constructor, which is changed in place,
 * so callers see them there as well as through the returned hash; one instance can be reused, and
 * each call overwrites whatever its DTO carries.
 */
public class SettingsAndPolicyReader implements DataTransferObjectReader<CmdHash> {
    /**
     * Target of every write: the reader mutates its settings, keyInfo, backupData and policyFlags
     * members in place.
     */
    private final ConnectionStruct mConnectionStruct;
    /**
     * When true, readFromDto returns policy flags computed from the key names and also stores them
     * in policyFlags; when false, it returns a CRC32 of the license and settings state after this
     * read.
     */
    private final boolean mAffectPolicy;

    public SettingsAndPolicyReader(ConnectionStruct connectionStruct, boolean affectPolicy) {
        mConnectionStruct = connectionStruct;
        mAffectPolicy = affectPolicy;
    }

    /**
     * Fields are assigned as each key is read, so an exception thrown midway by a typed getter, a
     * sub-reader or the hashing (IOExceptions are wrapped in DataTransferObjectException) leaves
     * the struct partly updated.
     */
    @Override
    public CmdHash readFromDto(DataTransferObject data) throws DataTransferObjectException {
        // Date parts stay 0 unless their keys appear; a zero year is the signal used after the
        // loop to skip building that date.
        int expYear = 0;
        int expMonth = 0;
        int expDay = 0;
        int creationYear = 0;
        int creationMonth = 0;
        int creationDay = 0;

        // Clears the anti-theft commands before anything is read, so values from an earlier call
        // don't carry over; the smsGuard fill after the loop is the later step in this method that
        // can set them again.
        resetAntiTheftCommands();
        // Each name is matched against the exact keys first and then against the two scheduler
        // prefixes; names not listed are skipped here but stay in the DTO for the readers after
        // the loop.
        for (String key : data.getNames()) {
            KMSLog.d("Tagname => " + key);
            if ("dwAntispamAllowed".equals(key)) {
                //параметр Компоненты.Разрешен или нет компонент анти-спам
                mConnectionStruct.settings.components.antispamAllowed = data.getBoolean(key);
                KMSLog.d("Components.AntispamAllowed <= " + mConnectionStruct.settings.components.antispamAllowed);
            } else if ("dwPrivacyAllowed".equals(key)) {
                //параметр Компоненты.Разрешен или нет компонент конфиденциальности
                mConnectionStruct.settings.components.privacyAllowed = data.getBoolean(key);
                KMSLog.d("Components.PrivacyAllowed <= " + mConnectionStruct.settings.components.privacyAllowed);
            } else if ("dwScanOASMode".equals(key)) {
                //параметр Постоянная защита.Режим работы
                mConnectionStruct.settings.rtsScan.rtsMode = data.getInt(key);
                KMSLog.d("RTSScan.Mode <= " + mConnectionStruct.settings.rtsScan.rtsMode);
            } else if ("dwRtsAdvancedMode".equals(key)) {
                //параметр Постоянная защита.Расширенный режим
                mConnectionStruct.settings.rtsScan.advancedMode = data.getBoolean(key);
                KMSLog.d("RTSScan.AdvancedMode <= " + mConnectionStruct.settings.rtsScan.advancedMode);
            } else if ("dwRTSScanExe".equals(key)) {
                //параметр Постоянная защита.Проверять потоки EXE-объектов
                mConnectionStruct.settings.rtsScan.scanExe = data.getBoolean(key);
                KMSLog.d("RTSScan.ScanEXE <= " + mConnectionStruct.settings.rtsScan.scanExe);
            } else if ("dwRTSVirusFoundAction".equals(key)) {
                //параметр Постоянная защита.Действие при обнаружении угрозы
                mConnectionStruct.settings.rtsScan.virusFoundAction = data.getInt(key);
                KMSLog.d("RTSScan.ScanEXE <= " + mConnectionStruct.settings.rtsScan.virusFoundAction);
            } else if ("dwScanExe".equals(key)) {
                //параметр Задачи сканирования.Проверять потоки EXE-объектов
                mConnectionStruct.settings.scan.scanExe = data.getBoolean(key);
                KMSLog.d("Scan.ScanExe <= " + mConnectionStruct.settings.scan.scanExe);
            } else if ("dwVirusFoundAction".equals(key)) {
                //параметр Задачи сканирования.Действие при обнаружении угрозы
                mConnectionStruct.settings.scan.virusFoundAction = data.getInt(key);
                KMSLog.d("Scan.VirusFoundAction <= " + mConnectionStruct.settings.scan.virusFoundAction);
            } else if ("dwScanArchives".equals(key)) {
                //параметр Задачи сканирования.Проверять установочные пакеты и объекты в архивах
                mConnectionStruct.settings.scan.scanArchives = data.getBoolean(key);
                KMSLog.d("Scan.ScanArchives <= " + mConnectionStruct.settings.scan.scanArchives);
            } else if ("dwDetectAdwareRiskware".equals(key)) {
                //параметр Задачи сканирования.Обнаруживать riskware
                mConnectionStruct.settings.scan.detectAdwareRiskware = data.getBoolean(key);
                KMSLog.d("Scan.DetectAdwareRiskware <= " + mConnectionStruct.settings.scan.detectAdwareRiskware);
            } else if ("dwAllowUds".equals(key)) {
                //параметр Задачи сканирования.Использовать облачную проверку
                mConnectionStruct.settings.scan.cloudScan = data.getBoolean(key);
                KMSLog.d("Scan.CloudScan <= " + mConnectionStruct.settings.scan.cloudScan);
            } else if ("dwTryDesinfect".equals(key)) {
                //параметр Задачи сканирования.Попытаться вылечить
                mConnectionStruct.settings.scan.tryDesinfect = data.getBoolean(key);
                KMSLog.d("Scan.TryToDisinfect <= " + mConnectionStruct.settings.scan.tryDesinfect);
            } else if (key.startsWith("ScanScheduler")) {
                //чтение настроек расписания проверки
                readScanScheduling(key, data);
            } else if (key.startsWith("UpdateScheduler")) {
                //чтение настроек расписания обновления
                readUpdaterScheduling(key, data);
            } else if ("dwUpdaterRoamingMode".equals(key)) {
                //параметр Обновление.Использовать роуминг для получения обновлений
                mConnectionStruct.settings.update.allowInRoaming = data.getBoolean(key);
                KMSLog.d("Update.AllowInRoaming <= " + mConnectionStruct.settings.update.allowInRoaming);
            } else if ("UpdaterSource".equals(key)) {
                //параметр Обновление.Источник обновления
                mConnectionStruct.settings.update.updaterSrc = data.getString(key);
                KMSLog.d("Update.updaterSrc <= " + mConnectionStruct.settings.update.updaterSrc);
            } else if ("dwAKSyncPeriod".equals(key)) {
                //параметр Обновление.Период синхронизации с Сервером администрирования
                mConnectionStruct.settings.update.serverSyncPeriod = data.getInt(key);
                KMSLog.d("Update.AKServerSyncPeriod <= " + mConnectionStruct.settings.update.serverSyncPeriod);
            } else if ("dwAKSyncRoamingMode".equals(key)) {
                //параметр Обновление.Использовать роуминг для синхронизации с Сервером администрирования
                mConnectionStruct.settings.update.syncInRoaming = data.getBoolean(key);
                KMSLog.d("Update.AKSyncRoamingMode <= " + mConnectionStruct.settings.update.syncInRoaming);
            } else if ("dwFirewallMode".equals(key)) {
                //параметр Фильтрация.Режим фильтрации
                mConnectionStruct.settings.firewall.level = data.getInt(key);
                KMSLog.d("Firewall.mLevel <= " + mConnectionStruct.settings.firewall.level);
            } else if ("dwFirewallNotifications".equals(key)) {
                //параметр Фильтрация.Уведомления
                mConnectionStruct.settings.firewall.notifications = data.getBoolean(key);
                KMSLog.d("Firewall.mNotifications <= " + mConnectionStruct.settings.firewall.notifications);
            } else if ("dwEncryptionDelay".equals(key)) {
                //параметр Шифрование.Таймаут
                mConnectionStruct.settings.encryption.delay = data.getInt(key);
                KMSLog.d("Encryption.mDelay <= " + mConnectionStruct.settings.encryption.delay);
            } else if ("WebFilterMode".equals(key)) {
                // The integer is mapped to a Mode constant through PersistEnum's id lookup, not by
                // ordinal position.
                mConnectionStruct.settings.webFilterSettings.mode = PersistEnum.valuesOf(Settings.WebFilterSettings.Mode.class).getById(data.getInt(key));
                KMSLog.d("WebFilter.mode <= " + mConnectionStruct.settings.webFilterSettings.mode);
            } else if ("WebFilterCategories".equals(key)) {
                // The existing categories set is passed in and replaced in place rather than
                // reassigned, so other holders of that set see the new contents.
                readWebFilterCategories(data.getArray(key), mConnectionStruct.settings.webFilterSettings.categories);
            } else if ("WebFilterFashion".equals(key)) {
                // Same id lookup as the mode, against the Fashion constants.
                mConnectionStruct.settings.webFilterSettings.fashion = PersistEnum.valuesOf(Settings.WebFilterSettings.Fashion.class).getById(data.getInt(key));
                KMSLog.d("WebFilter.fashion <= " + mConnectionStruct.settings.webFilterSettings.fashion);
            } else if ("WebFilterWhiteListUrls".equals(key)) {
                // As with categories, the existing whitelist set is refilled in place.
                readWebFilterWhiteListUrls(data.getArray(key), mConnectionStruct.settings.webFilterSettings.whiteListUrls);
            } else if ("ActivationCode".equals(key)) {
                // Свойства лицензии
                mConnectionStruct.keyInfo.setActivationCode(data.getString(key));
                KMSLog.d("License.ActivationCode <= " + mConnectionStruct.keyInfo.getActivationCode());
            } else if ("LicenseSerialNumber".equals(key)) {
                // Hyphens are stripped before storing, so a serial sent as AAAA-BBBB-CCCC is kept
                // as AAAABBBBCCCC.
                String serialNumber = StringUtils.removeHyphens(data.getString(key));
                mConnectionStruct.keyInfo.setSerialNumber(serialNumber);
                KMSLog.d("License.SerialNumber <= " + mConnectionStruct.keyInfo.getSerialNumber());
            } else if ("dwLicenseKeyType".equals(key)) {
                mConnectionStruct.keyInfo.setLicenseType(data.getInt(key));
                KMSLog.d("License.KeyType <= " + mConnectionStruct.keyInfo.getLicenseType());
            } else if ("dwLicenseLifeSpan".equals(key)) {
                mConnectionStruct.keyInfo.setPeriod(data.getInt(key));
                KMSLog.d("License.Period <= " + mConnectionStruct.keyInfo.getPeriod());
            } else if ("dwLicenseCount".equals(key)) {
                mConnectionStruct.keyInfo.setLicenseCount(data.getInt(key));
                KMSLog.d("License.LicenseCount <= " + mConnectionStruct.keyInfo.getLicenseCount());
            } else if ("LicenseProductName".equals(key)) {
                mConnectionStruct.keyInfo.setProductName(data.getString(key));
                KMSLog.d("License.ProductName <= " + mConnectionStruct.keyInfo.getProductName());
            } else if ("dwLicenseAppId".equals(key)) {
                mConnectionStruct.keyInfo.setAppID(data.getInt(key));
                KMSLog.d("License.AppId <= " + mConnectionStruct.keyInfo.getAppID());
            } else if ("dwLicenseProductId".equals(key)) {
                mConnectionStruct.keyInfo.setProductID(data.getInt(key));
                KMSLog.d("License.ProductId <= " + mConnectionStruct.keyInfo.getProductID());
            } else if ("dwCreationDay".equals(key)) {
                // Creation and expiry parts go only into locals because their keys can arrive in
                // any order; the dates are assembled after the loop, once all three parts have
                // been seen.
                creationDay = data.getInt(key);
                KMSLog.d("License.CreationDay <= " + creationDay);
            } else if ("dwCreationMonth".equals(key)) {
                creationMonth = data.getInt(key);
                KMSLog.d("License.CreationMonth <= " + creationMonth);
            } else if ("dwCreationYear".equals(key)) {
                creationYear = data.getInt(key);
                KMSLog.d("License.CreationYear <= " + creationYear);
            } else if ("dwExpDay".equals(key)) {
                expDay = data.getInt(key);
                KMSLog.d("License.ExpDay <= " + expDay);
            } else if ("dwExpMonth".equals(key)) {
                expMonth = data.getInt(key);
                KMSLog.d("License.ExpMonth <= " + expMonth);
            } else if ("dwExpYear".equals(key)) {
                expYear = data.getInt(key);
                KMSLog.d("License.ExpYear <= " + expYear);
            } else if ("RestoreData".equals(key)) {
                // The restore payload is handed to readBackupData, which ignores an empty string,
                // and the raw text is logged.
                String backup = data.getString(key);
                readBackupData(backup);
                KMSLog.d("Backup data <= " + backup);
            }
        }
        // These fills and readers run after the loop and read the whole DTO themselves, so their
        // keys need no branch above; smsGuard is filled after resetAntiTheftCommands, which is why
        // the cleared commands can be set again here.
        Parameters.fillObjectFromDto(mConnectionStruct.settings.smsGuard, data);
        Parameters.fillObjectFromDto(mConnectionStruct.settings.touchDownSettings, data);
        Parameters.fillObjectFromDto(mConnectionStruct.settings.deviceSettings, data);
        // Unlike the reflective fills, which write into existing objects, these readers return
        // objects that replace the previous section objects outright.
        mConnectionStruct.settings.appControl = AppControlData.getReader().readFromDto(data);
        mConnectionStruct.settings.wifiNetworksData = WifiNetworksData.getReader().readFromDto(data);
        mConnectionStruct.settings.firewallData = FirewallData.getReader().readFromDto(data);
        mConnectionStruct.settings.vpnData = VpnData.getReader().readFromDto(data);
        mConnectionStruct.settings.apnData = ApnData.getReader().readFromDto(data);
        mConnectionStruct.settings.deviceExchangeData = ExchangeData.getDeviceDataReader().readFromDto(data);
        mConnectionStruct.settings.containerExchangeData = ExchangeData.getContainerDataReader().readFromDto(data);
        // Compliance policies go through the settings setter rather than a direct field
        // assignment.
        mConnectionStruct.settings.setPolicies(CompliancePolicies.readFromDto(data));
        Parameters.fillObjectFromDto(mConnectionStruct.settings.containerSettings, data);

        // Calendar months are zero-based, hence the minus one: year 2030, month 3, day 15 sets
        // MONTH to 2, which is March 15, 2030; if the month key was absent it stays 0, MONTH
        // becomes -1, and the default lenient calendar rolls that to December of the year before.
        if (expYear != 0) {
            // getInstance starts from the current moment, so the stored Date keeps the hour,
            // minute and second of this call, not midnight.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, expYear);
            calendar.set(Calendar.MONTH, expMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, expDay);
            mConnectionStruct.keyInfo.setExpirationDate(calendar.getTime());
        }

        // Same construction as the expiry date, with the same month shift; the result is stored as
        // the install date.
        if (creationYear != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, creationYear);
            calendar.set(Calendar.MONTH, creationMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, creationDay);
            mConnectionStruct.keyInfo.setInstallDate(calendar.getTime());
        }

        // Stays 0 only if neither branch assigns it, and both do, so the value hashed below always
        // comes from one of the two paths.
        int hashCRC32 = 0;
        if (mAffectPolicy) {
            // Here the result depends only on which key names are present, not on their values.
            hashCRC32 = Settings.getAffectedPolicyFlags(data.getNames());
            mConnectionStruct.policyFlags = hashCRC32;
        } else {
            try {
                // The license CRC is computed first from seed 0 and then used as the seed for the
                // settings CRC, so the result covers both and depends on this order; it runs after
                // the dates are set, so keyInfo is serialized in its final state for this read.
                hashCRC32 = CRC.countCRC32WithCRC(mConnectionStruct.settings.serializeForHash(),
                        CRC.countCRC32WithCRC(mConnectionStruct.keyInfo.serializeForHash(), 0));
            } catch (IOException e) {
                throw new DataTransferObjectException(e);
            }
        }

        // A fresh CmdHash per call, fed the single int chosen above.
        CmdHash cmdHash = new CmdHash();
        try {
            cmdHash.updateHash(hashCRC32);
        } catch (IOException e) {
            throw new DataTransferObjectException(e);
        }

        return cmdHash;
    }

    /**
     * Sets block and find to false and the wipe command to NoWipe, so an anti-theft command is
     * present after a read only if the current DTO sets it.
     */
    private void resetAntiTheftCommands() {
        mConnectionStruct.settings.smsGuard.blockCommand = false;
        mConnectionStruct.settings.smsGuard.findCommand = false;
        mConnectionStruct.settings.smsGuard.wipeCommand = Settings.SMSGuardSettings.WipeType.NoWipe;
    }

    /**
     * An empty string leaves any previous backupData untouched; otherwise line breaks are removed
     * so BackupData receives the encoded text as one unbroken run, and the old object is replaced.
     */
    private void readBackupData(String b64Data) {
        if (b64Data.length() > 0) {
            mConnectionStruct.backupData = new BackupData(b64Data.replace("\n", ""));
        }
    }

    /**
     * Receives keys already known to start with UpdateScheduler and picks the target field by
     * suffix, e.g. a key ending in dwTimeOfDay goes to timeOfDay; a key with the prefix but none
     * of the three suffixes is ignored.
     */
    private void readUpdaterScheduling(String key, DataTransferObject data) throws DataTransferObjectException {
        if (key.endsWith("dwSchedulerType")) {
            mConnectionStruct.settings.update.scheduledUpdate.mode = data.getInt(key);
            KMSLog.d("Update.Schedule.Mode <= " + mConnectionStruct.settings.update.scheduledUpdate.mode);
        } else if (key.endsWith("dwDayOfWeek")) {
            mConnectionStruct.settings.update.scheduledUpdate.dayOfWeek = data.getInt(key);
            KMSLog.d("Update.Schedule.DayOfWeek <= " + mConnectionStruct.settings.update.scheduledUpdate.dayOfWeek);
        } else if (key.endsWith("dwTimeOfDay")) {
            mConnectionStruct.settings.update.scheduledUpdate.timeOfDay = data.getInt(key);
            KMSLog.d("Update.Schedule.TimeOfDay <= " + mConnectionStruct.settings.update.scheduledUpdate.timeOfDay);
        }
    }

    /**
     * Mirror of readUpdaterScheduling for keys starting with ScanScheduler, writing into the scan
     * schedule instead; the suffix checks and the ignore-others rule are the same.
     */
    private void readScanScheduling(String key, DataTransferObject data) throws DataTransferObjectException {
        if (key.endsWith("dwSchedulerType")) {
            mConnectionStruct.settings.scan.scheduledScan.mode = data.getInt(key);
            KMSLog.d("Scan.Schedule.Mode <= " + mConnectionStruct.settings.scan.scheduledScan.mode);
        } else if (key.endsWith("dwDayOfWeek")) {
            mConnectionStruct.settings.scan.scheduledScan.dayOfWeek = data.getInt(key);
            KMSLog.d("Scan.Schedule.DayOfWeek <= " + mConnectionStruct.settings.scan.scheduledScan.dayOfWeek);
        } else if (key.endsWith("dwTimeOfDay")) {
            mConnectionStruct.settings.scan.scheduledScan.timeOfDay = data.getInt(key);
            KMSLog.d("Scan.Schedule.TimeOfDay <= " + mConnectionStruct.settings.scan.scheduledScan.timeOfDay);
        }
    }

    /**
     * Clears the target set first, so the DTO array fully replaces the old categories; an empty
     * array leaves the set empty, and repeated ids collapse to one entry because the target is a
     * Set.
     */
    private static void readWebFilterCategories(DataTransferArray webFilterCategories, Set<Settings.WebFilterSettings.WebFilterCategory> webFilterSetCategories)
            throws DataTransferObjectException {
        webFilterSetCategories.clear();
        int size = webFilterCategories.size();
        for (int i = 0; i < size; i++) {
            // Each array element is an int id resolved through PersistEnum, the same lookup used
            // for mode and fashion.
            Settings.WebFilterSettings.WebFilterCategory category = PersistEnum.valuesOf(Settings.WebFilterSettings.WebFilterCategory.class).getById(webFilterCategories.getInt(i));
            KMSLog.d("WebFilterCategory : " + category);
            webFilterSetCategories.add(category);
        }
    }

    /**
     * Clears and refills the whitelist from the array, so the DTO replaces rather than merges;
     * duplicate URLs are stored once, and an empty array leaves the whitelist empty.
     */
    private static void readWebFilterWhiteListUrls(DataTransferArray whiteListUrls, Set<String> webFilterSetWhiteListUrls)
            throws DataTransferObjectException {
        webFilterSetWhiteListUrls.clear();
        int size = whiteListUrls.size();
        for (int i = 0; i < size; i++) {
            String url = whiteListUrls.getString(i);
            KMSLog.d("WebFilter WhiteList URL : " + url);
            webFilterSetWhiteListUrls.add(url);
        }
    }
}
