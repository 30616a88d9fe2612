/*
 * Represents an open Wi-Fi network with no credentials, adding nothing to the shared network data.
 * It builds a library configuration from the SSID, hidden flag, priority flag and proxy settings.
 * It moves through DTOs via a writer and reader singleton whose type-specific hooks are empty, so
 * only what the base writer and reader handle is carried.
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

final class OpenNetworkData extends WifiNetworkData {
	
	public OpenNetworkData(String ssid, boolean isHidden, WifiNetworkType wifiNetworkType, WifiNetworkProxyData proxyData) {
		super(ssid, isHidden, wifiNetworkType, proxyData);
	}
	
	/**
	 * Used only by the reader, which creates a blank instance and then fills it from a DTO.
	 */
	private OpenNetworkData() {}
	
	@Override
	public KlWifiConfiguration toWifiConfiguration() {
		return WifiNetworks.newOpenConfiguration(getSsid(), isHidden(), shouldHaveMaxPriority(), getProxyData().getProxyConfiguration());
	}

	@Override
	public DataTransferObject writeToDto( MutableDataTransferObject mutableDataTransferObject ) throws DataTransferObjectException {
		OpenWriter.getInstance().writeToDto(mutableDataTransferObject, this);
		return mutableDataTransferObject;
	}

	/**
	 * Adds nothing, because an open network has no fields beyond those of the base class.
	 */
	@Override
	protected void fillSerializerList( SerializerList serializerList ) {}

	public static DataTransferObjectReader< OpenNetworkData > getReader() {
		return OpenReader.getInstance();
	}

	private static final class OpenWriter extends WifiNetworkData.AbstractWriter<OpenNetworkData> {
		private static final OpenWriter sInstance = new OpenWriter();

		public static OpenWriter getInstance() {
			return sInstance;
		}

		@Override
		protected void fillDto( MutableDataTransferObject mutableDataTransferObject, OpenNetworkData networkData ) throws DataTransferObjectException {}
	}

	private static final class OpenReader extends WifiNetworkData.AbstractReader<OpenNetworkData> {

		private static final DataTransferObjectReader<OpenNetworkData> sInstance = new OpenReader();

		public static DataTransferObjectReader<OpenNetworkData> getInstance() {
			return sInstance;
		}

		/**
		 * Nothing is read beyond the base fields, so a DTO for an open network needs no credential
		 * keys.
		 */
		@Override
		protected void fillNetwork( OpenNetworkData networkData, DataTransferObject dataTransferObject ) throws DataTransferObjectException {}

		@Override
		protected OpenNetworkData newInstance() {
			return new OpenNetworkData();
		}
	}
}
