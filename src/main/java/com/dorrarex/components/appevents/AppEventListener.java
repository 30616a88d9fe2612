/*
 * Callback for one event type T, called by the bus on dispatch.
 */
package com.dorrarex.components.appevents;

public interface AppEventListener<T extends AppEvent> {
    void onEvent(T appEvent);
}
