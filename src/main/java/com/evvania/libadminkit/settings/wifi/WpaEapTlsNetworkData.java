/*
 * Holds a WPA-EAP-TLS network: a password plus an optional CA certificate name, client certificate
 * name and anonymous identity, on top of the shared network data. toWifiConfiguration turns it
 * into a library configuration and applies each optional field only when it is set. writeToDto and
 * getReader round-trip it through a DTO under four string keys. The reader requires the password
 * and leaves the other three null when they are absent. Beyond the base check, same compares only
 * the password.
 */
package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.wifi.KlWifiConfiguration;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.dorrarex.components.wifi.WifiNetworks;
import com.dorrarex.components.wifi.wpa.eap.tls.WpaEapTlsWifiConfiguration;
import com.evvania.libadminkit.SerializerList;

final class WpaEapTlsNetworkData extends WifiNetworkData {
	private String mPassword;
	private String mCaCertificateName;
	private String mClientCertificateName;
	private String mAnonymousIdentity;

	public WpaEapTlsNetworkData(String ssid, boolean isHidden, WifiNetworkType wifiNetworkType, WifiNetworkProxyData proxyData, String password) {
		super(ssid, isHidden, wifiNetworkType, proxyData);
		mPassword = password;
	}

	/**
	 * DTO keys; the client certificate is stored under USER_CERTIFICATE, so the writer and reader
	 * must both use this same key.
	 */
	private static final String PASSWORD = "Password";
	private static final String CA_CERTIFICATE = "CaCertificate";
	private static final String USER_CERTIFICATE = "UserCertificate";
	private static final String ANONYMOUS_IDENTITY = "AnonymousIdentity";
	
	/**
	 * Left blank for the reader, which sets every field directly in fillNetwork after newInstance.
	 */
	private WpaEapTlsNetworkData() {}
	
	@Override
	public KlWifiConfiguration toWifiConfiguration() {
		WpaEapTlsWifiConfiguration wpaEapTlsConfiguration = WifiNetworks.newWpaEapTlsConfiguration(getSsid(), isHidden(), shouldHaveMaxPriority(), mPassword, getProxyData().getProxyConfiguration());
		// Each optional setter runs only for a non-null value, so a network read from a DTO
		// without, say, CaCertificate keeps whatever CA setting the new configuration starts with.
		if ( mAnonymousIdentity != null ) {
			wpaEapTlsConfiguration.setAnonymousIdentity(mAnonymousIdentity);
		}

		if ( mClientCertificateName != null ) {
			wpaEapTlsConfiguration.setClientCertificate(mClientCertificateName);
		}

		if ( mCaCertificateName != null ) {
			wpaEapTlsConfiguration.setCaCertificate(mCaCertificateName);
		}

		return wpaEapTlsConfiguration;
	}

	@Override
	public DataTransferObject writeToDto( MutableDataTransferObject mutableDataTransferObject ) throws DataTransferObjectException {
		WpaEapTlsWriter.getInstance().writeToDto(mutableDataTransferObject, this);
		return mutableDataTransferObject;
	}

	String getPassword() {
		return mPassword;
	}

	String getCaCertificateName() {
		return mCaCertificateName;
	}

	String getClientCertificateName() {
		return mClientCertificateName;
	}

	String getAnonymousIdentity() {
		return mAnonymousIdentity;
	}

	@Override
	public boolean same( WifiNetworkData wifiNetworkData ) {
		// The certificate names and anonymous identity are not compared, so two networks differing
		// only in certificates count as the same; the password match is exact and case-sensitive.
		boolean same = super.same(wifiNetworkData);
		if ( same ) {
			same = mPassword.equals(( (WpaEapTlsNetworkData)wifiNetworkData ).mPassword);
		}
		return same;
	}

	@Override
	protected void fillSerializerList( SerializerList serializerList ) {
		serializerList.add(mPassword);
		serializerList.add(mAnonymousIdentity);
		serializerList.add(mClientCertificateName);
		serializerList.add(mCaCertificateName);
	}

	static DataTransferObjectReader<WpaEapTlsNetworkData> getReader() {
		return WpaEapTlsReader.getInstance();
	}

	private static final class WpaEapTlsWriter extends WifiNetworkData.AbstractWriter<WpaEapTlsNetworkData> {
		private static final WpaEapTlsWriter sInstance = new WpaEapTlsWriter();

		public static WpaEapTlsWriter getInstance() {
			return sInstance;
		}

		@Override
		protected void fillDto( MutableDataTransferObject mutableDataTransferObject, WpaEapTlsNetworkData networkData ) throws DataTransferObjectException {
			mutableDataTransferObject.setString(PASSWORD, networkData.getPassword());
			mutableDataTransferObject.setString(CA_CERTIFICATE, networkData.getCaCertificateName());
			mutableDataTransferObject.setString(USER_CERTIFICATE, networkData.getClientCertificateName());
			mutableDataTransferObject.setString(ANONYMOUS_IDENTITY, networkData.getAnonymousIdentity());
		}
	}

	private static final class WpaEapTlsReader extends WifiNetworkData.AbstractReader<WpaEapTlsNetworkData> {

		private static final DataTransferObjectReader<WpaEapTlsNetworkData> sInstance = new WpaEapTlsReader();

		public static DataTransferObjectReader<WpaEapTlsNetworkData> getInstance() {
			return sInstance;
		}

		@Override
		protected void fillNetwork( WpaEapTlsNetworkData networkData, DataTransferObject dataTransferObject ) throws DataTransferObjectException {
			networkData.mPassword = dataTransferObject.getString(PASSWORD);

			// Only the password is mandatory; a DTO missing it fails here, before the optional
			// fields are read.
			if ( networkData.mPassword == null ) {
				throw new DataTransferObjectException("Password must not be null for WPA-PSK-TLS!");
			}

			// These three may be missing and then stay null, which toWifiConfiguration treats as
			// unset.
			networkData.mCaCertificateName = dataTransferObject.getString(CA_CERTIFICATE);
			networkData.mClientCertificateName = dataTransferObject.getString(USER_CERTIFICATE);
			networkData.mAnonymousIdentity = dataTransferObject.getString(ANONYMOUS_IDENTITY);
		}

		@Override
		protected WpaEapTlsNetworkData newInstance() {
			return new WpaEapTlsNetworkData();
		}
	}
}
