/*
 * Holds the program's settings and policies as one Serializable object graph: a root object with a
 * sub-object per area, such as monitor, scan, update, firewall, anti-theft, containers, device and
 * web filter, plus the parameter names, defaults and numeric codes they use. serializeToFile
 * writes the whole graph with Java serialization into an app-private directory, and
 * deserializeFromFile reads it back from the same directory under the same name. Each settings
 * class builds its serializeForHash bytes either by listing fields in a fixed order for
 * Serializer.commonSerializer or by handing itself to Parameters. getAffectedPolicyFlags turns
 * changed parameter names into an OR of Policy flags.
 */
package com.evvania.libadminkit;

import android.content.Context;

import com.google.common.collect.ImmutableMap;
import com.dorrarex.components.dto.PersistById;
import com.dorrarex.components.dto.reflection.Parameter;
import com.dorrarex.components.dto.reflection.Parameters;
import com.dorrarex.components.utils.SharedUtils;
import com.evvania.libadminkit.proxy.CmdSms;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.appcontrol.AppControlData;
import com.evvania.libadminkit.settings.compliance.CompliancePolicies;
import com.evvania.libadminkit.settings.exchange.ExchangeData;
import com.evvania.libadminkit.settings.firewall.FirewallData;
import com.evvania.libadminkit.settings.vpn.VpnData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Klms settings and policies.
 */
public final class Settings implements SerializeableForHash, Serializable {
  /**
   * Written into every serialized file, so changing it makes deserializeFromFile fail with
   * InvalidClassException on files written earlier. The nested classes declare no
   * serialVersionUID, so theirs is computed from their structure, and adding, removing or retyping
   * their members can also stop old files from being read.
   */
  public static final long serialVersionUID = -8024166609970855777L;

  /**
   * Java serialization writes only instance fields, so these and every other static constant in
   * the class never enter a file, whatever the transient modifier says.
   */
  public static final transient String EVENT_I_SCAN_MEMORY_RESULT = "KM_EV_SCAN_MEMORY_RESULT";
  public static final transient String EVENT_I_SCAN_FILES_RESULT = "KM_EV_SCAN_FILES_RESULT";
  public static final transient String EVENT_E_CANNOT_QUARANTINE = "KM_EV_CANNOT_QUARANTINE";
  public static final transient String EVENT_E_CANNOT_DELETE = "KM_EV_CANNOT_DELETE";
  public static final transient String EVENT_I_SKIPED = "KM_EV_SKIPED";
  public static final transient String EVENT_I_SMS_MESSAGE_BLOCKED = "KM_EV_SMS_MESSAGE_BLOCKED";
  public static final transient String EVENT_I_ANTISPAM_STARTED = " KM_EV_ANTISPAM_STARTED";
  public static final transient String EVENT_I_ANTISPAM_STOPPED = " KM_EV_ANTISPAM_STOPPED";
  public static final transient String EVENT_I_RTP_STARTED = "KM_EV_RTP_STARTED";
  public static final transient String EVENT_I_RTP_STOPPED = "KM_EV_RTP_STOPPED";
  public static final transient String EVENT_I_UPDATE_RESULT = " KM_EV_UPDATE_RESULT";

  /**
   * Maps a parameter name to the Policy flag it belongs to. Several names share one flag: all
   * three ScanScheduler keys map to POLICY_SCAN_SCHEDULE and all seven license keys map to
   * POLICY_LICENSE. Compound keys are built by concatenation, so the scan schedule type key is
   * "ScanScheduler" + "dwSchedulerType" = "ScanSchedulerdwSchedulerType". The Guava builder
   * rejects a repeated key at build(), which would fail class initialization, so a new entry needs
   * a name not already listed. The constants used are compile-time constants, which is why they
   * can be referenced above their declarations.
   */
  private static final transient Map<String, Integer> POLICY_FLAGS;

