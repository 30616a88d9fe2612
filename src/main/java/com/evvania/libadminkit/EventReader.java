/*
 * Cursor over event headers, started by firstEvent and advanced by nextEvent.
 */
package com.evvania.libadminkit;

public interface EventReader {
	public AKEvents.EventHeader firstEvent();

	public AKEvents.EventHeader nextEvent();

	public void setSyncToCurrent();

	public String getParameterAsString();
}
