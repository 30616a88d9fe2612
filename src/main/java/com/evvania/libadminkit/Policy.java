package com.evvania.libadminkit;

public final class Policy {

	private Policy() {
	}

	/**
	 * bit (0) - RTS scan mode (0 - smart, 1 - advanced) bit (1) - Skip scanning
	 * files with executable extension only (0) bit (1) - Skip .dll files(1)
	 * bit (2) - RTS virus action (0 - skip, 1 - disinfect, 2 - delete) bit ((3))
	 * - Scan archives (0 - No, 1 - Yes) bit (4) - Delete infected archives (1) bit
	 * (5) - Archive scan level (0 - .zip only, 1 - all archives) bit (13) -
	 * Additional RTS Scan mode. (0 - Standart, 1 - Smart. affects only when RTS Scan
	 * mode is advanced)
	 */
	public static final int POLICY_RTS_SCAN_MODE = 1;
	public static final int POLICY_RTS_SCAN_EXE = 2;
	public static final int POLICY_RTS_VIRUSACTION = 4;
	public static final int POLICY_SCAN_ARCHIVES = 32;

	/**
	 * bit (0) - Scheduled scan files (0 - specified, 1 - all) bit (1) - Scheduled
	 * scan action (0 - skip, 1 - disinfect, 2 - delete) bit (2) - Schedule scan
	 * type (0 - thorough, 1 - quick)
	 */
	public static final int POLICY_SCAN_SCANFILES = 8;
	public static final int POLICY_SCAN_VIRUSACTION = 16;
	public static final int POLICY_SCAN_SCHEDULE = 64;

	/**
	 * bit (0) - Antivirus scan mode (0 - Smart mode, 1 - Advanced mode) bit (1) -
	 * Scan exe files only (0) bit (2) - Scan virus action (0 - skip, 1 - disinfect,
	 * 2 - delete)
	 */
	public static final int POLICY_TRY_DISINFECT = 128;

	/**
	 * Update schedule bit 0 - ENABLED 1 - SCHEDULE 2 - PERIOD 3 - ROAMING 4 -
	 * FULL_UPDATE_INTERVAL 5 - FULL_UPDATE_PERIOD
	 */
	public static final int POLICY_UPDATE_SCHEDULE = 256;

	/** Update period */
	public static final int POLICY_UPDATE_SYNCPERIOD = 512;
	public static final int POLICY_SMSGUARD_PWD = 1024;

	/**
	 * bit (12) - delete SMS history on deactivation bit (11) - autodataremove mode
	 * bit (0) - Outgoing, bit (1) - Incoming, bit (2) - Sent, bit (3) Delivered,
	 * bit (8) - Reset BlackList on deactivation bit (9) - Reset WhiteList on
	 * deactivation bit (10) - Reset AntiPhishingList on deactivation
	 */
	public static final int POLICY_SMSCLEAN_MODE = 2048;

	/**
	 * bit (0) - unregistred numbers bit (1) - black list
	 */
	public static final int POLICY_SMSBLOCK_MODE = 16384;

	/**
	 * bit (0) - Last Gps (0 - last gps, 1 - current) bit (1) - Using of
	 * Photographing is disabled bit (2) - Activate Gps bit (3) - send requested GPS
	 * coordinates
	 */
	public static final int POLICY_GPSFIND_MODE = 1048576;

	public static final int POLICY_GPSFIND_EMAIL = 2097152;

	public static final int POLICY_ENCRYPTION_DELAY = 4194304;

	/**
	 * bit (0) - Enable SMS Guard bit (1) - Block only SMS notifications (2) - Use
	 * white, black list bit (3) - Reset memory on deactivation bit (4) - Scan
	 * mecmsgs passwords
	 */
	public static final int POLICY_SMSGUARD_BLOCK_TEXT = 524288;

	/**
	 * bit (0) - Treat all phone numbers as valid (1) - Block call via smsguard
	 * bit(2) - Hide blocked sms
	 */
	public static final int POLICY_SIMWATCH_BLOCK = 262144;

	public static final int POLICY_SIMWATCH_EMAIL = 131072;

	/**
	 * bit (0) - Enable SIM watch bit (1) - Reset password on sim card change
	 * episodes bit (2) - Do not exclude system numbers bit (3) - Allow calls from
	 * white list bit (4) - Skip unlimited phone book numbers
	 */
	public static final int POLICY_SIMWATCH_MODE = 32768;

	public static final int POLICY_SIMWATCH_PHONE = 65536;
	public static final int POLICY_FIREWALL_BLOCK = 8388608;
	public static final int POLICY_FIREWALL_NOTIFICATIONS = 16777216;
	public static final int POLICY_LICENSE = 33554432;
	public static final int POLICY_UPDATE_IN_ROAMING = 268435456;

	/**
	 * bit (0) - Restrict access to websites of restricted categories bit (1) -
	 * Unrestricted access for white-listed websites. bit (2) - Restrict access for
	 * black-listed websites bit (3) - Block websites that do not belong to any
	 * category bit (4) - Block transmission of file over uncrypted connection
	 */
	public static final int POLICY_WEB_FILTER_MODE = 536870912;

	public static final int POLICY_ANTISPAM = 134217728;
	public static final int POLICY_PRIVACY_PROTECTION = 67108864;
}
