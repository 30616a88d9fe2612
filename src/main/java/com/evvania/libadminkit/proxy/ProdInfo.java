package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;

import java.io.IOException;
import java.util.Vector;

/**
 * Product information scheme
 */
public class ProdInfo implements SerializeableForHash {

	
	/** Product name */
	private String productName = "";
	/** Product version */
	private String productVersion = "";
	/** Install time */
	private String installTime = "";
	/** Install Domain Name */
	private String dn = "";

	/** Product version */
	private String prodVersion = "";

	/**
	 * caps starts at 1. addCapability only ORs bits in, so bit 0 stays set and no bit is ever
	 * cleared.
	 */
	private int caps = 1;
	
	/**
	 * Returns serialized properties vector to calculate hash
	 */
	public byte[] serializeForHash() throws IOException {
		Vector vSer = new Vector();
		vSer.addElement(productName);
		vSer.addElement(productVersion);
		vSer.addElement(installTime);
		vSer.addElement(dn);
		vSer.addElement(prodVersion);
		// caps is autoboxed to Integer. The order of these six fields fixes the hashed bytes.
		vSer.addElement(caps);
		return Serializer.commonSerializer(vSer);
	}
    
	/**
	 * @return Returns the productName.
	 */
	public String getProductName() {
		return productName;
	}
	
	/**
	 * @param productName The product name to set.
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	/**
	 * @return Returns the productVersion.
	 */
	public String getProductVersion() {
		return productVersion;
	}
	
	/**
	 * @param productVersion The product version to set.
	 */
	public void setProductVersion(String productVersion) {
		this.productVersion = productVersion;
	}
	
	/**
	 * @return Returns the installTime.
	 */
	public String getInstallTime() {
		return installTime;
	}
	
	/**
	 * @param installTime The installation time to set.
	 */
	public void setInstallTime(String installTime) {
		this.installTime = installTime;
	}
	
	/**
	 * @return Returns the Domain Name.
	 */
	public String getDN() {
		return dn;
	}
	
	/**
	 * @param dn The Domain Name to set.
	 */
	public void setDN(String dn) {
		this.dn = dn;
	}

    /**
     * @return Returns the product version.
     */
	public String getProdVersion() {
        return prodVersion;
    }

    /**
     * @param prodVersion The product version to set.
     */
	public void setProdVersion(String prodVersion) {
        this.prodVersion = prodVersion;
    }

    /**
     * Adds capability flags to object
     * @param caps Capabilities
     */
    public void addCapability(int caps) {
        // Bitwise OR: with caps at 1, addCapability(4) gives 5, and adding 4 again still gives 5.
        this.caps |= caps;
    }

    /**
     * Returns an XML String in the following format:
     * <tag>
     * ...
     * </tag>
     */
    public String getXML(String tag) {

		StringBuilder xmlBuf = new StringBuilder();
	
		xmlBuf.append("<").append(tag).append(">");
		
		// The XML order differs from the hash order: caps comes before prodVersion here but after
		// it in serializeForHash. productVersion and prodVersion are separate fields written to
		// different elements.
		xmlBuf.append("<product-name>").append(XMLParserHelper.escape(String.valueOf(productName))).append("</product-name>");
		xmlBuf.append("<product-version>").append(XMLParserHelper.escape(String.valueOf(productVersion))).append("</product-version>");
		xmlBuf.append("<installTime>").append(installTime).append("</installTime>");
		xmlBuf.append("<dn>").append(XMLParserHelper.escape(String.valueOf(dn))).append("</dn>");
		xmlBuf.append("<caps>").append(caps).append("</caps>");
		xmlBuf.append("<prodVersion>").append(XMLParserHelper.escape(String.valueOf(prodVersion))).append("</prodVersion>");
		
		xmlBuf.append("</").append(tag).append(">");
	
		return xmlBuf.toString();
	}
}
