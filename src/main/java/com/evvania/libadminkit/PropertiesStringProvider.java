package com.evvania.libadminkit;

import java.util.ResourceBundle;

/**
 * {@link StringProvider} implementation that provides strings from
 * *.properties resource file.
 * 
 */
public class PropertiesStringProvider implements StringProvider {

	private String mResourceBundleName;

	/**
	 * 
	 * @param resourceBundleName
	 *            Resource bundle name.
	 */
	public PropertiesStringProvider(String resourceBundleName) {
		mResourceBundleName = resourceBundleName;
	}

	@Override
	public String getString(String name) {
		return ResourceBundle.getBundle(mResourceBundleName).getString(name);
	}
}
