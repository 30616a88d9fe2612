/*
 * Base for events that carry a non-null subject of type D, a non-null type tag of type T and
 * optional untyped data. Subclasses read these through the protected getters and can call
 * checkType to guard accessors that are valid for only one tag.
 */
package com.dorrarex.components.appevents;

public abstract class AbstractTypedAppEvent<D, T> implements AppEvent {

    private final D mObject;
    private final T mType;
    private final Object mData;

    protected AbstractTypedAppEvent(D object, T type, Object data) {
        if (object == null) {
            throw new IllegalArgumentException("Event object cannot be null!");
        }
        if (type == null) {
            throw new IllegalArgumentException("Event type cannot be null!");
        }
        mObject = object;
        mType = type;
        mData = data;
    }

    protected D getObject() {
        return mObject;
    }

    public T getType() {
        return mType;
    }

    protected Object getData() {
        return mData;
    }

    protected void checkType(T type) {
        // The comparison uses equals on the stored tag, so T needs a meaningful equals. The
        // message names the expected tag, not the actual one.
        if (!mType.equals(type)) {
            throw new IllegalStateException("Should be used only for " + type);
        }
    }
}