  static {
    //noinspection StaticInitializerReferencesSubClass
    POLICY_FLAGS = new ImmutableMap.Builder<String, Integer>()
      // components
      .put(Settings.ANTISPAM_ALLOWED, Policy.POLICY_ANTISPAM)
      .put(Settings.PRIVACY_ALLOWED, Policy.POLICY_PRIVACY_PROTECTION)
      // monitor
      .put(Settings.SCAN_RTS_MODE, Policy.POLICY_RTS_SCAN_MODE)
      .put(Settings.RTS_ADVANCED_MODE, Policy.POLICY_RTS_SCAN_MODE)
      .put(Settings.RTS_SCAN_EXE, Policy.POLICY_RTS_SCAN_EXE)
      .put(Settings.RTS_VIRUS_FOUND_ACTION, Policy.POLICY_RTS_VIRUSACTION)
      // scan
      .put(Settings.SCAN_EXE, Policy.POLICY_SCAN_SCANFILES)
      .put(Settings.VIRUS_FOUND_ACTION, Policy.POLICY_SCAN_VIRUSACTION)
      .put(Settings.SCAN_ARCHIVES, Policy.POLICY_SCAN_ARCHIVES)
      .put(Settings.SCAN_SCHEDULER + Settings.SCHEDULER_TYPE, Policy.POLICY_SCAN_SCHEDULE)
      .put(Settings.SCAN_SCHEDULER + Settings.DAY_OF_WEEK, Policy.POLICY_SCAN_SCHEDULE)
      .put(Settings.SCAN_SCHEDULER + Settings.TIME_OF_DAY, Policy.POLICY_SCAN_SCHEDULE)
      .put(Settings.TRY_DESINFECT, Policy.POLICY_TRY_DISINFECT)
      // update
      .put(Settings.UPDATER_AUTO_ROAMING_MODE, Policy.POLICY_UPDATE_IN_ROAMING)
      .put(Settings.UPDATE_SCHEDULER + Settings.SCHEDULER_TYPE, Policy.POLICY_UPDATE_SCHEDULE)
      .put(Settings.UPDATE_SCHEDULER + Settings.DAY_OF_WEEK, Policy.POLICY_UPDATE_SCHEDULE)
      .put(Settings.UPDATE_SCHEDULER + Settings.TIME_OF_DAY, Policy.POLICY_UPDATE_SCHEDULE)
      .put(Settings.SYNC_PERIOD, Policy.POLICY_UPDATE_SYNCPERIOD)
      // sms guard
      .put(SMSGuardSettings.SMSCLEAN_MODE, Policy.POLICY_SMSCLEAN_MODE)
      .put(SMSGuardSettings.SMSCLEAN_FULL_WIPE, Policy.POLICY_SMSCLEAN_MODE)
      .put(SMSGuardSettings.SMSCLEAN_USER_DATA, Policy.POLICY_SMSCLEAN_MODE)
      .put(SMSGuardSettings.SMSBLOCK_MODE, Policy.POLICY_SMSBLOCK_MODE)
      .put(SMSGuardSettings.SIMWATCH_MODE, Policy.POLICY_SIMWATCH_MODE)
      .put(SMSGuardSettings.SIMWATCH_PRIMARYPHONE, Policy.POLICY_SIMWATCH_PHONE)
      .put(SMSGuardSettings.SIMWATCH_EMAIL, Policy.POLICY_SIMWATCH_EMAIL)
      .put(SMSGuardSettings.SIMWATCH_BLOCKONWRONGSIM, Policy.POLICY_SIMWATCH_BLOCK)
      // ANTITHEFT_ALERT
      .put(SMSGuardSettings.BLOCK_TEXT, Policy.POLICY_SMSGUARD_BLOCK_TEXT)
      .put(SMSGuardSettings.GPSFIND_MODE, Policy.POLICY_GPSFIND_MODE)
      .put(SMSGuardSettings.GPSFIND_EMAIL, Policy.POLICY_GPSFIND_EMAIL)
      // firewall
      .put(Settings.FIREWALL_MODE, Policy.POLICY_FIREWALL_BLOCK)
      .put(Settings.FIREWALL_NOTIFICATIONS, Policy.POLICY_FIREWALL_NOTIFICATIONS)
      // encryption
      .put(Settings.ENCRYPTION_DELAY, Policy.POLICY_ENCRYPTION_DELAY)
      // web-filter
      .put(Settings.WEB_FILTER_MODE, Policy.POLICY_WEB_FILTER_MODE)
      // license
      .put(Settings.LICENSE_ACTIVATION_CODE, Policy.POLICY_LICENSE)
      .put(Settings.LICENSE_SERIAL_NUMBER, Policy.POLICY_LICENSE)
      .put(Settings.LICENSE_KEY_TYPE, Policy.POLICY_LICENSE)
      .put(Settings.LICENSE_LIFE_SPAN, Policy.POLICY_LICENSE)
      .put(Settings.LICENSE_PRODUCT_NAME, Policy.POLICY_LICENSE)
      .put(Settings.LICENSE_APP_ID, Policy.POLICY_LICENSE)
      .put(Settings.LICENSE_PRODUCT_ID, Policy.POLICY_LICENSE)
      .build();
  }

  /**
   * Returns the bitwise OR of the flags of all given names. Names without an entry add 0, so an
   * empty iterable, or one with only unknown names, returns 0. A name given twice changes nothing
   * because x | x equals x. For example, dwScanExe and dwScanArchives give POLICY_SCAN_SCANFILES |
   * POLICY_SCAN_ARCHIVES, while dwScanOASMode and dwRtsAdvancedMode together give
   * POLICY_RTS_SCAN_MODE only once. A null iterable throws NullPointerException at the loop.
   */
  public static int getAffectedPolicyFlags(Iterable<String> itemNames) {
    int flagsAffected = 0;

    for (String itemName : itemNames) {
      Integer flag = POLICY_FLAGS.get(itemName);
      flagsAffected = (flag != null ? flag : 0) | flagsAffected;
    }

    return flagsAffected;
  }

  /**
   * Collects nineteen area objects into a list in a fixed order and passes it to
   * Serializer.commonSerializer, which receives them in exactly this order. vpnData is not added,
   * so its contents do not reach these bytes.
   */
  @Override
  public byte[] serializeForHash() throws IOException {
    final List items = new ArrayList<>();

    items.add(this.rtsScan);
    items.add(this.scan);
    items.add(this.update);

    items.add(this.smsGuard);

    items.add(this.firewall);
    items.add(this.encryption);
    items.add(this.appControl);

    items.add(this.components);
    items.add(this.smsSettings);
    items.add(this.touchDownSettings);
    items.add(this.containerSettings);

    items.add(this.deviceSettings);

    items.add(this.webFilterSettings);

    items.add(this.wifiNetworksData);
    items.add(this.firewallData);
    items.add(this.apnData);
    items.add(this.deviceExchangeData);
    items.add(this.containerExchangeData);
    items.add(this.mPolicies);

    return Serializer.commonSerializer(items);
  }

  /** serialize settings to file. */
  public void serializeToFile(Context context, String name) throws IOException {
    // Android's getDir with MODE_PRIVATE returns an app-private directory and creates it if
    // needed. deserializeFromFile resolves the same directory, so a file is found only when both
    // calls use the same name.
    final File dir = context.getDir("", Context.MODE_PRIVATE);
    final File file = new File(dir, name);

    ObjectOutputStream oos = null;
    try {
      // FileOutputStream replaces any earlier content of the file; if writeObject throws partway,
      // the file holds only what was written up to that point.
      oos = new ObjectOutputStream(new FileOutputStream(file));
      // Writes the whole object graph reachable from this instance, including every nested
      // settings object and data holder. Any reachable object that is not Serializable makes this
      // throw NotSerializableException.
      oos.writeObject(this);
    } finally {
      SharedUtils.close(oos);
    }
  }

