/*
 * Public fields carry one snapshot of connection data, mostly of the same types Connection exposes
 * through its getters, and no field is validated or defaulted except flags.
 */
package com.evvania.libadminkit;

import com.evvania.libadminkit.proxy.CustomCommandStatus;

import java.util.Map;

/**
 * Plain data holder describing the state of a connection.
 */
public class ConnectionStruct {
    /**
     * Flags are bits that can be combined: ONLY_REQUIRED is 1 | 2 | 4 = 7, marking subscriptions,
     * policies and events all empty, while FILLED (0) marks none of them.
     */
    public static final int CONNSTRUCT_FILLED = 0;
    public static final int CONNSTRUCT_EMPTY_SUBSCRIPTIONS = 1;
    public static final int CONNSTRUCT_EMPTY_POLICIES = 2;
    public static final int CONNSTRUCT_EMPTY_EVENTS = 4;
    public static final int CONNSTRUCT_ONLY_REQUIRED = 7;
    public int flags = CONNSTRUCT_FILLED;
    public KeyInfo keyInfo;
    public ProductInfo productInfo;
    public DeviceInfo deviceInfo;
    public AppStateInfo appStateInfo;
    public Settings settings;
    public int policyFlags;
    public EventReader events;
    public Subscriptions subscriptions;
    public int apn;
    public CertificateRequestData certRequestData;
    /** Sms report information */
    public SmsReport smsReport;
    /** Map of statuses of custom commands */
    public Map<String, CustomCommandStatus> customCommandStatuses;
    public String gcmRegistrationId;
    /** Backup storage information */
    public BackupData backupData;
}
