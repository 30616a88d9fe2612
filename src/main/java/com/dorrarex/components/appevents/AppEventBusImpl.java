/*
 * Synchronous bus keyed by event class. Firing an event calls every listener whose registered
 * class is the event's class or one of its supertypes. Registration, removal and the matching step
 * all lock on the bus instance, but listeners run on the caller's thread after the lock is
 * released. A listener added without a class gets its event class from the AppEventListener type
 * argument, found by reflection over its class hierarchy.
 */
package com.dorrarex.components.appevents;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AppEventBusImpl implements AppEventBus {

    /**
     * A class stays a key only while its set is non-empty, because removeListener drops empty
     * sets.
     */
    private final Map<Class<? extends AppEvent>, Set<AppEventListener>> mListeners =
            new HashMap<>();

    @Override
    public <T extends AppEvent> void addListener(Class<? extends T> appEventClass,
            AppEventListener<T> listener) {
        synchronized (this) {
            Set<AppEventListener> listeners = mListeners.get(appEventClass);
            if (listeners == null) {
                listeners = new HashSet<>(1);
                listeners.add(listener);
                mListeners.put(appEventClass, listeners);
            } else {
                listeners.add(listener);
            }
        }
    }

    @Override
    public <T extends AppEvent> void addListener(AppEventListener<T> listener) {
        @SuppressWarnings("unchecked")
        Class<T> appEventClass = (Class<T>) getType(listener);
        addListener(appEventClass, listener);
    }

    /**
     * Returns the first type argument of AppEventListener as declared by the listener's class or
     * its nearest superclass. For example, a class implementing AppEventListener<LoginEvent>
     * yields LoginEvent. A UiThreadAppEventListener is unwrapped first because its own declaration
     * carries only the type variable T.
     */
    private <T extends AppEvent> Type getType(AppEventListener<T> listener) {
        if (listener instanceof UiThreadAppEventListener) {
            listener = ((UiThreadAppEventListener<T>) listener).getListener();
        }
        Class<? extends AppEventListener> listenerClass = listener.getClass();
        ParameterizedType listenerInterface = findListenerInterface(listenerClass);
        // Reached when no class up to Object directly implements a parameterized AppEventListener,
        // for example when it is implemented raw or only through a sub-interface.
        if (listenerInterface == null) {
            throw new IllegalArgumentException(
                    "Listener interface were not found for listener " + listener.getClass()
                            .getName());
        }
        Type[] typeArguments = listenerInterface.getActualTypeArguments();
        if (typeArguments.length == 0) {
            throw new IllegalArgumentException(
                    "Type arguments are not mentioned for " + listener.getClass().getName()
                            + ", use addListener(Class, AppEventListener) instead");
        }
        return typeArguments[0];
    }

    @SuppressWarnings("unchecked")
    @Override
    public void removeListener(AppEventListener listener) {
        synchronized (this) {
            // Every event class is visited, so a listener registered under several classes is
            // removed from all of them.
            Iterator<Class<? extends AppEvent>> iterator = mListeners.keySet().iterator();
            while (iterator.hasNext()) {
                Class<? extends AppEvent> eventClass = iterator.next();
                Set<AppEventListener> listeners = mListeners.get(eventClass);
                removeListener(listeners, listener);
                if (listeners.isEmpty()) {
                    iterator.remove();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void removeListener(Set<AppEventListener> listeners, AppEventListener listener) {

        // Matching is by equals, and UiThreadAppEventListener does not override it. A wrapped
        // listener is therefore removed only by passing the same wrapper instance.
        Iterator<AppEventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            AppEventListener nextListener = iterator.next();
            if (nextListener.equals(listener)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void fireAppEvent(AppEvent appEvent) {
        // A set is used so that a listener matching through several registered classes, such as
        // the event class and an interface it implements, is called once. Call order follows the
        // HashSet, not registration order.
        Set<AppEventListener> listeners = new HashSet<>();

        synchronized (this) {
            for (Class<? extends AppEvent> listenerAppEventClass : mListeners.keySet()) {
                if (listenerAppEventClass.isAssignableFrom(appEvent.getClass())) {
                    listeners.addAll(mListeners.get(listenerAppEventClass));
                }
            }
        }

        // Listeners run outside the lock, so they may add or remove listeners; such changes apply
        // from the next event on. An exception thrown by a listener stops the remaining ones.
        for (final AppEventListener listener : listeners) {
            listener.onEvent(appEvent);
        }

    }

    private static ParameterizedType findListenerInterface(Class<?> listenerClass) {
        ParameterizedType result;
        if (listenerClass.equals(Object.class)) {
            result = null;
        } else {
            result = findGenericListenerInterface(listenerClass.getGenericInterfaces());
            if (result == null) {
                result = findListenerInterface(listenerClass.getSuperclass());
            }
        }
        return result;
    }

    private static ParameterizedType findGenericListenerInterface(Type[] genericInterfaces) {
        for (Type type : genericInterfaces) {
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                if (AppEventListener.class.equals(parameterizedType.getRawType())) {
                    return parameterizedType;
                }
            }
        }
        return null;
    }

    /**
     * Read-only view over the live map, not a snapshot. The per-class sets inside it are not
     * wrapped and are read without the bus lock.
     */
    public Map<Class<? extends AppEvent>, Set<AppEventListener>> getListeners() {
        return Collections.unmodifiableMap(mListeners);
    }
}
