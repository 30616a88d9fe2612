package com.evvania.libadminkit;

/**
 * String provider.
 * 
 */
public interface StringProvider {

	/**
	 * Return string by specified ID.
	 * 
	 * @param id
	 *            The unique string ID.
	 * @return String by specified {@code id}. Is not null.
	 * 
	 * @throws java.util.MissingResourceException
	 *             If string is not found.
	 */
	String getString(String id);
}
