/*
 * Holds five digests (settings, policy, subscribe, info, state) as text and renders them as a
 * fragment of typed XML elements. Each setter turns an int into its four big-endian bytes via
 * XMLParserHelper.getIntAsByteArray and passes them to Util.encodeToBase64, storing the result.
 * getXML then reads the stored strings through the getters in a fixed order, so all five setters
 * should run before it.
 */
package com.evvania.libadminkit.proxy;

import com.evvania.libadminkit.Util;

import java.io.IOException;

public class SyncHash {
	private String subscribeHash;
	private String policyHash;
	private String settingsHash;
	private String infoHash;
	private String stateHash;
	
	public SyncHash() {
	}

	public String getSettingsHash() {
		return settingsHash;
	}

	public String getPolicyHash() {
		return policyHash;
	}

	public String getInfoHash() {
		return infoHash;
	}
	
	public String getSubscribeHash() {
		return subscribeHash;
	}

	public String getStateHash() {
		return stateHash;
	}
	
	/**
	 * Example: hash 1 gives the bytes {0,0,0,1}, which are handed to the encoder whole, from
	 * offset 0 to the full length.
	 */
	public void setSettingsHash(int hash) throws IOException {
		byte[] data = XMLParserHelper.getIntAsByteArray(hash);
		this.settingsHash = Util.encodeToBase64(data, 0, data.length, 0);
	}
	
	public void setPolicyHash(int hash) throws IOException {
		byte[] data = XMLParserHelper.getIntAsByteArray(hash);
		this.policyHash = Util.encodeToBase64(data, 0, data.length, 0);
	}
	
	public void setSubscribeHash(int hash) throws IOException {
		byte[] data = XMLParserHelper.getIntAsByteArray(hash);
		this.subscribeHash = Util.encodeToBase64(data, 0, data.length, 0);
	}
	
	public void setInfoHash(int hash) throws IOException {
		byte[] data = XMLParserHelper.getIntAsByteArray(hash);
		this.infoHash = Util.encodeToBase64(data, 0, data.length, 0);
	}
	
	public void setStateHash(int hash) throws IOException {
		byte[] data = XMLParserHelper.getIntAsByteArray(hash);
		this.stateHash = Util.encodeToBase64(data, 0, data.length, 0);
	}
	
	private static final String XSI_TYPE_BASE64_BINARY = "xsi:type=\"xsd:base64Binary\">";
	
	/**
	 * Output order is stgs, pol, sbsc, info, state, with no wrapping element; a field that was
	 * never set is appended by StringBuffer as the text "null".
	 */
	public String getXML() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<hash-stgs ").append(XSI_TYPE_BASE64_BINARY).append(getSettingsHash()).append("</hash-stgs>");
		buffer.append("<hash-pol ").append(XSI_TYPE_BASE64_BINARY).append(getPolicyHash()).append("</hash-pol>");
		buffer.append("<hash-sbsc ").append(XSI_TYPE_BASE64_BINARY).append(getSubscribeHash()).append("</hash-sbsc>");
		buffer.append("<hash-info ").append(XSI_TYPE_BASE64_BINARY).append(getInfoHash()).append("</hash-info>");
		buffer.append("<hash-state ").append(XSI_TYPE_BASE64_BINARY).append(getStateHash()).append("</hash-state>");
		return buffer.toString();
	}
}
