/*
 * Keeps one process-wide set of synchronization parameters and saves it as a small text file in
 * the app's private directory. getInstance builds the singleton on first use, and its constructor
 * loads the file or falls back to the defaults that SynchronizationParams starts with.
 * updateSettings changes the shared params object under sAccessSettingsMonitor and then rewrites
 * the file. shutdown writes once more and drops the instance, so the next getInstance reads the
 * file again. File reads and writes lock on the class object, the same lock getInstance uses while
 * constructing.
 */
package com.evvania.dh.settings.sync;

import android.content.Context;

import com.dorrarex.components.utils.SharedUtils;
import com.evvania.dh.DeploymentHelperApplication;
import com.evvania.kmsshared.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public final class SyncParamsStorage {
    /**
     * Keys written at the start of each line, in the form key, DELIMITER, value.
     */
    private static final String PORT_KEY = "port";
    private static final String HOST_KEY = "host";
    private static final String PERIOD_KEY = "period";
    private static final String STORAGE_FILE_NAME = "settings.dat";
    /**
     * Guards mDefault and the fields of mParams, separately from the class lock used for file
     * access.
     */
    private static final Object sAccessSettingsMonitor = new Object();
    /**
     * Volatile so the unlocked first read in getInstance sees a fully constructed instance.
     */
    private static volatile SyncParamsStorage sInstance = null;
    private final SynchronizationParams mParams;
    /**
     * Becomes false once settings are loaded from disk or set through updateSettings.
     */
    private boolean mDefault = true;
    /**
     * Passed to String.split as a regex, so "port : 13292" splits into "port" and "13292".
     */
    private static final String DELIMITER = " : ";

    /**
     * Thrown only while parsing and always caught in readSettings, where it becomes a null result.
     */
    private final class SettingsException extends Exception {
        private SettingsException(String message, Throwable e) {
            super(message, e);
        }
    }

    /**
     * mDefault stays true only when no settings file exists yet or it cannot be read.
     */
    private SyncParamsStorage() {
        final File settings = getSettingsFile();
        // readSettings returns null for an empty, malformed or unreadable file, so any of these
        // falls back to defaults.
        final SynchronizationParams params = settings.exists() ? readSettings(settings) : null;
        if (params != null) {
            mParams = params;
            mDefault = false;
        } else {
            mParams = new SynchronizationParams();
        }
    }

    /**
     * Double-checked locking: the local copy means the volatile field is read once on the fast
     * path.
     */
    public static SyncParamsStorage getInstance() {
        SyncParamsStorage localInstance = sInstance;
        if (localInstance == null) {
            synchronized (SyncParamsStorage.class) {
                localInstance = sInstance;
                if (localInstance == null) {
                    sInstance = localInstance = new SyncParamsStorage();
                }
            }
        }
        return localInstance;
    }

    /**
     * Writes current settings in to file and destroys instance
     */
    public synchronized static void shutdown() {
        // Static synchronized, so this locks the class object and cannot interleave with
        // getInstance construction; the next getInstance rereads the file just written.
        sInstance.writeSettings(sInstance.getSyncParams());
        sInstance = null;
    }

    /**
     * Returns the live shared object, not a copy, so holders see later updateSettings changes.
     */
    public SynchronizationParams getSyncParams() {
        synchronized (sAccessSettingsMonitor) {
            return mParams;
        }
    }

    public boolean isDefaultParams() {
        synchronized(sAccessSettingsMonitor) {
            return mDefault;
        }
    }

    /**
     * port must be non-null because setPort takes an int and unboxing a null Integer throws
     * NullPointerException.
     */
    public void updateSettings(final String host, final Integer port, final SyncPeriod period){
        synchronized (sAccessSettingsMonitor) {
            mDefault = false;
            mParams.setHost(host);
            mParams.setPort(port);
            mParams.setPeriod(period);
        }
        // Runs outside the monitor; concurrent writes are serialized by the class lock inside
        // writeSettings.
        writeSettings(mParams);
    }

    private File getSettingsFile() {
        File appDir = getAppDir();
        return new File(appDir, STORAGE_FILE_NAME);
    }

    private File getAppDir() {
        return DeploymentHelperApplication.sContext.getDir("", Context.MODE_PRIVATE);
    }

    /**
     * Truncates the file and writes three CRLF-separated lines, such as "port : 13292" and "period
     * : 0", with no line break after the last; failures are logged and in-memory params stay as
     * they are.
     */
    private void writeSettings(SynchronizationParams params) {
        synchronized(SyncParamsStorage.class) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(getSettingsFile(), false);
                final BufferedWriter bufWriter = new BufferedWriter(new OutputStreamWriter(fos));
                bufWriter.write(HOST_KEY + DELIMITER + params.getHost());
                bufWriter.write("\r\n");
                bufWriter.write(PORT_KEY + DELIMITER + params.getPort());
                bufWriter.write("\r\n");
                // The period is stored by ordinal, so reordering SyncPeriod constants changes what
                // existing files mean.
                bufWriter.write(PERIOD_KEY + DELIMITER + params.getPeriod().ordinal());
                bufWriter.flush();
            } catch (FileNotFoundException e) {
                Utils.logException(e, "Failed to create settings file " + STORAGE_FILE_NAME);
            } catch (IOException e) {
                Utils.logException(e, "Failed to write settings to file " + STORAGE_FILE_NAME);
            } finally {
                SharedUtils.close(fos);
            }
        }
    }

    /**
     * Any single bad line makes the whole file rejected; readLine accepts the CRLF endings written
     * by writeSettings.
     */
    private SynchronizationParams readSettings(File settings) {
        synchronized(SyncParamsStorage.class) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(settings);
                final BufferedReader bufReader = new BufferedReader(new InputStreamReader(fis));
                String recordText = bufReader.readLine();
                if (recordText == null) {
                    throw new SettingsException("Empty settings file", null);
                }
                // Starts from defaults, so a key missing from the file keeps its default value.
                SynchronizationParams params = new SynchronizationParams();
                do {
                    // Segments after the second are ignored, and a line without the delimiter
                    // yields one element and aborts parsing.
                    final String[] recordArray = recordText.split(DELIMITER);
                    if (recordArray.length < 2) {
                        throw new SettingsException("No delimiter in record " + recordText, null);
                    }
                    parseRecord(recordArray[0], recordArray[1], params);
                    recordText = bufReader.readLine();
                } while (recordText != null);
                return params;
            } catch (FileNotFoundException e) {
                Utils.logException(e, "Failed to open settings file " + STORAGE_FILE_NAME);
                return null;
            } catch (IOException e) {
                Utils.logException(e, "Reading error " + STORAGE_FILE_NAME);
                return null;
            } catch (SettingsException e) {
                Utils.logException(e, "Error parsing settings file " + STORAGE_FILE_NAME);
                return null;
            } finally {
                SharedUtils.close(fis);
            }
        }
    }

    /**
     * Unrecognized keys are skipped without error; a period ordinal with no matching constant sets
     * the period to null.
     */
    private void parseRecord(String key, String value, SynchronizationParams params) throws SettingsException {
        if (HOST_KEY.equals(key)) {
            params.setHost(value);
        } else if (PORT_KEY.equals(key)) {
            try {
                params.setPort(Integer.valueOf(value));
            } catch (NumberFormatException e) {
                throw new SettingsException("Failed to parse port", e);
            }
        } else if (PERIOD_KEY.equals(key)) {
            try {
                params.setPeriod(SyncPeriod.getByOrdinal(Integer.valueOf(value)));
            } catch (NumberFormatException e) {
                throw new SettingsException("Failed to parse sync period", e);
            }
        }
    }
}
