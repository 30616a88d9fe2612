/*
 * Holds the proxy host and port of one Wi-Fi network. They are read from and written to the
 * network's own DTO object under the ProxyHost and ProxyPort keys, added to the hash input, and
 * turned into a WifiProxyConfiguration. Equality and hashCode compare host and port, and
 * WifiNetworkData.same relies on equals to compare proxies.
 */
package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.wifi.proxy.WifiProxyConfiguration;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;

/**
 * The proxy of a Wi-Fi network, kept in the network's DTO object. A network without a proxy host
 * has no proxy.
 */
public final class WifiNetworkProxyData implements SerializeableForHash, Serializable {
	private static final long serialVersionUID = 1L;

	private static final String PROXY_HOST = "ProxyHost";
	private static final String PROXY_PORT = "ProxyPort";

	private String mHost;
	private int mPort;

	/**
	 * Instances come only from newEmpty and the Reader, so an empty proxy has a null host and port
	 * 0.
	 */
	private WifiNetworkProxyData() {}

	public static WifiNetworkProxyData newEmpty() {
		return new WifiNetworkProxyData();
	}

	/**
	 * An empty configuration, which turns the proxy off, when there is no host.
	 */
	public WifiProxyConfiguration getProxyConfiguration() {
		// A null host and an empty host both give the empty configuration, and the port is then
		// ignored.
		return mHost == null || mHost.isEmpty()
				? WifiProxyConfiguration.newEmpty()
				: WifiProxyConfiguration.newInstance(mHost, mPort);
	}

	@Override
	public byte[] serializeForHash() throws IOException {
		SerializerList serializerList = new SerializerList();
		serializerList.add(mHost);
		serializerList.add(mPort);
		return Serializer.serialize(serializerList);
	}

	@Override
	public int hashCode() {
		// Equal host and port give equal hashes, matching equals; a null host with port 8080 gives
		// 8080.
		return 31 * (mHost == null ? 0 : mHost.hashCode()) + mPort;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WifiNetworkProxyData)) {
			return false;
		}
		WifiNetworkProxyData other = (WifiNetworkProxyData) obj;
		// Here a null host equals only a null host, so null and "" differ, even though both mean
		// no proxy to getProxyConfiguration.
		return (mHost == null ? other.mHost == null : mHost.equals(other.mHost)) && mPort == other.mPort;
	}

	public static DataTransferObjectReader<WifiNetworkProxyData> getReader() {
		return Reader.sInstance;
	}

	/**
	 * Missing keys leave the proxy empty.
	 */
	private static final class Reader implements DataTransferObjectReader<WifiNetworkProxyData> {
		/**
		 * The reader holds no state, so one shared instance serves every call.
		 */
		private static final Reader sInstance = new Reader();

		@Override
		public WifiNetworkProxyData readFromDto(DataTransferObject dataTransferObject) throws DataTransferObjectException {
			WifiNetworkProxyData proxyData = new WifiNetworkProxyData();
			proxyData.mHost = dataTransferObject.getString(PROXY_HOST);
			proxyData.mPort = dataTransferObject.getInt(PROXY_PORT);
			return proxyData;
		}
	}

	/**
	 * Writes nothing for a network without a proxy.
	 */
	public <T extends MutableDataTransferObject> T writeToDto(T destination) throws DataTransferObjectException {
		// An empty-string host is still written; only a null host writes neither key.
		if (mHost != null) {
			destination.setString(PROXY_HOST, mHost);
			destination.setInt(PROXY_PORT, mPort);
		}
		return destination;
	}
}
