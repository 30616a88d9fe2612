package com.evvania.libadminkit.proxy;

/**
 * This class provides information about the current key
 */
public class LicenseInfo {

    /**
     * Created eagerly, so getKeyCurrent never returns null. Callers fill the key through the
     * returned reference.
     */
    private LicKeyInfo keyCurrent = new LicKeyInfo();

    public LicKeyInfo getKeyCurrent() {
        return keyCurrent;
    }

    /**
     * Returns an XML String in the following format:
     * <tag>
     * ...
     * </tag>
     */
    public String getXML(String tag) {
        StringBuffer xmlBuf = new StringBuffer();

        xmlBuf.append("<").append(tag).append(">");
        // The nested element is always named keyCurrent, whatever tag is passed.
        xmlBuf.append(keyCurrent.getXML("keyCurrent"));
        xmlBuf.append("</").append(tag).append(">");

        return xmlBuf.toString();
    }
}