  /**
   * Reads a Settings written by serializeToFile from the same app-private directory. When the file
   * is missing, an empty file is created before the FileNotFoundException is rethrown, so the next
   * call no longer gets FileNotFoundException but fails in the ObjectInputStream constructor with
   * an EOFException on the empty file, which is not caught here. ClassNotFoundException, other
   * IOExceptions and a ClassCastException from a file holding another type all pass through
   * unchanged.
   */
  public static Settings deserializeFromFile(Context context, String name) throws IOException, ClassNotFoundException {
    final File dir = context.getDir("", Context.MODE_PRIVATE);
    final File file = new File(dir, name);

    FileInputStream fis = null;
    ObjectInputStream ois = null;
    try {
      fis = new FileInputStream(file);
      ois = new ObjectInputStream(fis);
      return (Settings) ois.readObject();
    } catch (FileNotFoundException exc) {
      try {
        // A failure to create the file is ignored so that the original exception stays the one the
        // caller sees.
        file.createNewFile();
      } catch (IOException exc1) {
        // ignore
      }
      throw exc;
    } catch (IllegalArgumentException exc) {
      // createNewFile does nothing when the file already exists, so this branch leaves existing
      // content in place and only creates a file that is missing.
      try {
        file.createNewFile();
      } catch (IOException exc1) {
        // ignore
      }
      throw exc;
    } finally {
      // Runs on every path, including both rethrows. ois is still null when the file could not be
      // opened or its stream header could not be read; fis is closed by itself then.
      SharedUtils.close(ois);
      SharedUtils.close(fis);
    }
  }

  /**
   * Component switches, both defaulting to true through the shared defaults; their two values go
   * to commonSerializer in field order.
   */
  public static class ComponentFlags implements SerializeableForHash, Serializable {
    public boolean antispamAllowed = Settings.ANTISPAM_ALLOWED_DEFAULT_VALUE;
    public boolean privacyAllowed = Settings.PRIVACY_ALLOWED_DEFAULT_VALUE;

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      items.add(this.antispamAllowed);
      items.add(this.privacyAllowed);

