/*
 * Holds a snapshot of application and protection state, with scan, update and database times, and
 * turns it into bytes for hashing through Serializer.commonSerializer. All four dates start as the
 * construction time, the states start inactive and stopped, and the record count starts at zero.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.util.Date;
import java.util.Vector;

public class AppStateInfo implements SerializeableForHash {
    /**
     * RTP states use 1 to 9 and app states use 0 to 1. Both scales include the value 1, so the
     * field a value is stored in decides its meaning.
     */
    public static final int APP_RTP_STATE_FAILURE = 9;
    public static final int APP_RTP_STATE_RUNNING = 4;
    public static final int APP_RTP_STATE_RUNNING_CUSTOM = 8;
    public static final int APP_RTP_STATE_RUNNING_MAX_PROTECTION = 5;
    public static final int APP_RTP_STATE_RUNNING_MAX_SPEED = 6;
    public static final int APP_RTP_STATE_RUNNING_RECOMMENDED = 7;
    public static final int APP_RTP_STATE_STARTING = 3;
    public static final int APP_RTP_STATE_STOPPED = 1;
    public static final int APP_RTP_STATE_SUSPENDED = 2;
    public static final int APP_STATE_INACTIVE = 0;
    public static final int APP_STATE_RUNNING = 1;
    private int basesRecords;
    private Date lastScanTime = new Date();
    private Date lastUpdateTime = new Date();
    private Date basesTime = new Date();
    private Date basesInstallTime = new Date();
    private int stateRTP = APP_RTP_STATE_STOPPED;
    private int stateApp = APP_STATE_INACTIVE;

    public int getStateApp() {
        return this.stateApp;
    }

    public void setStateApp(int stateApp) {
        this.stateApp = stateApp;
    }

    public int getStateRTP() {
        return this.stateRTP;
    }

    public void setStateRTP(int stateRTP) {
        this.stateRTP = stateRTP;
    }

    public Date getLastScanTime() {
        return this.lastScanTime;
    }

    public void setLastScanTime(Date lastScanTime) {
        this.lastScanTime = lastScanTime;
    }

    public Date getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Date getBasesTime() {
        return this.basesTime;
    }

    public void setBasesTime(Date basesTime) {
        this.basesTime = basesTime;
    }

    public Date getBasesInstallTime() {
        return this.basesInstallTime;
    }

    public void setBasesInstallTime(Date basesInstallTime) {
        this.basesInstallTime = basesInstallTime;
    }

    public int getBasesRecords() {
        return this.basesRecords;
    }

    public void setBasesRecords(int basesRecords) {
        this.basesRecords = basesRecords;
    }

    @Override
    public byte[] serializeForHash() throws IOException {
        // Element order is part of the hashed form: app state, RTP state, then the scan, update,
        // bases and bases install times as epoch milliseconds, then the record count. Reordering,
        // adding or removing elements changes every resulting hash.
        Vector<Object> els = new Vector<>();
        els.addElement(new Integer(this.stateApp));
        els.addElement(new Integer(this.stateRTP));
        els.addElement(new Long(this.lastScanTime.getTime()));
        els.addElement(new Long(this.lastUpdateTime.getTime()));
        els.addElement(new Long(this.basesTime.getTime()));
        els.addElement(new Long(this.basesInstallTime.getTime()));
        els.addElement(new Integer(this.basesRecords));
        return Serializer.commonSerializer(els);
    }
}
