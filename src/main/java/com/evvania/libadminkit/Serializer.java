package com.evvania.libadminkit;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public final class Serializer {
	private Serializer()
	{		
	}

	public static byte[] serialize(SerializerList list) throws IOException
	{
		return commonSerializer(list.getList());
	}
	
	/**
	 * Deprecated. Use {@link #serialize(SerializerList)} instead.
	 */
	@Deprecated
	public static byte[] commonSerializer(List<?> vecLoadAndStore)
			throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(bos);

		try {

			for (int i = 0; i < vecLoadAndStore.size(); i++) {
				Object o = vecLoadAndStore.get(i);

				if (o == null)
					throw new NullPointerException("Object at " + i + " is null");

				if (o instanceof Integer)
					os.writeInt(((Integer) o).intValue());
				else if (o instanceof String)
					os.writeUTF((String) o);
				else if (o instanceof Boolean)
					os.writeBoolean(((Boolean) o).booleanValue());
				else if (o instanceof Long)
					os.writeLong(((Long) o).longValue());
				else if (o instanceof Byte)
					os.writeByte(((Byte) o).byteValue());
				else if (o instanceof byte[])
					os.write((byte[]) o);
				else if (o instanceof SerializeableForHash)
					os.write(((SerializeableForHash) o).serializeForHash());
				else
					throw new IllegalArgumentException(o.getClass().toString()
							+ " is not serializable class");

			}

			return bos.toByteArray();
		} finally {
			os.close();
		}
	}
}
