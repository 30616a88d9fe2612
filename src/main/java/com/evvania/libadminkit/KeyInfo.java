/*
 * Holds a license key's details as a mutable record of getters and setters. The defaults are empty
 * strings, dates taken when the object is built, and license type KEY_TEST. serializeForHash turns
 * the record into bytes for hashing: it adds every field in a fixed order to a SerializerList and
 * passes that list to Serializer.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.util.Date;

public class KeyInfo implements SerializeableForHash {

	/**
	 * License type codes 0 to 5, stored in licenseType.
	 */
	public static final int KEY_UNKNOWN = 0;

	public static final int KEY_BETA = 1;

	public static final int KEY_TRIAL = 2;

	public static final int KEY_TEST = 3;

	public static final int KEY_OEM = 4;

	public static final int KEY_COMMERCIAL = 5;

	private byte version = 0;

	private String serialNumber = "";

	private Date expirationDate = new Date();

	private Date installDate = new Date();

	private int period;

	private int productId;

	private int appId;

	private String productName = "";

	private int licenseType = KEY_TEST;

	private int licenseCount;

	private String activationCode = "";



	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getLicenseType() {
		return licenseType;
	}

	public void setLicenseType(int licenseType) {
		this.licenseType = licenseType;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getLicenseCount() {
		return licenseCount;
	}

	public void setLicenseCount(int licenseCount) {
		this.licenseCount = licenseCount;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getAppID() {
		return appId;
	}

	public void setAppID(int appId) {
		this.appId = appId;
	}

	public int getProductID() {
		return productId;
	}

	public void setProductID(int productID) {
		this.productId = productID;
	}

	public Date getInstallDate() {
		return installDate;
	}

	public void setInstallDate(Date installDate) {
		this.installDate = installDate;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getActivationCode() {
		return activationCode;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	@Override
	public byte[] serializeForHash() throws IOException {
		SerializerList serializerList = new SerializerList();
		serializerList.add(Byte.valueOf(version));
		serializerList.add(serialNumber);
		serializerList.add(expirationDate.getTime());
		serializerList.add(installDate.getTime());
		serializerList.add(period);
		serializerList.add(productId);
		serializerList.add(appId);
		serializerList.add(productName);
		serializerList.add(licenseCount);
		serializerList.add(licenseType);
		serializerList.add(activationCode);
		return Serializer.serialize(serializerList);
	}
}
