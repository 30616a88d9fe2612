package com.evvania.libadminkit;

import java.io.IOException;

/**
 * Serializes the object into bytes for a following hash calculation.
 * 
 *
 */
public interface SerializeableForHash {
	
	public byte[] serializeForHash() throws IOException;

}
