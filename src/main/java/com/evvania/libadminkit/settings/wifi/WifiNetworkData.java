package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.DataTransferObjectWriter;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.wifi.KlWifiConfiguration;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;

/**
 * One Wi-Fi network of a policy: what every network type has (SSID, hidden flag, type, proxy,
 * whether it gets the highest priority); the subclasses add their credentials. In a DTO a network
 * is one object holding these keys beside its subclass's keys.
 */
public abstract class WifiNetworkData implements SerializeableForHash, Serializable {
	private static final long serialVersionUID = 1L;

	static final String SSID = "Ssid";
	static final String HIDDEN = "Hidden";
	static final String TYPE = "Type";
	static final String MAX_PRIORITY = "MaxPriority";

	private String mSsid;
	private boolean mIsHidden;
	private WifiNetworkType mWifiNetworkType;
	private WifiNetworkProxyData mProxyData = WifiNetworkProxyData.newEmpty();
	private boolean mShouldHaveMaxPriority;

	protected WifiNetworkData(String ssid, boolean isHidden, WifiNetworkType wifiNetworkType, WifiNetworkProxyData proxyData) {
		mSsid = ssid;
		mIsHidden = isHidden;
		mWifiNetworkType = wifiNetworkType;
		mProxyData = proxyData;
	}

	/**
	 * For the readers, which fill the fields afterwards.
	 */
	protected WifiNetworkData() {}

	public String getSsid() {
		return mSsid;
	}

	public boolean isHidden() {
		return mIsHidden;
	}

	public WifiNetworkType getWifiNetworkType() {
		return mWifiNetworkType;
	}

	public WifiNetworkProxyData getProxyData() {
		return mProxyData;
	}

	public boolean shouldHaveMaxPriority() {
		return mShouldHaveMaxPriority;
	}

	/**
	 * The configuration that the Wi-Fi manager sets up for this network.
	 */
	public abstract KlWifiConfiguration toWifiConfiguration();

	public abstract DataTransferObject writeToDto(MutableDataTransferObject mutableDataTransferObject) throws DataTransferObjectException;

	/**
	 * Adds the subclass's own fields to the hash input.
	 */
	protected abstract void fillSerializerList(SerializerList serializerList);

	/**
	 * True for a network of the same class with the same SSID, hidden flag, type and proxy;
	 * subclasses also compare their credentials.
	 */
	public boolean same(WifiNetworkData wifiNetworkData) {
		return wifiNetworkData != null
				&& getClass() == wifiNetworkData.getClass()
				&& mSsid.equals(wifiNetworkData.mSsid)
				&& mIsHidden == wifiNetworkData.mIsHidden
				&& mWifiNetworkType == wifiNetworkData.mWifiNetworkType
				&& mProxyData.equals(wifiNetworkData.mProxyData);
	}

	@Override
	public byte[] serializeForHash() throws IOException {
		SerializerList serializerList = new SerializerList();
		serializerList.add(mSsid);
		serializerList.add(mIsHidden);
		serializerList.add(mWifiNetworkType.getName());
		serializerList.add(mProxyData);
		serializerList.add(mShouldHaveMaxPriority);
		fillSerializerList(serializerList);
		return Serializer.serialize(serializerList);
	}

	/**
	 * Reads the common keys, then lets the subclass read its own. A network without an SSID, or
	 * with a type that is not a known name, is refused.
	 */
	protected abstract static class AbstractReader<T extends WifiNetworkData> implements DataTransferObjectReader<T> {

		@Override
		public T readFromDto(DataTransferObject dataTransferObject) throws DataTransferObjectException {
			T networkData = newInstance();
			WifiNetworkData data = networkData;
			data.mSsid = dataTransferObject.getString(SSID);
			if ( data.mSsid == null ) {
				throw new DataTransferObjectException("SSID must not be null for a Wi-Fi network!");
			}
			data.mIsHidden = dataTransferObject.getBoolean(HIDDEN);
			data.mWifiNetworkType = readType(dataTransferObject);
			data.mShouldHaveMaxPriority = dataTransferObject.getBoolean(MAX_PRIORITY);
			data.mProxyData = WifiNetworkProxyData.getReader().readFromDto(dataTransferObject);
			fillNetwork(networkData, dataTransferObject);
			return networkData;
		}

		protected abstract void fillNetwork(T networkData, DataTransferObject dataTransferObject) throws DataTransferObjectException;

		protected abstract T newInstance();
	}

	static WifiNetworkType readType(DataTransferObject dataTransferObject) throws DataTransferObjectException {
		try {
			return WifiNetworkType.fromName(dataTransferObject.getString(TYPE));
		} catch (WifiConfigurationException e) {
			throw new DataTransferObjectException(e);
		}
	}

	/**
	 * Writes the common keys, then lets the subclass write its own.
	 */
	protected abstract static class AbstractWriter<T extends WifiNetworkData> implements DataTransferObjectWriter<T> {

		@Override
		public DataTransferObject writeToDto(MutableDataTransferObject mutableDataTransferObject, T networkData) throws DataTransferObjectException {
			WifiNetworkData data = networkData;
			mutableDataTransferObject.setString(SSID, data.mSsid);
			mutableDataTransferObject.setBoolean(HIDDEN, data.mIsHidden);
			mutableDataTransferObject.setString(TYPE, data.mWifiNetworkType.getName());
			mutableDataTransferObject.setBoolean(MAX_PRIORITY, data.mShouldHaveMaxPriority);
			data.mProxyData.writeToDto(mutableDataTransferObject);
			fillDto(mutableDataTransferObject, networkData);
			return mutableDataTransferObject;
		}

		protected abstract void fillDto(MutableDataTransferObject mutableDataTransferObject, T networkData) throws DataTransferObjectException;
	}
}
