package com.evvania.libadminkit;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resource manager interface used to load strings and assets.
 * 
 * 
 */
public interface ResourceManager extends com.evvania.libadminkit.StringProvider {

	/**
	 * Return application context.
	 * 
	 * @return Application context.
	 */
	Context getContext();
	
	
	/**
	 * Tries to open file from assets catalog.
	 * @param fileName File name.
	 * @return An input stream.
	 * @throws IOException Could not open file from assets catalog.
	 */
	InputStream openAssetsFile(String fileName) throws IOException;
}
