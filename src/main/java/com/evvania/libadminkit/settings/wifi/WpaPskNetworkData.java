/*
 * Holds a WPA-PSK network: the shared network data plus a pre-shared key. The key goes into the
 * library configuration in toWifiConfiguration. It travels through DTOs under the key Password,
 * and the reader rejects a DTO that lacks it. same adds a key check in which "*" on this side acts
 * as a wildcard.
 */
package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.wifi.KlWifiConfiguration;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.dorrarex.components.wifi.WifiNetworks;
import com.evvania.libadminkit.SerializerList;

final class WpaPskNetworkData extends WifiNetworkData {
	
	/**
	 * The pre-shared key is stored under this name, the same string the EAP-TLS class uses for its
	 * password.
	 */
	private static final String PASSWORD = "Password";

	private String mPreSharedKey;
	
	public WpaPskNetworkData(String ssid, boolean isHidden, WifiNetworkType wifiNetworkType, WifiNetworkProxyData proxyData, String preSharedKey) {
		super(ssid, isHidden, wifiNetworkType, proxyData);
		mPreSharedKey = preSharedKey;
	}
	
	/**
	 * Used by the reader's newInstance; the key is filled in afterwards by fillNetwork.
	 */
	private WpaPskNetworkData() {}
	
	@Override
	public KlWifiConfiguration toWifiConfiguration() {
		return WifiNetworks.newWpaPskConfiguration(getSsid(), isHidden(), shouldHaveMaxPriority(), getPreSharedKey(), getProxyData().getProxyConfiguration());
	}

	@Override
	public DataTransferObject writeToDto( MutableDataTransferObject mutableDataTransferObject ) throws DataTransferObjectException {
		WpaPskWriter.getInstance().writeToDto(mutableDataTransferObject, this);
		return mutableDataTransferObject;
	}

	String getPreSharedKey() {
		return mPreSharedKey;
	}

	@Override
	public boolean same( WifiNetworkData wifiNetworkData ) {
		boolean same = super.same(wifiNetworkData);
		if ( same ) {
			// Only this object's key is checked for the wildcard: with this key "*" and the other
			// "abc" the result is true, but with this key "abc" and the other "*" it is false.
			same = (mPreSharedKey.equals("*") || mPreSharedKey.equals(( (WpaPskNetworkData)wifiNetworkData ).mPreSharedKey));
		}
		return same;
	}

	@Override
	protected void fillSerializerList( SerializerList serializerList ) {
		serializerList.add(mPreSharedKey);
	}

	static DataTransferObjectReader<WpaPskNetworkData> getReader() {
		return WpaReader.getInstance();
	}

	private static final class WpaPskWriter extends WifiNetworkData.AbstractWriter<WpaPskNetworkData> {
		private static final WpaPskWriter sInstance = new WpaPskWriter();

		public static WpaPskWriter getInstance() {
			return sInstance;
		}

		@Override
		protected void fillDto( MutableDataTransferObject mutableDataTransferObject, WpaPskNetworkData networkData ) throws DataTransferObjectException {
			mutableDataTransferObject.setString(PASSWORD, networkData.getPreSharedKey());
		}
	}

	private static final class WpaReader extends WifiNetworkData.AbstractReader<WpaPskNetworkData> {

		private static final DataTransferObjectReader<WpaPskNetworkData> sInstance = new WpaReader();

		public static DataTransferObjectReader<WpaPskNetworkData> getInstance() {
			return sInstance;
		}

		@Override
		protected void fillNetwork( WpaPskNetworkData networkData, DataTransferObject dataTransferObject ) throws DataTransferObjectException {
			networkData.mPreSharedKey = dataTransferObject.getString(PASSWORD);
			// A null key means the DTO had no Password entry; rejecting it here means same, which
			// calls equals on the key, never sees null from an object built by this reader.
			if ( networkData.mPreSharedKey == null ) {
				throw new DataTransferObjectException("Pre shared key must not be null for WPA-PSK!");
			}
		}

		@Override
		protected WpaPskNetworkData newInstance() {
			return new WpaPskNetworkData();
		}
	}
}
