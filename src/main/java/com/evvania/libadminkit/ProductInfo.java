/*
 * Holds a product's displayable name, version, install date and capability bits, and builds its
 * hash input by adding those four values to a SerializerList in a fixed order and serializing the
 * list.
 */
package com.evvania.libadminkit;

import java.io.IOException;
import java.util.Date;

/**
 * Product data whose serialized form is hashed.
 */
public class ProductInfo implements SerializeableForHash {

	private String displayableName = "";

	private String version = "";

	/**
	 * Defaults to the moment the object was constructed.
	 */
	private Date installDate = new Date();

	private int caps;

	public String getDisplayableName() {
		return displayableName;
	}

	public void setDisplayableName(String displayableName) {
		this.displayableName = displayableName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Date getInstallDate() {
		return installDate;
	}

	public int getCaps() {
		return caps;
	}

	public void setCaps(int caps) {
		this.caps = caps;
	}

	@Override
	public byte[] serializeForHash() throws IOException {
		SerializerList serializerList = new SerializerList();
		serializerList.add(displayableName);
		serializerList.add(version);
		// The date goes in as its millisecond count. It defaults to construction time and has no
		// setter, so two objects built at different moments give different bytes even when every
		// other field is equal.
		serializerList.add(installDate.getTime());
		serializerList.add(caps);
		return Serializer.serialize(serializerList);
	}
}
