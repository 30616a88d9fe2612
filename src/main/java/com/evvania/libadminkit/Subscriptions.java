package com.evvania.libadminkit;

import java.io.IOException;
import java.util.Vector;

public class Subscriptions implements com.evvania.libadminkit.SerializeableForHash {
	private byte[] flags;

	public Subscriptions() {
		flags = new byte[80];
	}

	public Subscriptions(byte[] flags) {
		if (flags == null) {
			this.flags = new byte[80];
		} else {
			this.flags = new byte[flags.length];
			System.arraycopy(flags, 0, this.flags, 0, flags.length);
		}
	}

	public void setFlag(int flag, boolean val) {
		flags[flag] = (byte) (val ? 1 : 0);
	}

	public boolean getFlag(int flag) {
		return flags[flag] != 0;
	}

	public void clear() {
		for (int i = 0; i < flags.length; i++)
			flags[i] = 0;
	}

	public byte[] getRawData() {
		return flags;
	}

	@Override
	public byte[] serializeForHash() throws IOException {
		Vector<Object> vecLoadAndStore = new Vector<Object>();
		for (int i = 0; i < flags.length; i++) {
			vecLoadAndStore.addElement(new Boolean(flags[i] != 0));
		}
		return Serializer.commonSerializer(vecLoadAndStore);
	}
}
