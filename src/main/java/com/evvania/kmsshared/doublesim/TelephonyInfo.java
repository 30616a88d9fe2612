/*
 * Reads per-slot device identifiers and SIM readiness from the platform TelephonyManager, using
 * reflection to find vendor methods that take an int slot. One lazily built instance records both
 * identifiers in its constructor. It tries the Gemini-suffixed method names first and the plain
 * names second, and later calls only read those cached strings. SIM readiness is queried again on
 * every call through the same reflective path. Every reflective call goes through invoke, which
 * turns any lookup or invocation error into the private MethodNotFoundException that drives the
 * fallbacks.
 */
package com.evvania.kmsshared.doublesim;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyInfo {
    private static final String DEVICEID_METHODNAME_DEFAULT = "getDeviceId";
    private static final String DEVICEID_METHODNAME_GEMINI = "getDeviceIdGemini";
    private static final String SIMSTATE_METHODNAME_DEFAULT = "getSimState";
    private static final String SIMSTATE_METHODNAME_GEMINI = "getSimStateGemini";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile TelephonyInfo sTelephonyInfo = null;
    private String mSim1Imei;
    private String mSim2Imei;
    /**
     * Runtime class of the TelephonyManager, resolved once in the constructor. It stays null if
     * that lookup fails, and then every later invoke throws at once, so callers go straight to
     * their fallbacks.
     */
    private Class<?> mTelephonyClass;

    /**
     * Only the Context of the first call builds the instance and fixes both identifiers; contexts
     * passed in later calls are ignored here.
     */
    public static TelephonyInfo getInstance(Context context) {
        if (sTelephonyInfo == null) {
            synchronized (TelephonyInfo.class) {
                if (sTelephonyInfo == null) {
                    sTelephonyInfo = new TelephonyInfo(context);
                }
            }
        }
        return sTelephonyInfo;
    }

    public String getSim1Imei() {
        return this.mSim1Imei;
    }

    public String getSim2Imei() {
        return this.mSim2Imei;
    }

    public boolean isSim1Ready(Context context) {
        return getSimStateSafe(context, 0);
    }

    public boolean isSim2Ready(Context context) {
        return getSimStateSafe(context, 1);
    }

    public boolean isDualSim() {
        // Depends only on slot 1 having given a non-null identifier in the constructor, so a
        // reflective method that returns null counts as single SIM.
        return this.mSim2Imei != null;
    }

    private TelephonyInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // This slot-agnostic public value is kept if reflection cannot start or if the Gemini call
        // for slot 0 throws before assigning.
        this.mSim1Imei = telephonyManager.getDeviceId();
        this.mSim2Imei = null;
        try {
            // Uses the concrete runtime class, which may be a vendor subclass, so getMethod can
            // find slot methods the base type lacks.
            this.mTelephonyClass = Class.forName(telephonyManager.getClass().getName());
            this.mSim1Imei = getDeviceIdBySlot(context, DEVICEID_METHODNAME_GEMINI, 0);
            this.mSim2Imei = getDeviceIdBySlot(context, DEVICEID_METHODNAME_GEMINI, 1);
        } catch (MethodNotFoundException notFound) {
            notFound.printStackTrace();
            try {
                this.mSim1Imei = getDeviceIdBySlot(context, DEVICEID_METHODNAME_DEFAULT, 0);
                this.mSim2Imei = getDeviceIdBySlot(context, DEVICEID_METHODNAME_DEFAULT, 1);
            } catch (MethodNotFoundException notFound2) {
                notFound2.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * The public getSimState fallback covers slot 0 only,
     * so slot 1 reports false when neither reflective name works.
     */
    private boolean getSimStateSafe(Context context, int nSimID) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isReady = false;
        // The public getSimState reads one slot only, so this fallback is computed for slot 0
        // alone, before any reflection is tried.
        if (nSimID == 0) {
            isReady = telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        try {
            return getSimState(context, SIMSTATE_METHODNAME_GEMINI, nSimID);
        } catch (MethodNotFoundException e) {
            try {
                return getSimState(context, SIMSTATE_METHODNAME_DEFAULT, nSimID);
            } catch (MethodNotFoundException me2) {
                me2.printStackTrace();
                return isReady;
            }
        }
    }

    private String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID) throws MethodNotFoundException {
        Object invoke = invoke(context, predictedMethodName, slotID);
        String imei = null;
        if (invoke != null) {
            // The reflective result is turned into text with toString, whatever object type the
            // vendor method returns.
            imei = invoke.toString();
        }
        return imei;
    }

    private boolean getSimState(Context context, String predictedMethodName, int slotID) throws MethodNotFoundException {
        boolean simState = false;
        Object invoke = invoke(context, predictedMethodName, slotID);
        if (invoke != null) {
            try {
                // A result whose text is not an integer is logged and counted as not ready instead
                // of being thrown.
                if (Integer.parseInt(invoke.toString()) == TelephonyManager.SIM_STATE_READY) {
                    simState = true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return simState;
    }

    private Object invoke(Context context, String predictedMethodName, int slotID) throws MethodNotFoundException {
        if (this.mTelephonyClass == null) {
            throw new MethodNotFoundException(predictedMethodName);
        }
        Object ret = null;
        // Looks up a public method with this name that takes one int, then calls it on a freshly
        // obtained TelephonyManager with the slot number.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class[] parameter = new Class[]{Integer.TYPE};
        Object[] obParameter = new Object[]{Integer.valueOf(slotID)};
        try {
            ret = this.mTelephonyClass.getMethod(predictedMethodName, parameter).invoke(telephonyManager, obParameter);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new MethodNotFoundException(predictedMethodName);
        }
        return ret;
    }

    /**
     * Checked exception used only inside this class, as the signal to try the next method name or
     * fallback.
     */
    private static class MethodNotFoundException extends Exception {
        private static final long serialVersionUID = 1632604733664329072L;

        public MethodNotFoundException(String info) {
            super(info);
        }
    }
}
