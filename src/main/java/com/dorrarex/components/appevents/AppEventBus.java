/*
 * Registers listeners by event class, explicitly or inferred from the listener's generic type, and
 * dispatches events to them.
 */
package com.dorrarex.components.appevents;

public interface AppEventBus {

    <T extends AppEvent> void addListener(Class<? extends T> appEventClass, AppEventListener<T> listener);

    <T extends AppEvent> void addListener(AppEventListener<T> listener);

    void removeListener(AppEventListener listener);

    void fireAppEvent(AppEvent appEvent);
}
