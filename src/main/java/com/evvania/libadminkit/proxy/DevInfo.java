package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;

import java.io.IOException;
import java.util.Vector;

/**
 * Device information
 */

public class DevInfo implements SerializeableForHash {

    /**
     * String fields start empty, so XML and hash input built before any setter runs never contain
     * "null". A setter given null appends "null" to the XML.
     */
    private String presumedName = "";

    private String presumedGroup = "";

    private int osType;

    private int osVersionMajor;

    private int osVersionMinor;

    private String osManufacturer = "";

    private String osName = "";

    private String osVersionFull = "";

    private long memorySize;

    private String cpuFamily = "";

    private String deviceName = "";

    private String deviceType = "";

    /**
     * Twelve items in a fixed order make up the hash input. Adding, removing or reordering fields
     * changes the hash, so keep this in step with getXML.
     */
    @Override
    public byte[] serializeForHash() throws IOException {
        Vector items = new Vector();
        items.addElement(this.presumedName);
        items.addElement(this.presumedGroup);
        // The int and long fields are boxed because the vector holds only objects.
        items.addElement(new Integer(this.osType));
        items.addElement(new Integer(this.osVersionMajor));
        items.addElement(new Integer(this.osVersionMinor));
        items.addElement(this.osManufacturer);
        items.addElement(this.osName);
        items.addElement(this.osVersionFull);
        items.addElement(new Long(this.memorySize));
        items.addElement(this.cpuFamily);
        items.addElement(this.deviceName);
        items.addElement(this.deviceType);
        return Serializer.commonSerializer(items);
    }

    /**
     * Generates xml from data
     *
     * @param tag Fot example "activation-data"
     * @return Xml string
     */
    public String getXML(String tag) {
        // Element names differ from field names: osVersionFull goes to os-ver, cpuFamily to
        // processor-family, deviceName to system-name, deviceType to system-type.
        StringBuffer result = new StringBuffer();

        result.append("<").append(tag).append(">");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        result.append("<presumedName>").append(this.presumedName).append("</presumedName>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<presumedGroup>").append(this.presumedGroup).append("</presumedGroup>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<os-type>").append(this.osType).append("</os-type>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<os-ver-major>").append(this.osVersionMajor).append("</os-ver-major>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<os-ver-minor>").append(this.osVersionMinor).append("</os-ver-minor>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<os-manufacturer>").append(this.osManufacturer).append("</os-manufacturer>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<os-name>").append(this.osName).append("</os-name>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<os-ver>").append(this.osVersionFull).append("</os-ver>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<memory>").append(this.memorySize).append("</memory>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<processor-family>").append(this.cpuFamily).append("</processor-family>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<system-name>").append(this.deviceName).append("</system-name>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("<system-type>").append(this.deviceType).append("</system-type>");//$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-4$
        result.append("</").append(tag).append(">");//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        return result.toString();
    }

    /**
     * Gets device name on which this application is working
     *
     * @return Get device name on which this application is working
     */
    public String getPresumedName() {
        return presumedName;
    }

    /**
     * Sets device name on which this application is working
     *
     * @param presumedName presumed name of device
     */
    public void setPresumedName(String presumedName) {
        this.presumedName = presumedName;
    }

    /**
     * Gets presumed group on which this application is working
     *
     * @return Get presumed group on which this application is working
     */
    public String getPresumedGroup() {
        return presumedGroup;
    }

    /**
     * Sets presumed group on which this application is working
     *
     * @param presumedGroup presumed group of application
     */
    public void setPresumedGroup(String presumedGroup) {
        this.presumedGroup = presumedGroup;
    }

    /**
     * Gets number of operating system on device
     *
     * @return Int - number of operating system on your device
     */
    public int getOSType() {
        return osType;
    }

    /**
     * Sets Number of operating system on device
     *
     * @param osType of the operating system
     */
    public void setOSType(int osType) {
        this.osType = osType;
    }

    public int getOSVersionMajor() {
        return osVersionMajor;
    }

    public void setOSVersionMajor(int osVersionMajor) {
        this.osVersionMajor = osVersionMajor;
    }

    public int getOSVersionMinor() {
        return osVersionMinor;
    }

    public void setOSVersionMinor(int osVersionMinor) {
        this.osVersionMinor = osVersionMinor;
    }

    /**
     * Gets operation system manufacturer
     *
     * @return Operation system manufacturer
     */
    public String getOSManufacturer() {
        return osManufacturer;
    }

    /**
     * Sets operation system manufacturer
     *
     * @param osManufacturer of the operating system
     */
    public void setOSManufacturer(String osManufacturer) {
        this.osManufacturer = osManufacturer;
    }

    /**
     * Gets a name of operation system
     *
     * @return A name of operation system
     */
    public String getOSName() {
        return osName;
    }

    /**
     * sets name of operation system
     *
     * @param osName name of operationi system
     */

    public void setOSName(String osName) {
        this.osName = osName;
    }

    /**
     * Gets full version of operation system
     *
     * @return Full version of operation system
     */
    public String getOSVersionFull() {
        return osVersionFull;
    }

    /**
     * Sets full version of operation system
     *
     * @param osVersionFull full version of opration system
     */
    public void setOSVersionFull(String osVersionFull) {
        this.osVersionFull = osVersionFull;
    }

    /**
     * Gets size of device memory
     *
     * @return Size of device memory
     */
    public long getMemorySize() {
        return memorySize;
    }

    /**
     * Sets size of device memory
     *
     * @param memorySize size of device memory
     */
    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    /**
     * Gets cpu familyt
     *
     * @return Cpu family
     */
    public String getCPUFamily() {
        return cpuFamily;
    }

    /**
     * Sets cpu family
     *
     * @param cpuFamily Cpu family
     */
    public void setCPUFamily(String cpuFamily) {
        this.cpuFamily = cpuFamily;
    }

    /**
     * Gets name of the device
     *
     * @return name of the device
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Sets name of the device
     *
     * @param deviceName name of the device
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Gets type of device
     *
     * @return Type of device
     */
    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Sets type of device
     *
     * @param deviceType type of device
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
