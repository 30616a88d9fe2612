/*
 * Keeps a delivery status for each recipient of each SMS, rewrites the whole map to a private file
 * after every change, and tells registered handlers which entry changed. Report is a lazily
 * created singleton, and getInstance loads the file before handing it out. Public mutators
 * synchronize on the instance, while the handler list has its own lock. Once an entry reaches
 * Delivered or Error it is final and setStatus leaves it alone; only addNotYetSent replaces it.
 * markReported later flags the entries that are final locally or that the server lists as final.
 */
package com.evvania.dh.adminkit;

import android.content.Context;

import com.dorrarex.components.utils.SharedUtils;
import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.kmsshared.Utils;
import com.evvania.libadminkit.proxy.CmdSmsStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Report implements Serializable {
    private static final long serialVersionUID = -7839273626667310401L;
    public static final transient String REPORT_FILE_NAME = "report.dat";

    /**
     * Guarded by its own monitor rather than the Report instance; setStatus copies it under that
     * lock and iterates the copy.
     */
    private transient List<ReportHandler> mHandlers = new ArrayList<ReportHandler>();

    /**
     * Replaced as a whole by load() and written as a whole by save(); getStatus and getStatuses
     * hand out the same SmsSendStatus objects, so callers see later updates to them.
     */
    private transient Map<SmsKey, SmsSendStatus> mReportItems = new HashMap<SmsKey, SmsSendStatus>();
    /**
     * volatile so the double-checked getInstance publishes an instance whose map has already been
     * loaded.
     */
    private static transient volatile Report sInstance = null;

    /**
     * Identifies one recipient of one SMS; hash and equality both come from getKey, so two keys
     * built from the same id and number find the same map entry.
     */
    public class SmsKey implements Serializable {
        private String mSmsId;
        private String mNumber;

        public SmsKey(String smsId, String number) {
            // Rejecting null here stops the text "null" from being concatenated into getKey and
            // matching unrelated entries.
            if (smsId == null || number == null) {
                throw new IllegalArgumentException("SMS Id or recipient number is null");
            }
            mSmsId = smsId;
            mNumber = number;
        }

        public String getKey() {
            return mSmsId + mNumber;
        }

        public String getSmsId() {
            return mSmsId;
        }

        public String getNumber() {
            return mNumber;
        }

        @Override
        public int hashCode() {
            return getKey().hashCode();
        }

        @Override
        public boolean equals(Object o) {
            boolean f = false;
            if (o != null) {
                if (o instanceof SmsKey) {
                    SmsKey key = (SmsKey) o;
                    if (this == key) {
                        f = true;
                    } else {
                        f = getKey().equals(key.getKey());
                    }
                }
            }
            return f;
        }
    }

    public void addHandler(ReportHandler handler) {
        synchronized (mHandlers) {
            mHandlers.add(handler);
        }
    }

    public void removeHandler(ReportHandler handler) {
        synchronized (mHandlers) {
            mHandlers.remove(handler);
        }
    }

    public synchronized void addSent(String smsId, String number) {
        setStatus(new SmsKey(smsId, number), SmsSendStatusType.SentWaitForDelivery);
    }

    public synchronized void addFailure(String smsId, String number, String error) {
        setErrorStatus(new SmsKey(smsId, number), error);
    }

    public synchronized void addNotYetSent(String smsId, String number) {
        SmsKey key = new SmsKey(smsId, number);
        // createNew overwrites any existing entry, including a final one, so re-queuing an SMS
        // starts from a fresh record with no error and the reported flag false.
        createNew(key);
        setStatus(key, SmsSendStatusType.NotYetSent);
    }

    public synchronized void addDelivered(String smsId, String number) {
        setStatus(new SmsKey(smsId, number), SmsSendStatusType.Delivered);
    }

    private void createNew(SmsKey key) {
        SmsSendStatus smsSendStatus = new SmsSendStatus(key.getSmsId(), key.getNumber(), null,
                SmsSendStatusType.Unknown);
        mReportItems.put(key, smsSendStatus);
    }


    /**
     * Not synchronized; returns null when no entry exists for this id and number.
     */
    public SmsSendStatus getStatus(String smsId, String number) {
        return mReportItems.get(new SmsKey(smsId, number));
    }


    /**
     * Returns the record now held for the key; a final entry is returned unchanged, without saving
     * or notifying handlers.
     */
    private SmsSendStatus setStatus(SmsKey key, SmsSendStatusType status) {
        SmsSendStatus smsSendStatus = mReportItems.get(key);
        // Example: addDelivered for a pair never queued creates the record directly with
        // Delivered, and the lines below then mark it final.
        if (smsSendStatus == null) {
            // Такого не должно быть, потому что есть case NotYetSent
            // Если все таки случилось.
            smsSendStatus = new SmsSendStatus(key.getSmsId(), key.getNumber(), null, status);
            mReportItems.put(key, smsSendStatus);
        } else if (smsSendStatus.isStatusFinal()) {
            // Если статус уже финальный
            return smsSendStatus;
        }

        smsSendStatus.setLastChangeTime(new Date());
        smsSendStatus.setStatus(status);
        // Example: addSent leaves the flag false, while addDelivered or addFailure sets it true,
        // so later calls for that key stop at the final check above.
        smsSendStatus.setStatusFinal(status == SmsSendStatusType.Delivered || status == SmsSendStatusType.Error);
        // The file is rewritten before handlers run, so a handler already sees the change
        // persisted.
        save();

        List<ReportHandler> copy = null;
        synchronized (mHandlers) {
            // Handlers are called on this copy, so one can remove itself during onStatusChanged
            // without disturbing the loop; they still run while the caller holds the Report
            // monitor.
            copy = new ArrayList<ReportHandler>(mHandlers);
        }
        for (ReportHandler h : copy) {
            h.onStatusChanged(key);
        }

        return smsSendStatus;
    }

    private void setErrorStatus(SmsKey key, String error) {
        SmsSendStatus smsSendStatus = setStatus(key, SmsSendStatusType.Error);
        // The error text is applied after setStatus has already saved and notified, onto whichever
        // record it returned, so it reaches the file with the next save.
        smsSendStatus.setError(error);
    }

    /**
     * Only persists the current map to the report file.
     */
    public synchronized void sendReport(Context c) {
        save();
    }

    /**
     * Обновив список статусов необходимо отметить те, по которым все отправлено.
     */
    public synchronized void markReported(CmdSmsStatus.SmsStatus[] smsStatusArray) {
        Utils.logD("Report: mark reported");
        for (Map.Entry<SmsKey, SmsSendStatus> e : mReportItems.entrySet()) {
            SmsSendStatus status = e.getValue();
            // Example: an entry still SentWaitForDelivery locally is marked reported when the
            // server array holds a final status with the same id and recipient.
            if (status.isStatusFinal() || isReported(status, smsStatusArray)) {
                Utils.logD("Marking reported for " + status.getSmsId());
                status.setReported(true);
            }
        }
        save();
        Utils.logD("Report: mark reported completed");
    }

    /**
     * Linear scan of the array; an empty array gives false, and a null array throws
     * NullPointerException in the for-each.
     */
    public boolean isReported(SmsSendStatus status, CmdSmsStatus.SmsStatus[] smsStatusArray) {
        CmdSmsStatus.SmsStatusId smsStatusId = new CmdSmsStatus.SmsStatusId(status.getSmsId(), status.getRecipient());
        boolean finalized = false;
        for (CmdSmsStatus.SmsStatus smsStatus : smsStatusArray) {
            if (smsStatus.mSmsStatusId.equals(smsStatusId) && smsStatus.mSmsFinal) {
                finalized = true;
                break;
            }
        }
        return finalized;
    }

    /**
     * Возвращает все отчеты о смсках.
     */
    public Collection<SmsSendStatus> getStatuses() {
        // The values view is backed by the map, so it reflects entries added after the call.
        return mReportItems.values();
    }

    public static Report getInstance() {
        if (sInstance == null) {
            // Locking on the class and checking again stops two threads from each loading the file
            // into separate instances.
            synchronized (Report.class) {
                if (sInstance == null) {
                    final Report report = new Report();
                    // If loading fails, the map stays the empty HashMap from the field
                    // initializer.
                    report.load();
                    sInstance = report;
                }
            }
        }
        return sInstance;
    }

    private void save() {
        FileOutputStream fos = null;
        try {
            // false truncates the file; write errors are only logged, so after a failed save the
            // in-memory map is ahead of the file.
            fos = new FileOutputStream(getReportFile(), false);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(mReportItems);
        } catch (FileNotFoundException e) {
            Utils.logException(e, "Failed to create settings file " + REPORT_FILE_NAME);
        } catch (IOException e) {
            Utils.logException(e, "Failed to write settings to file " + REPORT_FILE_NAME);
        } finally {
            SharedUtils.close(fos);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(getReportFile());
            ObjectInputStream ois = new ObjectInputStream(fis);
            // The unchecked cast relies on the file having been written by save().
            mReportItems = (Map<SmsKey, SmsSendStatus>) ois.readObject();
        } catch (FileNotFoundException e) {
            Utils.logException(e, "Failed to open report file " + REPORT_FILE_NAME);
        } catch (IOException e) {
            Utils.logException(e, "Reading error " + REPORT_FILE_NAME);
        } catch (ClassNotFoundException e) {
            Utils.logException(e, "Reading error " + REPORT_FILE_NAME + ", class has not been found");
        } finally {
            SharedUtils.close(fis);
        }
    }

    private File getReportFile() {
        // Context.getDir creates the directory if it is missing; sContext must be set before the
        // first save or load.
        File dir = DeploymentHelperApplication.sContext.getDir("", Context.MODE_PRIVATE);
        return new File(dir, REPORT_FILE_NAME);
    }
}
