/*
 * Marker type with no methods, accepted by every bus method.
 */
package com.dorrarex.components.appevents;

public interface AppEvent {
}