      return Serializer.commonSerializer(items);
    }
  }

  /**
   * Single encryption delay value; its default of 0 equals ENC_DELAY_OFF.
   */
  public static class EncryptionSettings implements SerializeableForHash, Serializable {
    public int delay = Settings.ENCRYPTION_DELAY_DEFAULT_VALUE;

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      items.add(this.delay);

      return Serializer.commonSerializer(items);
    }
  }

  /**
   * The smsGuard constants.
   */
  public static class SMSGuardSettings implements SerializeableForHash, Serializable {
    public static final transient String RECOVERY_CODE = "AntiTheftRecoveryCode";

    public static final transient String BLOCK_COMMAND = "AntiTheftBlockCommand";

    public static final transient String FIND_COMMAND = "AntiTheftFindCommand";

    public static final transient String WIPE_COMMAND = "AntiTheftWipeCommand";

    private static final transient String SMSCLEAN_MODE = "dwAntiTheftSMSCleanMode";
    private static final transient String SMSCLEAN_FULL_WIPE = "dwAntiTheftSMSCleanFullWipe";
    private static final transient String SMSCLEAN_USER_DATA = "dwAntiTheftSMSCleanUserData";
    private static final transient String SMSBLOCK_MODE = "dwAntiTheftSMSBlockMode";

    private static final transient String SIMWATCH_MODE = "dwAntiTheftSIMWatchMode";
    private static final transient String SIMWATCH_PRIMARYPHONE = "AntiTheftSIMWatchPhonePrimary";
    private static final transient String SIMWATCH_EMAIL = "AntiTheftSIMWatchEmail";
    private static final transient String SIMWATCH_BLOCKONWRONGSIM = "dwAntiTheftSIMWatchBlockOnWrongSIM";

    private static final transient String GPSFIND_MODE = "dwAntiTheftGPSFindMode";
    private static final transient String GPSFIND_EMAIL = "AntiTheftGPSFindEmail";

    private static final transient String BLOCK_TEXT = "AntiTheftBlockText";

    @Parameter(SMSCLEAN_MODE)
    public boolean smsCleanON = false;
    /**
     * После очистки SMS данные уничтожаются полностью, но и телефон оказывается незащищённым.
     */
    @Parameter(SMSCLEAN_FULL_WIPE)
    public boolean smsCleanFullWipe = false;
    /**
     * После выполнения очистки SMS остаётся в памяти телефона и работает AntiTheft агент.
     */
    @Parameter(SMSCLEAN_USER_DATA)
    public boolean smsCleanUserData = false;
    @Parameter(SMSBLOCK_MODE)
    public boolean smsBlockON = false;

    /**
     * SIM watch is off by default, while simWatchBlock defaults to true and stays so unless it is
     * set.
     */
    @Parameter(SIMWATCH_MODE)
    public boolean simWatchON = false;
    /**
     * True if the device is to be blocked when a wrong SIM is detected.
     */
    @Parameter(SIMWATCH_BLOCKONWRONGSIM)
    public boolean simWatchBlock = true;

    @Parameter(GPSFIND_MODE)
    public boolean gpsFindON = false;

    /**
     * The String fields here have no initializer and stay null until set.
     */
    @Parameter(RECOVERY_CODE)
    public String recoveryCode;

    // AntiTheftBlockText
    @Parameter(BLOCK_TEXT)
    public String blockText;

    @Parameter(GPSFIND_EMAIL)
    public String gpsFindEmail;

    /**
     * Defaults to NoWipe, whose id is 0.
     */
    @Parameter(WIPE_COMMAND)
    public WipeType wipeCommand = WipeType.NoWipe;

    @Parameter(BLOCK_COMMAND)
    public boolean blockCommand = false;

    @Parameter(FIND_COMMAND)
    public boolean findCommand = false;

    @Parameter(SIMWATCH_PRIMARYPHONE)
    public String simWatchPhone;

    // AntiTheftSIMWatchEmail
    @Parameter(SIMWATCH_EMAIL)
    public String simWatchEmail;

    @Override
    public byte[] serializeForHash() throws IOException {
      return Parameters.serializeForHash(this);
    }

    /**
     * Defines what to do if the cmd comes.
     */
    public static enum WipeType {
      /** If wipe command arrives, do nothing */
      @PersistById(0)
      NoWipe,
      @PersistById(1)
      DataWipe,
      @PersistById(2)
      FullWipe,
    }
  }

  /** serilizable settings for monitor. */
  public static class MonitorSettings implements SerializeableForHash, Serializable {
    /**
     * Real-time scan settings. rtsMode defaults to 1, the same number as RMT_RTS_FULL (RMT_RTS_OFF
     * + 1), and virusFoundAction defaults to VFAT_ACTION_AUTO_DELETE, which is 0.
     */
    public int rtsMode = Settings.SCAN_RTS_MODE_DEFAULT_VALUE;
    public boolean advancedMode = Settings.RTS_ADVANCED_MODE_DEFAULT_VALUE;
    public boolean scanExe = Settings.RTS_SCAN_EXE_DEFAULT_VALUE;
    public int virusFoundAction = Settings.RTS_VIRUS_FOUND_ACTION_DEFAULT_VALUE;

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      items.add(this.rtsMode);
      items.add(this.advancedMode);
      items.add(this.scanExe);
      items.add(this.virusFoundAction);

      return Serializer.commonSerializer(items);
    }
  }

  /**
   * On-demand scan settings. All five boolean fields default to true, and virusFoundAction
   * defaults to 0, VFAT_ACTION_AUTO_DELETE.
   */
  public static class ScanSettings implements SerializeableForHash, Serializable {
    public boolean scanExe = Settings.SCAN_EXE_DEFAULT_VALUE;
    public int virusFoundAction = Settings.VIRUS_FOUND_ACTION_DEFAULT_VALUE;
    public boolean scanArchives = Settings.SCAN_ARCHIVES_DEFAULT_VALUE;
    /**
     * A new ScheduleSettings starts with all three ints at 0, the same numbers as ST_MODE_OFF and
     * WDT_MONDAY.
     */
    public ScheduleSettings scheduledScan = new ScheduleSettings();
    public boolean tryDesinfect = Settings.TRY_DESINFECT_DEFAULT_VALUE;
    public boolean detectAdwareRiskware = Settings.DETECT_ADWARE_RISKWARE_DEFAULT_VALUE;
    public boolean cloudScan = Settings.CLOUD_SCAN_DEFAULT_VALUE;

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      items.add(this.scanExe);
      items.add(this.virusFoundAction);
      items.add(this.scanArchives);
      // The nested ScheduleSettings goes into the list as one object, not as its three ints.
      items.add(this.scheduledScan);
      items.add(this.tryDesinfect);
      items.add(this.detectAdwareRiskware);
      items.add(this.cloudScan);

      return Serializer.commonSerializer(items);
    }
  }

  /** scan scheduler overall settings. */
  public static class ScheduleSettings implements SerializeableForHash, Serializable {
    /**
     * All three fields default to 0, and nothing in this class checks their range. They go to
     * commonSerializer in field order.
     */
    public int mode;
    public int dayOfWeek;
    public int timeOfDay;

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      items.add(this.mode);
      items.add(this.dayOfWeek);
      items.add(this.timeOfDay);

      return Serializer.commonSerializer(items);
    }
  }

  /**
   * Update settings. serverSyncPeriod defaults to SYNC_PERIOD_DEFAULT_VALUE, 3 * 120 = 360, and
   * updaterSrc defaults to UPDATER_SRC_DEFAULT_VALUE.
   */
  public static class UpdateSettings implements SerializeableForHash, Serializable {
    public boolean allowInRoaming;
    public ScheduleSettings scheduledUpdate = new ScheduleSettings();
    public boolean syncInRoaming;
    public int serverSyncPeriod = Settings.SYNC_PERIOD_DEFAULT_VALUE;

    public String updaterSrc = Settings.UPDATER_SRC_DEFAULT_VALUE;

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      // Items go in a different order from the fields. syncInRoaming is not added, so changing
      // only syncInRoaming leaves the item list unchanged.
      items.add(this.scheduledUpdate);

      items.add(this.allowInRoaming);
      items.add(this.serverSyncPeriod);

      items.add(this.updaterSrc);

      return Serializer.commonSerializer(items);
    }
  }

  /** firewall settings. */
  public static class FirewallSettings implements SerializeableForHash, Serializable {
    /**
     * Firewall level defaults to 0 and notifications default to false.
     */
    public int level = Settings.FIREWALL_MODE_DEFAULT_VALUE;
    public boolean notifications = Settings.FIREWALL_NOTIFICATIONS_DEFAULT_VALUE;

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      items.add(this.level);
      items.add(this.notifications);

      return Serializer.commonSerializer(items);
    }
  }

  /** touchdown policy. */
  public static class TouchDownSettings implements SerializeableForHash, Serializable {
    @Parameter("TouchDownDomain")
    public String domain = "";
    @Parameter("TouchDownServerAddress")
    public String server = "";
    @Parameter("TouchDownSkipCertCheck")
    public boolean allowAnyServerCert = false;

    @Override
    public byte[] serializeForHash() throws IOException {
      return Parameters.serializeForHash(this);
    }
  }

  /** container settings. */
  public static class ContainerSettings implements SerializeableForHash, Serializable {
    /**
     * Generic element types are erased at run time, so itemType names ContainerEntry for the list
     * elements explicitly.
     */
    @Parameter(value=CONTAINER_POLICIES, itemType=ContainerEntry.class)
    public List<ContainerEntry> containerEntries = new ArrayList<>();
    @Parameter("ContainerFilesEncrypt")
    public boolean filesEncrypt = false;
    /**
     * Defaults: minimum user password length 8, authMode and authTimeout 0, file encryption off.
     * The entry list starts empty, not null.
     */
    @Parameter("ContainerAuthMinUserPassword")
    public int authMinUserPassword = 8;
    @Parameter("ContainerAuthMode")
    public int authMode = 0;
    @Parameter("ContainerAuthTimeout")
    public int authTimeout = 0;

    @Override
    public byte[] serializeForHash() throws IOException {
      return Parameters.serializeForHash(this);
    }
  }

  /** container entity settings. */
  public static class ContainerEntry implements SerializeableForHash, Serializable {
    /**
     * One element of containerEntries. All modes default to 0, appId defaults to an empty string
     * and copying is allowed.
     */
    @Parameter("ContainerAppId")
    public String appId = "";
    @Parameter("ContainerFilesMode")
    public int filesMode = 0;
    @Parameter("ContainerNetMode")
    public int netMode = 0;
    @Parameter("ContainerSmsMode")
    public int smsMode = 0;
    @Parameter("ContainerPhoneMode")
    public int phoneMode = 0;
    @Parameter("ContainerDenyCopy")
    public boolean denyCopyData = false;

    @Override
    public byte[] serializeForHash() throws IOException {
      return Parameters.serializeForHash(this);
    }
  }

  /** device policy settings. */
  public static class DeviceSettings implements SerializeableForHash, Serializable {
    /**
     * Device policy defaults: rootAction Report, no password required with a minimum length of 4,
     * nothing prohibited, and every boolean false.
     */
    @Parameter("DeviceRootAction")
    public DeviceRootAction rootAction = DeviceRootAction.Report;
    @Parameter("DeviceRequirePassword")
    public boolean passwordRequired = false;
    @Parameter("DeviceMinPasswordLength")
    public int passwordMinLength = 4;
    @Parameter("DeviceProhibitCamera")
    public boolean cameraProhibited = false;
    @Parameter("DeviceProhibitWifi")
    public boolean wifiProhibited = false;
    @Parameter("DeviceProhibitBluetooth")
    public boolean bluetoothProhibited = false;
    @Parameter("DeviceReportAppList")
    public boolean reportAppList = false;
    @Parameter("DeviceAllowUninstallKes")
    public boolean uninstallKesAllowed = false;
    @Parameter("DeviceUninstallKes")
    public boolean uninstallKes = false;

    @Override
    public byte[] serializeForHash() throws IOException {
      return Parameters.serializeForHash(this);
    }

    /** list of device root actions. */
    public static enum DeviceRootAction {
      /**
       * Ids 0 to 3 follow declaration order; Report (0) is the default rootAction above.
       */
      @PersistById(0)
      Report,
      @PersistById(1)
      BlockContainers,
      @PersistById(2)
      WipeContainers,
      @PersistById(3)
      FullWipe,
    }
  }

  /** sms policy settings. */
  public static class SmsSendSettings implements SerializeableForHash, Serializable {
    /**
     * Starts as an empty list, which gives commonSerializer an empty item list.
     */
    public List<CmdSms.SmsInfo> smsInfos = new ArrayList<CmdSms.SmsInfo>();

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      // Copies the SmsInfo objects in list order, so the same messages in another order form a
      // different item sequence. A null element is copied as null.
      Collections.addAll(items, this.smsInfos.toArray(new CmdSms.SmsInfo[this.smsInfos.size()]));

      return Serializer.commonSerializer(items);
    }

  }

  /** list of settings. */
  public static class WebFilterSettings implements SerializeableForHash, Serializable {
    /**
     * mode and fashion are not final and must stay non-null, because serializeForHash calls name()
     * on both and would throw NullPointerException. The two sets are final, so they can be cleared
     * or filled but never replaced or null.
     */
    public Mode mode;
    public Fashion fashion;
    public final Set<WebFilterCategory> categories = new LinkedHashSet<>();
    public final Set<String> whiteListUrls = new HashSet<>();

    public WebFilterSettings() {
      this.mode = Mode.Disabled;
      this.fashion = Fashion.Categories;
    }

    @Override
    public byte[] serializeForHash() throws IOException {
      final List items = new Vector();

      // Enum constants enter by name, so renaming a constant changes these bytes, while reordering
      // the enum does not.
      items.add(this.mode.name());
      items.add(this.fashion.name());
      // Only the sets' hash codes enter the bytes. A Set hash code is the sum of its elements'
      // hash codes, so insertion order never matters. Different contents with equal sums give
      // equal bytes. A category counts by its name's hash code, which is the same in every run.
      int categoriesHash = 0;
      for (WebFilterCategory category : this.categories) {
        categoriesHash += category.name().hashCode();
      }
      items.add(categoriesHash);
      items.add(this.whiteListUrls.hashCode());

      return Serializer.commonSerializer(items);
    }

    /** mode of the web filter. */
    public static enum Mode {
      /**
       * Enabled has id 0 and Disabled id 1; the constructor sets Disabled.
       */
      @PersistById(0)
      Enabled,
      @PersistById(1)
      Disabled
    }

    /** filter fashion. */
    public static enum Fashion {
      @PersistById(0)
      Categories,
      @PersistById(1)
      WhiteList,
      @PersistById(2)
      BlockAll
    }

    /** web filter category. */
    public static enum WebFilterCategory {
      /**
       * Ids 0 to 18 follow declaration order. serializeForHash uses a category's name, not its id.
       */
      @PersistById(0)
      AdultContent,
      @PersistById(1)
      SoftwareAudioVideo,
      @PersistById(2)
      AlcoholTobaccoNarcotics,
      @PersistById(3)
      Violence,
      @PersistById(4)
      Profanity,
      @PersistById(5)
      Weapons,
      @PersistById(6)
      GamblinglotteriesSweepstakes,
      @PersistById(7)
      Chat,
      @PersistById(8)
      WebMail,
      @PersistById(9)
      Shops,
      @PersistById(10)
      SocialNet,
      @PersistById(11)
      Recruitment,
      @PersistById(12)
      HttpQueryRedirection,
      @PersistById(13)
      CcPayments,
      @PersistById(14)
      ComputerGames,
      @PersistById(15)
      Phishing,
      @PersistById(16)
      Malware,
      @PersistById(17)
      ReligionsAndReligiousAssociations,
      @PersistById(18)
      NewsMedia
    }
  }

  /**
   * Returns the stored reference itself, so changes made through it change this Settings.
   */
  public CompliancePolicies getPolicies() {
    return mPolicies;
  }

  /**
   * Stores the given reference without copying it; the caller's object then becomes part of this
   * Settings and of its serializeForHash list.
   */
  public void setPolicies(CompliancePolicies policies) {
    mPolicies = policies;
  }

  /**
   * File name constant. The directory comes from serializeToFile and deserializeFromFile, not from
   * this value.
   */
  public static final transient String FILE = "aksettings.dat";

  /** platform is winmobile. */
  public static final transient int MBP_WINMOBILE = 0;
  /** platform is symbian. */
  public static final transient int MBP_SYMBIAN = MBP_WINMOBILE + 1;
  /** platform is blackberry. */
  public static final transient int MBP_BLACKBERRY = MBP_SYMBIAN + 1;
  /** platform is android. */
  public static final transient int MBP_ANDROID = MBP_BLACKBERRY + 1;

  /**
   * Name for the platform parameter. The MBP_* values above number the platforms 0 to 3 in the
   * order listed.
   */
  public static final transient String PLATFORM = "dwPlatform";

  /**
   * Parameter names paired with their defaults. The nested settings classes take their field
   * initializers from these DEFAULT_VALUE constants.
   */
  public static final transient String SCAN_RTS_MODE = "dwScanOASMode";
  public static final transient int SCAN_RTS_MODE_DEFAULT_VALUE = 1;

  public static final transient String RTS_ADVANCED_MODE = "dwRtsAdvancedMode";
  public static final transient boolean RTS_ADVANCED_MODE_DEFAULT_VALUE = false;

  public static final transient String ANTISPAM_ALLOWED = "dwAntispamAllowed";
  public static final transient boolean ANTISPAM_ALLOWED_DEFAULT_VALUE = true;
  public static final transient String PRIVACY_ALLOWED = "dwPrivacyAllowed";
  public static final transient boolean PRIVACY_ALLOWED_DEFAULT_VALUE = true;

  public static final transient String RTS_SCAN_EXE = "dwRTSScanExe";
  public static final transient boolean RTS_SCAN_EXE_DEFAULT_VALUE = true;
  public static final transient String RTS_VIRUS_FOUND_ACTION = "dwRTSVirusFoundAction";
  /**
   * Both virus action defaults use VFAT_ACTION_AUTO_DELETE, declared further down; as a
   * compile-time constant it can be referenced before its declaration.
   */
  public static final transient int RTS_VIRUS_FOUND_ACTION_DEFAULT_VALUE = Settings.VFAT_ACTION_AUTO_DELETE;

  public static final transient String SCAN_EXE = "dwScanExe";
  public static final transient boolean SCAN_EXE_DEFAULT_VALUE = true;

  public static final transient String VIRUS_FOUND_ACTION = "dwVirusFoundAction";
  public static final transient int VIRUS_FOUND_ACTION_DEFAULT_VALUE = Settings.VFAT_ACTION_AUTO_DELETE;

  public static final transient String SCAN_ARCHIVES = "dwScanArchives";
  public static final transient boolean SCAN_ARCHIVES_DEFAULT_VALUE = true;

  public static final transient String TRY_DESINFECT = "dwTryDesinfect";
  public static final transient boolean TRY_DESINFECT_DEFAULT_VALUE = true;

  public static final transient String DETECT_ADWARE_RISKWARE = "dwDetectAdwareRiskware";
  public static final transient boolean DETECT_ADWARE_RISKWARE_DEFAULT_VALUE = true;

  /**
   * The period of time between synchronizations with server.
   */
  public static final transient String SYNC_PERIOD = "dwAKSyncPeriod";
  /**
   * Evaluates to 360; no unit is given anywhere in this class.
   */
  public static final transient int SYNC_PERIOD_DEFAULT_VALUE = 3 * 120;

  /**
   * True if the synchronization must be executed in roaming.
   */
  public static final transient String SYNC_ROAMING_MODE = "dwAKSyncRoamingMode";
  /**
   * True if the updater must be run in roaming.
   */
  public static final transient String UPDATER_AUTO_ROAMING_MODE = "dwUpdaterRoamingMode";
  public static final transient boolean UPDATER_AUTO_ROAMING_MODE_DEFAULT_VALUE = false;

  public static final transient String UPDATER_SRC = "UpdaterSource";
  public static final transient String UPDATER_SRC_DEFAULT_VALUE = "KLServers";

  /**
   * Prefixes joined with the three field names below to form POLICY_FLAGS keys such as
   * "UpdateScheduler" + "dwDayOfWeek" = "UpdateSchedulerdwDayOfWeek".
   */
  public static final transient String UPDATE_SCHEDULER = "UpdateScheduler";
  public static final transient String SCAN_SCHEDULER = "ScanScheduler";
  public static final transient String TIME_OF_DAY = "dwTimeOfDay";
  public static final transient String SCHEDULER_TYPE = "dwSchedulerType";
  public static final transient String DAY_OF_WEEK = "dwDayOfWeek";

  public static final transient String CLOUD_SCAN = "dwAllowUds";
  public static final transient boolean CLOUD_SCAN_DEFAULT_VALUE = true;

  /**
   * Day numbers from Monday 0 to Sunday 6, each an offset from WDT_MONDAY.
   */
  public static final transient int WDT_MONDAY = 0;
  public static final transient int WDT_TUESDAY = WDT_MONDAY + 1;
  public static final transient int WDT_WEDNESDAY = WDT_MONDAY + 2;
  public static final transient int WDT_THURSDAY = WDT_MONDAY + 3;
  public static final transient int WDT_FRIDAY = WDT_MONDAY + 4;
  public static final transient int WDT_SATURDAY = WDT_MONDAY + 5;
  public static final transient int WDT_SUNDAY = WDT_MONDAY + 6;

  /**
   * Schedule modes: 0 off, 1 weekly, 2 daily, each an offset from ST_MODE_OFF.
   */
  public static final transient int ST_MODE_OFF = 0;
  public static final transient int ST_MODE_WEEKLY = ST_MODE_OFF + 1;
  public static final transient int ST_MODE_DAILY = ST_MODE_OFF + 2;

  public static final transient String FIREWALL_MODE = "dwFirewallMode";
  public static final transient int FIREWALL_MODE_DEFAULT_VALUE = 0;
  public static final transient String FIREWALL_NOTIFICATIONS = "dwFirewallNotifications";
  public static final transient boolean FIREWALL_NOTIFICATIONS_DEFAULT_VALUE = false;

  /**
   * Unlike most constants here these are not marked transient, which makes no difference for
   * static fields.
   */
  public static final String APP_CONTROL = "AppControl";
  public static final String APP_CONTROL_MODE = "dwAppControlMode";
  public static final String APP_CONTROL_BLOCK_BLOCK_SYSTEM_APPS_IN_WHITE_MODE = "dwAppControlBlockSystemApps";
  public static final String APP_CONTROL_REPORT_ONLY_FOR_BLACK_LIST = "dwAppControlDoNotBlockForbiddenApps";
  public static final String APP_CONTROL_LIST = "AppControlList";
  public static final String APP_CONTROL_ITEM_TYPE = "AppControlItemType";
  public static final String APP_CONTROL_ITEM_PACKAGE = "AppControlItemPackage";
  public static final String APP_CONTROL_ITEM_NAME = "AppControlItemName";
  public static final String APP_CONTROL_ITEM_URL = "AppControlItemURL";
  public static final String APP_CONTROL_CATEGORY = "Category";
  public static final String APP_CONTROL_CATEGORY_TYPE = "CategoryType";
  public static final String APP_CONTROL_CATEGORY_DESCRIPTION = "CategoryDesc";

  public static final transient String ENCRYPTION_DELAY = "dwEncryptionDelay";
  public static final transient int ENCRYPTION_DELAY_DEFAULT_VALUE = 0;
  /**
   * Named delay choices of 0, 1, 5, 15 and 60; nothing in this class restricts the delay field to
   * them.
   */
  public static final transient int ENC_DELAY_OFF = 0;
  public static final transient int ENC_DELAY_1MIN = 1;
  public static final transient int ENC_DELAY_5MINS = 5;
  public static final transient int ENC_DELAY_15MINS = 15;
  public static final transient int ENC_DELAY_60MINS = 60;

  public static final transient String ENCRYPTION_FOLDERS = "CryptoFolders";
  public static final transient String RESTORE_DATA = "RestoreData";


  /**
   * Seven of the license names map to POLICY_LICENSE in POLICY_FLAGS. The expiry, creation and
   * count names have no entry there, so getAffectedPolicyFlags gives 0 for them.
   */
  public static final transient String LICENSE_ACTIVATION_CODE = "ActivationCode";
  public static final transient String LICENSE_SERIAL_NUMBER = "LicenseSerialNumber";
  public static final transient String LICENSE_EXP_DAY = "dwExpDay";
  public static final transient String LICENSE_EXP_MONTH = "dwExpMonth";
  public static final transient String LICENSE_EXP_YEAR = "dwExpYear";
  public static final transient String LICENSE_CREATION_DAY = "dwCreationDay";
  public static final transient String LICENSE_CREATION_MONTH = "dwCreationMonth";
  public static final transient String LICENSE_CREATION_YEAR = "dwCreationYear";
  public static final transient String LICENSE_KEY_TYPE = "dwLicenseKeyType";
  public static final transient String LICENSE_LIFE_SPAN = "dwLicenseLifeSpan";
  public static final transient String LICENSE_COUNT = "dwLicenseCount";
  public static final transient String LICENSE_PRODUCT_NAME = "LicenseProductName";
  public static final transient String LICENSE_APP_ID = "dwLicenseAppId";
  public static final transient String LICENSE_PRODUCT_ID = "dwLicenseProductId";


  public static final transient String KLMOBILE_PRODUCT_NAME = "KLMOBILE";
  public static final transient String KLMOBILE_PRODUCT_VERSION = "9.1.0.0";

  public static final transient String CONTAINER_POLICIES = "ContainerPolicies";

  /**
   * Has no initializer, so a new Settings holds vpnData as null. It is the only instance field
   * left out of serializeForHash.
   */
  public VpnData vpnData;

  /**
   * Field initializers run only when a Settings is constructed. Deserialization restores these
   * fields from the file instead, and a field absent from an older file is left null rather than
   * getting its initializer.
   */
  public ComponentFlags components = new ComponentFlags();


  /**
   * File monitor settings.
   * <br><br> Android: runtime file scanner (rts).
   */
  public MonitorSettings rtsScan = new MonitorSettings();

  /**
   * Scanner settings.
   */
  public ScanSettings scan = new ScanSettings();

  /**
   * Updater settings.
   */
  public UpdateSettings update = new UpdateSettings();

  /**
   * Firewall settings.
   */
  public FirewallSettings firewall = new FirewallSettings();

  public SMSGuardSettings smsGuard = new SMSGuardSettings();

  public EncryptionSettings encryption = new EncryptionSettings();

  public AppControlData appControl = new AppControlData();


  public SmsSendSettings smsSettings = new SmsSendSettings();

  public TouchDownSettings touchDownSettings = new TouchDownSettings();
  public ContainerSettings containerSettings = new ContainerSettings();

  public DeviceSettings deviceSettings = new DeviceSettings();


  // ---------------------------------------------------------------
  // Web filter
  // ---------------------------------------------------------------

  public static final String WEB_FILTER_CATEGORIES = "WebFilterCategories";
  public static final String WEB_FILTER_FASHION = "WebFilterFashion";
  public static final String WEB_FILTER_MODE = "WebFilterMode";
  public static final String WEB_FILTER_WHITE_LIST_URLS = "WebFilterWhiteListUrls";

  public WebFilterSettings webFilterSettings = new WebFilterSettings();

  /**
   * The data holders start from their newEmpty factories rather than from null.
   */
  public WifiNetworksData wifiNetworksData = WifiNetworksData.newEmpty();
  public FirewallData firewallData = FirewallData.newEmpty();
  public ApnData apnData = ApnData.newEmpty();

  public ExchangeData deviceExchangeData = ExchangeData.newEmpty();
  public ExchangeData containerExchangeData = ExchangeData.newEmpty();

  /**
   * Private, unlike the other areas, and reached only through getPolicies and setPolicies.
   */
  private CompliancePolicies mPolicies = new CompliancePolicies();

  // ---------------------------------------------------------------
  // handheld settings
  // ---------------------------------------------------------------

  /** Some HHeld settings specified in the file Installer.ini. */
  public static final transient String PACKAGE_INSTALLER_SETTINGS_FILE = "Installer.ini";
  /**
   * Section and key names for the Installer.ini file named above.
   */
  public static final transient String INSTALLER_SETTINGS_MAIN_SECTION = "Settings";
  public static final transient String INSTALLER_PARAM_SERVER_ADDRESS = "ServerAddress";
  public static final transient String INSTALLER_PARAM_PRESUMED_GROUP = "PresumedGroup";
  public static final transient String INSTALLER_PARAM_SSL_PORT = "Sslport";


  // ---------------------------------------------------------------
  // Constants for Event reporting
  // ---------------------------------------------------------------

  public static final transient int KLEVP_EVENT_SEVERITY_INFO = 1;
  /**
   * Severity levels run from 1, info, to 4, critical; the EVENT_SEVERITY_* values below use
   * numbers from the same range.
   */
  public static final transient int KLEVP_EVENT_SEVERITY_WARNING = 2;
  public static final transient int KLEVP_EVENT_SEVERITY_ERROR = 3;
  public static final transient int KLEVP_EVENT_SEVERITY_CRITICAL = 4;


  /**
   * Virus actions: 0 delete, 1 quarantine, 2 no automatic action, 3 skip, each an offset from
   * VFAT_ACTION_AUTO_DELETE.
   */
  public static final transient int VFAT_ACTION_AUTO_DELETE = 0;
  public static final transient int VFAT_ACTION_AUTO_QUARANTINE = VFAT_ACTION_AUTO_DELETE + 1;
  public static final transient int VFAT_NO_AUTO_ACTION = VFAT_ACTION_AUTO_DELETE + 2;
  public static final transient int VFAT_ACTION_AUTO_SKIP = VFAT_ACTION_AUTO_DELETE + 3;

  /**
   * Real-time scan modes 0 off and 1 full; SCAN_RTS_MODE_DEFAULT_VALUE has the same number as
   * RMT_RTS_FULL.
   */
  public static final transient int RMT_RTS_OFF = 0;
  public static final transient int RMT_RTS_FULL = RMT_RTS_OFF + 1;


  // ---------------------------------------------------------------
  // Locale ids
  // ---------------------------------------------------------------
  public static final transient int LOCID_PRD_BASE = 1000;

  /**
   * Message ids are offsets from LOCID_PRD_BASE, which is 1000, so LOCID_PRD_OBJECT_CURED is 1000
   * and LOCID_PRD_LIC_W_EXPIRATIONWARNINGSOON is 1017. Every id in the list is distinct.
   */
  public static final transient int LOCID_PRD_OBJECT_CURED = LOCID_PRD_BASE + 0;
  public static final transient int LOCID_PRD_OBJECT_NOTCURED = LOCID_PRD_BASE + 1;
  public static final transient int LOCID_PRD_OBJECT_DELETED = LOCID_PRD_BASE + 2;
  public static final transient int LOCID_PRD_OBJECT_QUARANTINED = LOCID_PRD_BASE + 3;

  public static final transient int LOCID_PRD_VIRUS_FOUND = LOCID_PRD_BASE + 4;

  public static final transient int LOCID_PRD_SCAN_FILES_RESULT = LOCID_PRD_BASE + 5;
  public static final transient int LOCID_PRD_SCAN_MEMORY_RESULT = LOCID_PRD_BASE + 6;
  public static final transient int LOCID_PRD_CANNOT_DELETE = LOCID_PRD_BASE + 7;
  public static final transient int LOCID_PRD_CANNOT_QUARANTINE = LOCID_PRD_BASE + 8;

  public static final transient int LOCID_PRD_SKIPED = LOCID_PRD_BASE + 9;

  public static final transient int LOCID_PRD_SMS_MESSAGE_BLOCKED = LOCID_PRD_BASE + 10;

  public static final transient int LOCID_PRD_ANTISPAM_STARTED = LOCID_PRD_BASE + 11;
  public static final transient int LOCID_PRD_ANTISPAM_STOPPED = LOCID_PRD_BASE + 12;

  public static final transient int LOCID_PRD_RTP_STARTED = LOCID_PRD_BASE + 13;
  public static final transient int LOCID_PRD_RTP_STOPPED = LOCID_PRD_BASE + 14;

  /**
   * 1000 + 15 = 1015, the id next to the two license warnings at 1016 and 1017.
   */
  public static final transient int LOCID_PRD_UPDATE_RESULT = LOCID_PRD_BASE + 15;

  public static final transient int LOCID_PRD_LIC_W_EXPIRATIONWARNING = LOCID_PRD_BASE + 16;
  public static final transient int LOCID_PRD_LIC_W_EXPIRATIONWARNINGSOON = LOCID_PRD_BASE + 17;


  // ---------------------------------------------------------------
  // events severity
  // ---------------------------------------------------------------

  public static final transient int EVENT_SEVERITY_OBJECT_CURED = 2;
  /**
   * Object events use 2, virus found 4, failed delete or quarantine 3, the license warning 2 and
   * the rest 1. These are the same numbers as the KLEVP_EVENT_SEVERITY_* warning, critical, error
   * and info levels.
   */
  public static final transient int EVENT_SEVERITY_OBJECT_NOTCURED = 2;
  public static final transient int EVENT_SEVERITY_OBJECT_DELETED = 2;
  public static final transient int EVENT_SEVERITY_OBJECT_QUARANTINED = 2;

  public static final transient int EVENT_SEVERITY_VIRUS_FOUND = 4;

  public static final transient int EVENT_SEVERITY_SKIPED = 1;

  public static final transient int EVENT_SEVERITY_SCAN_FILES_RESULT = 1;
  public static final transient int EVENT_SEVERITY_SCAN_MEMORY_RESULT = 1;
  public static final transient int EVENT_SEVERITY_CANNOT_DELETE = 3;
  public static final transient int EVENT_SEVERITY_CANNOT_QUARANTINE = 3;

  public static final transient int EVENT_SEVERITY_SMS_MESSAGE_BLOCKED = 1;

  public static final transient int EVENT_SEVERITY_ANTISPAM_STARTED = 1;
  public static final transient int EVENT_SEVERITY_ANTISPAM_STOPPED = 1;

  public static final transient int EVENT_SEVERITY_RTP_STARTED = 1;
  public static final transient int EVENT_SEVERITY_RTP_STOPPED = 1;

  public static final transient int EVENT_SEVERITY_UPDATE_RESULT = 1;
  public static final transient int EVENT_SEVERITY_LIC_W_WARNTIMEEXP = 2;
}
