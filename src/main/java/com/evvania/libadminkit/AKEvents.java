/*
 * Defines integer codes for reported events and for detection types, plus a serializable header
 * record that carries one event's identity and metadata. The GNRL_EV and KM_EV codes together form
 * one set of distinct values from 0 to 80, with 15, 16 and 32 to 35 unused. The dt codes are a
 * separate scale whose values 60 to 67 coincide with event codes, so the surrounding context must
 * keep the two kinds apart. All are static final int constants, which Java inlines into callers at
 * compile time, so changing a value requires recompiling every user.
 */
package com.evvania.libadminkit;

import java.io.Serializable;

public final class AKEvents {
    /**
     * General event codes. None of these values repeats a KM_EV code, so one int can tell the
     * event kind without a separate prefix.
     */
    public static final int GNRL_EV_ADWARE_FOUND = 50;
    public static final int GNRL_EV_OBJECT_CURED = 0;
    public static final int GNRL_EV_OBJECT_DELETED = 1;
    public static final int GNRL_EV_OBJECT_NOTCURED = 65;
    public static final int GNRL_EV_OBJECT_QUARANTINED = 2;
    public static final int GNRL_EV_RISKWARE_FOUND = 51;
    public static final int GNRL_EV_VIRUS_FOUND = 3;
    /**
     * Declared in name order, not value order. The highest value in use is 80, so the next free
     * value above it is 81; gaps also remain at 15, 16 and 32 to 35.
     */
    public static final int KM_EV_ACTIVATION_ERROR = 49;
    public static final int KM_EV_ADWARE_CANNOT_DELETE = 52;
    public static final int KM_EV_ALARM_COMMAND_RECEIVED = 70;
    public static final int KM_EV_ALARM_FAILED = 71;
    public static final int KM_EV_ALARM_OFF = 74;
    public static final int KM_EV_ALARM_ON = 73;
    public static final int KM_EV_ALARM_SUCCESS = 72;
    public static final int KM_EV_ANTITHIEF_EMAIL_SENT = 31;
    public static final int KM_EV_ANTITHIEF_SMS_SENT = 30;
    public static final int KM_EV_APP_FROM_BLACK_LIST_DETECTED = 37;
    public static final int KM_EV_APP_FROM_REQUIRED_LIST_MISSING = 39;
    public static final int KM_EV_APP_LIST_REPORT = 42;
    public static final int KM_EV_APP_NOT_FROM_WHITE_LIST_DETECTED = 38;
    public static final int KM_EV_BLOCK_COMMAND_RECEIVED = 45;
    public static final int KM_EV_BLOCK_FAILED = 40;
    public static final int KM_EV_CANNOT_DELETE = 5;
    public static final int KM_EV_CANNOT_QUARANTINE = 6;
    public static final int KM_EV_COMPLIANCE_POLICY_VIOLATION = 61;
    public static final int KM_EV_COMPLIANCE_PUNISHMENT_ERROR = 63;
    public static final int KM_EV_COMPLIANCE_PUNISHMENT_SUCCESS = 62;
    public static final int KM_EV_CONTAINER_ERROR = 48;
    public static final int KM_EV_DETECTED_ROOT = 36;
    public static final int KM_EV_DEVICE_BACK_TO_HOME_NETWORK = 56;
    public static final int KM_EV_DEVICE_BLOCKED = 19;
    public static final int KM_EV_DEVICE_IN_ROAMING = 55;
    public static final int KM_EV_DEVICE_UNBLOCKED = 20;
    public static final int KM_EV_FACTORY_RESET_DONE = 54;
    public static final int KM_EV_FIND_COMMAND_RECEIVED = 44;
    public static final int KM_EV_FIND_FAILED = 43;
    public static final int KM_EV_FIND_OFF = 28;
    public static final int KM_EV_FIND_ON = 27;
    public static final int KM_EV_FIND_RESULT = 29;
    public static final int KM_EV_FIREWALL_CONNECTION_BLOCKED = 58;
    public static final int KM_EV_INTERNAL = 80;
    public static final int KM_EV_KES_UNCHECKED_EXCEPTION_THROWN = 47;
    public static final int KM_EV_LICENSE_EXPIRATION = 11;
    public static final int KM_EV_LICENSE_EXPIRATION_SOON = 12;
    public static final int KM_EV_LINK_BLOCKED = 64;
    public static final int KM_EV_MDM_POLICIES_APPLIED_FAIL = 60;
    public static final int KM_EV_MDM_POLICIES_APPLIED_SUCCESS = 59;
    public static final int KM_EV_MUGSHOT_COMMAND_RECEIVED = 75;
    public static final int KM_EV_MUGSHOT_FAILED = 76;
    public static final int KM_EV_MUGSHOT_OFF = 79;
    public static final int KM_EV_MUGSHOT_ON = 78;
    public static final int KM_EV_MUGSHOT_SUCCESS = 77;
    public static final int KM_EV_RISKWARE_CANNOT_DELETE = 53;
    public static final int KM_EV_RTP_OFF = 14;
    public static final int KM_EV_RTP_ON = 13;
    public static final int KM_EV_SCAN_FILES_RESULT = 7;
    public static final int KM_EV_SCAN_MEMORY_RESULT = 8;
    public static final int KM_EV_SIMWATCH_CHANGED = 26;
    public static final int KM_EV_SIMWATCH_OFF = 25;
    public static final int KM_EV_SIMWATCH_ON = 24;
    public static final int KM_EV_SKIPED = 4;
    public static final int KM_EV_SMSBLOCK_OFF = 18;
    public static final int KM_EV_SMSBLOCK_ON = 17;
    public static final int KM_EV_SMSCLEAN_CLEANED = 23;
    public static final int KM_EV_SMSCLEAN_FAILED = 41;
    public static final int KM_EV_SMSCLEAN_OFF = 22;
    public static final int KM_EV_SMSCLEAN_ON = 21;
    public static final int KM_EV_UNBLOCK_COMMAND_RECEIVED = 66;
    public static final int KM_EV_UNBLOCK_FAILED = 67;
    public static final int KM_EV_UNBLOCK_OFF = 69;
    public static final int KM_EV_UNBLOCK_ON = 68;
    public static final int KM_EV_UPDATE_ERROR = 10;
    public static final int KM_EV_UPDATE_SUCCESS = 9;
    public static final int KM_EV_USSD_CALL_DETECTED = 57;
    public static final int KM_EV_WIPE_COMMAND_RECEIVED = 46;
    /**
     * Detection types: dtNOT_A_VIRUS is -1, dtUnknown is 0, and the named kinds run from 60 to 67.
     * These overlap event codes; for example, dtVIRUS and KM_EV_MDM_POLICIES_APPLIED_FAIL are both
     * 60.
     */
    public static final int dtADWARE = 66;
    public static final int dtBACKDOOR = 63;
    public static final int dtMALWARE = 62;
    public static final int dtNOT_A_VIRUS = -1;
    public static final int dtPORNWARE = 67;
    public static final int dtRISKWARE = 65;
    public static final int dtTROJAN = 61;
    public static final int dtUnknown = 0;
    public static final int dtVIRUS = 60;
    public static final int dtWORM = 64;

    /**
     * Mutable bean for one event. Every field starts at zero, false or null and is changed only
     * through the setters, so a header is complete only after the producer sets each one. The
     * fixed serialVersionUID of 1 keeps serialized forms readable across builds only while the
     * field set stays compatible.
     */
    public static class EventHeader implements Serializable {
        private static final long serialVersionUID = 1;
        private String description;
        private int id;
        private String name;
        private int ordinal;
        private int severity;
        private boolean sync;
        /**
         * A long whose unit is not fixed here; whoever sets and reads it must agree on the unit.
         */
        private long time;

        /**
         * The accessors spell the property ID while the field is id, which matters to bean tools
         * that derive property names from accessor names.
         */
        public int getID() {
            return this.id;
        }

        public void setID(int id) {
            this.id = id;
        }

        public boolean isSync() {
            return this.sync;
        }

        public void setSync(boolean sync) {
            this.sync = sync;
        }

        public long getTime() {
            return this.time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getOrdinal() {
            return this.ordinal;
        }

        public void setOrdinal(int ordinal) {
            this.ordinal = ordinal;
        }

        public String getDescription() {
            return this.description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSeverity() {
            return this.severity;
        }

        public void setSeverity(int severity) {
            this.severity = severity;
        }
    }
}
