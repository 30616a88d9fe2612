package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.DataTransferObjectReader;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.evvania.libadminkit.SerializeableForHash;
import com.evvania.libadminkit.Serializer;
import com.evvania.libadminkit.SerializerList;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Wi-Fi networks of a policy, in the order of the policy's array.
 */
public final class WifiNetworksData implements SerializeableForHash, Serializable {
	private static final long serialVersionUID = 1L;

	private static final String WIFI_NETWORKS = "WifiNetworks";

	private final List<WifiNetworkData> mNetworks = new ArrayList<>();

	private WifiNetworksData() {}

	public static WifiNetworksData newEmpty() {
		return new WifiNetworksData();
	}

	/**
	 * A read-only view of the networks.
	 */
	public List<WifiNetworkData> getNetworks() {
		return Collections.unmodifiableList(mNetworks);
	}

	@Override
	public byte[] serializeForHash() throws IOException {
		SerializerList serializerList = new SerializerList();
		serializerList.add(mNetworks.size());
		for (WifiNetworkData network : mNetworks) {
			serializerList.add(network);
		}
		return Serializer.serialize(serializerList);
	}

	public static DataTransferObjectReader<WifiNetworksData> getReader() {
		return Reader.sInstance;
	}

	/**
	 * Reads each object of the networks array with the reader of its type. A policy without the
	 * array gives no networks; a network of a type that has no data class here (WEP) is refused.
	 */
	private static final class Reader implements DataTransferObjectReader<WifiNetworksData> {
		private static final Reader sInstance = new Reader();

		@Override
		public WifiNetworksData readFromDto(DataTransferObject dataTransferObject) throws DataTransferObjectException {
			WifiNetworksData data = new WifiNetworksData();
			DataTransferArray networks = dataTransferObject.getArray(WIFI_NETWORKS);
			if (networks != null) {
				for (int i = 0, size = networks.size(); i < size; i++) {
					DataTransferObject network = networks.getObject(i);
					data.mNetworks.add(getNetworkReader(WifiNetworkData.readType(network)).readFromDto(network));
				}
			}
			return data;
		}

		private static DataTransferObjectReader<? extends WifiNetworkData> getNetworkReader(WifiNetworkType type)
				throws DataTransferObjectException {
			switch (type) {
				case Open:
					return OpenNetworkData.getReader();
				case WpaPsk:
					return WpaPskNetworkData.getReader();
				case WpaEapTls:
					return WpaEapTlsNetworkData.getReader();
				default:
					throw new DataTransferObjectException(type.getName() + " Wi-Fi networks are not supported");
			}
		}
	}
}
