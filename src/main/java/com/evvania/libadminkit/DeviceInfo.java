/*
 * Mutable description of the device and its operating system, turned into bytes by
 * serializeForHash. Strings start empty rather than null, and the OS type starts as Android.
 * Setters store values without validation, so null strings or an OS type outside the four
 * constants are kept as given, and any change alters the serializeForHash output.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.util.Vector;

public class DeviceInfo implements SerializeableForHash {
    // supported OS
    public static final int OS_WINDOWSMOBILE = 1;
    public static final int OS_SYMBIAN = 2;
    public static final int OS_BLACKBERRY = 3;
    public static final int OS_ANDROID = 4;
    private String deviceGroup = "";
    private String deviceName = "";
    private String osManufacturer = "";
    private String osName = "";
    private String osVersionFull = "";
    /**
     * type of OS. Supported: OS_WINDOWSMOBILE, OS_SYMBIAN,
     * OS_BLACKBERRY, OS_ANDROID
     */
    private int osType = OS_ANDROID;
    /**
     * Signed bytes, so versions range from -128 to 127; serializeForHash widens them to Integer
     * with their sign kept.
     */
    private byte osVersionMajor;
    private byte osVersionMinor;
    private String cpuFamily = "";
    private String deviceType = "";
    private int memorySizeMb;

    @Override
    public byte[] serializeForHash() throws IOException {
        Vector<Object> orderedVector = new Vector<Object>();

        orderedVector.addElement(new Integer(osType));
        orderedVector.addElement(new Integer(osVersionMajor));
        orderedVector.addElement(new Integer(osVersionMinor));
        orderedVector.addElement(osManufacturer);
        orderedVector.addElement(osName);
        orderedVector.addElement(osVersionFull);
        orderedVector.addElement(cpuFamily);
        orderedVector.addElement(deviceName);
        orderedVector.addElement(deviceType);
        orderedVector.addElement(new Integer(memorySizeMb));
        orderedVector.addElement(deviceGroup);
        return Serializer.commonSerializer(orderedVector);
    }

    public int getOSType() {
        return osType;
    }

    public void setOSType(int osType) {
        this.osType = osType;
    }

    public byte getOSVersionMajor() {
        return osVersionMajor;
    }

    public void setOSVersionMajor(byte osVersionMajor) {
        this.osVersionMajor = osVersionMajor;
    }

    public byte getOSVersionMinor() {
        return osVersionMinor;
    }

    public void setOSVersionMinor(byte osVersionMinor) {
        this.osVersionMinor = osVersionMinor;
    }

    public String getDeviceGroup() {
        return deviceGroup;
    }

    public void setDeviceGroup(String deviceGroup) {
        this.deviceGroup = deviceGroup;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOSManufacturer() {
        return osManufacturer;
    }

    public void setOSManufacturer(String osManufacturer) {
        this.osManufacturer = osManufacturer;
    }

    public String getOSName() {
        return osName;
    }

    public void setOSName(String osName) {
        this.osName = osName;
    }

    public String getOSVersionFull() {
        return osVersionFull;
    }

    public void setOSVersionFull(String osVersionFull) {
        this.osVersionFull = osVersionFull;
    }

    public int getMemorySizeMb() {
        return memorySizeMb;
    }

    public void setMemorySizeMb(int memorySizeMb) {
        this.memorySizeMb = memorySizeMb;
    }

    public String getCPUFamily() {
        return cpuFamily;
    }

    public void setCPUFamily(String cpuFamily) {
        this.cpuFamily = cpuFamily;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
