package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;

import java.io.IOException;
import java.util.Vector;

/**
 * Key record held by LicenseInfo. The same ten fields feed both the hash bytes and the XML, in the
 * same order.
 */
public class LicKeyInfo implements SerializeableForHash {


	private int keyType;
	private int keyProdSuiteID;
	private int keyAppID;
	
	/**
	 * String fields start as "" rather than null, so serialization and XML output see text unless
	 * a setter stores null.
	 */
	private String keyInstallDate = "";
	private String keyExpirationDate = "";
	private int keyLicPeriod;
	private String keySerial = "";
	private String keyMajVer = "";
	private String keyProdName = "";
	private int keyLicCount;  // license count 
	
	/**
	 * The order of elements fixes the hashed bytes. Reordering, adding or dropping a field changes
	 * every hash computed from this object. The ints are boxed so that commonSerializer receives
	 * objects throughout.
	 */
	public byte[] serializeForHash() throws IOException {
		Vector vSer = new Vector();
		vSer.addElement(new Integer(keyType));
		vSer.addElement(new Integer(keyProdSuiteID));
		vSer.addElement(new Integer(keyAppID));
		vSer.addElement(keyInstallDate);
		vSer.addElement(keyExpirationDate);
		vSer.addElement(new Integer(keyLicPeriod));
		vSer.addElement(keySerial);
		vSer.addElement(keyMajVer);
		vSer.addElement(keyProdName);
		vSer.addElement(new Integer(keyLicCount));
		return Serializer.commonSerializer(vSer);
	}
	
    /**
     * Returns an XML String containing type, product information, license information, etc
     */
    public String getXML(String tag) {

        // Writes the ten fields in the same order as serializeForHash, inside an element named by
        // tag. Ints print in decimal, so a keyLicCount of 5 gives <keyLicCount>5</keyLicCount>. A
        // String field set to null prints as the text "null".
        StringBuffer xmlOut = new StringBuffer();

        xmlOut.append("<").append(tag).append(">");
        xmlOut.append("<keyType>").append(keyType).append("</keyType>");
        xmlOut.append("<keyProdSuiteID>").append(keyProdSuiteID).append("</keyProdSuiteID>");
        xmlOut.append("<keyAppID>").append(keyAppID).append("</keyAppID>");
        xmlOut.append("<keyInstallDate>").append(keyInstallDate).append("</keyInstallDate>");
        xmlOut.append("<keyExpirationDate>").append(keyExpirationDate).append("</keyExpirationDate>");
        xmlOut.append("<keyLicPeriod>").append(keyLicPeriod).append("</keyLicPeriod>");
        xmlOut.append("<keySerial>").append(keySerial).append("</keySerial>");
        xmlOut.append("<keyMajVer>").append(keyMajVer).append("</keyMajVer>");
        xmlOut.append("<keyProdName>").append(keyProdName).append("</keyProdName>");
        xmlOut.append("<keyLicCount>").append(keyLicCount).append("</keyLicCount>");

        xmlOut.append("</").append(tag).append(">");

        return xmlOut.toString();
    }


	/**
	 * @return Returns the keyType.
	 */
	public int getKeyType() {
		return keyType;
	}

	/**
	 * @param keyType The keyType to set.
	 */
	public void setKeyType(int keyType) {
		this.keyType = keyType;
	}

	/**
	 * @return Returns the keyProdSuiteID.
	 */
	public int getKeyProdSuiteID() {
		return keyProdSuiteID;
	}

	/**
	 * @param keyProdSuiteID The keyProdSuiteID to set.
	 */
	public void setKeyProdSuiteID(int keyProdSuiteID) {
		this.keyProdSuiteID = keyProdSuiteID;
	}

	/**
	 * @return Returns the keyAppID.
	 */
	public int getKeyAppID() {
		return keyAppID;
	}

	/**
	 * @param keyAppID The keyAppID to set.
	 */
	public void setKeyAppID(int keyAppID) {
		this.keyAppID = keyAppID;
	}

	/**
	 * @return Returns the keyInstallDate.
	 */
	public String getKeyInstallDate() {
		return keyInstallDate;
	}

	/**
	 * @param keyInstallDate The keyInstallDate to set.
	 */
	public void setKeyInstallDate(String keyInstallDate) {
		this.keyInstallDate = keyInstallDate;
	}

	/**
	 * @return Returns the keyExpirationDate.
	 */
	public String getKeyExpirationDate() {
		return keyExpirationDate;
	}

	/**
	 * @param keyExpirationDate The keyExpirationDate to set.
	 */
	public void setKeyExpirationDate(String keyExpirationDate) {
		this.keyExpirationDate = keyExpirationDate;
	}

	/**
	 * @return Returns the keyLicPeriod.
	 */
	public int getKeyLicPeriod() {
		return keyLicPeriod;
	}

	/**
	 * @param keyLicPeriod The keyLicPeriod to set.
	 */
	public void setKeyLicPeriod(int keyLicPeriod) {
		this.keyLicPeriod = keyLicPeriod;
	}

	/**
	 * @return Returns the keySerial.
	 */
	public String getKeySerial() {
		return keySerial;
	}

	/**
	 * @param keySerial The keySerial to set.
	 */
	public void setKeySerial(String keySerial) {
		this.keySerial = keySerial;
	}
	
	/**
	 * @return Returns the keyMajVer.
	 */
	public String getKeyMajVer() {
		return keyMajVer;
	}

	/**
	 * @param keyMajVer The keyMajVer to set.
	 */
	public void setKeyMajVer(String keyMajVer) {
		this.keyMajVer = keyMajVer;
	}

	/**
	 * @return Returns the keyProdName.
	 */
	public String getKeyProdName() {
		return keyProdName;
	}

	/**
	 * @param keyProdName The keyProdName to set.
	 */
	public void setKeyProdName(String keyProdName) {
		this.keyProdName = keyProdName;
	}

	/**
	 * @return Returns the keyLicCount.
	 */
	public int getKeyLicCount() {
		return keyLicCount;
	}

	/**
	 * @param keyLicCount The keyLicCount to set.
	 */
	public void setKeyLicCount(int keyLicCount) {
		this.keyLicCount = keyLicCount;
	}
}
