/*
 * Keeps positional values in an ArrayList whose length grows on write. Every setter first calls
 * checkEnoughSize, which pads the list with nulls until the position exists, so writing past the
 * end extends the array. Every getter first calls checkPosition, which rejects any position
 * outside the current size, then casts the slot with a per-type default like the map-backed object
 * does. Reads are therefore stricter than writes: a slot only becomes readable after some setter
 * has reached that position.
 */
package com.dorrarex.components.dto;

import java.util.ArrayList;
import java.util.List;

public final class MapMutableDataTransferArray implements MutableDataTransferArray {
    private final static long serialVersionUID = 1L;

    /**
     * Holds boxed Integer or Boolean, String, nested transfer objects or arrays, and null for
     * padding slots that were never set.
     */
    private final List<Object> mList;

    /**
     * The capacity only presizes storage; size() stays 0 until a setter runs.
     */
    public MapMutableDataTransferArray(final int capacity) {
        mList = new ArrayList<>(capacity);
    }

    @Override
    public void setObject(final int position,
                          final DataTransferObject object)
            throws DataTransferObjectException {
        // ArrayList.set rejects an index at or past the current size, so the list is padded before
        // the write.
        checkEnoughSize(position);
        mList.set(position, object);
    }

    @Override
    public void setArray(final int position,
                         final DataTransferArray array)
            throws DataTransferObjectException {
        checkEnoughSize(position);
        mList.set(position, array);
    }

    @Override
    public void setString(final int position, final String value)
            throws DataTransferObjectException {
        checkEnoughSize(position);
        mList.set(position, value);
    }

    @Override
    public void setInt(final int position, final int value) throws DataTransferObjectException {
        checkEnoughSize(position);
        mList.set(position, value);
    }

    @Override
    public void setBoolean(final int position, final boolean value)
            throws DataTransferObjectException {
        checkEnoughSize(position);
        mList.set(position, value);
    }

    // Grows the list with nulls so that the position becomes valid
    private void checkEnoughSize(final int position) throws DataTransferObjectException {
        // Only negative positions are rejected here; any non-negative position is made valid by
        // padding.
        int size = mList.size();
        if (position < 0) {
            throw new DataTransferObjectException("Invalid position " + position + ", size is " + size);
        }
        if (position >= size) {
            // For example, with size 2 and position 4, delta is 3, so nulls go in at 2, 3 and 4
            // and set(4) then replaces the last one.
            int delta = position - size + 1;
            for (int i = 0; i < delta; i++) {
                mList.add(null);
            }
        }
    }

    @Override
    public int size() {
        return mList.size();
    }

    @Override
    public DataTransferObject getObject(final int position) throws DataTransferObjectException {
        return get(position, null, DataTransferObject.class);
    }

    /**
     * Each getter uses this after the bounds check. For example, getInt on a padded, never-set
     * slot returns 0, and getString on it returns null.
     */
    private <O> O get(final int position,
                      final O _default, final Class<O> type) throws DataTransferObjectException {
        checkPosition(position);
        try {
            Object rvalue = mList.get(position);
            if (rvalue == null) {
                rvalue = _default;
            }
            return type.cast(rvalue);
        } catch (ClassCastException ex) {
            // A slot holding the wrong kind of value, such as a String read with getInt, surfaces
            // as DataTransferObjectException.
            throw new DataTransferObjectException(ex);
        }
    }

    /**
     * Valid positions run from 0 to size - 1; a negative or too-large position throws with both
     * numbers in the message.
     */
    private void checkPosition(final int position) throws DataTransferObjectException {
        int size = size();
        if (position < 0 || position >= size) {
            throw new DataTransferObjectException("Invalid position " + position + ", size is " + size);
        }
    }

    @Override
    public DataTransferArray getArray(final int position) throws DataTransferObjectException {
        return get(position, null, DataTransferArray.class);
    }

    @Override
    public int getInt(final int position) throws DataTransferObjectException {
        return get(position, 0, Integer.class);
    }

    @Override
    public boolean getBoolean(final int position) throws DataTransferObjectException {
        return get(position, false, Boolean.class);
    }

    @Override
    public String getString(final int position) throws DataTransferObjectException {
        return get(position, null, String.class);
    }

    @Override
    public <T> T get(final int position) throws DataTransferObjectException {
        // Object.class never fails the cast, so a wrong T only fails later, at the caller, as a
        // ClassCastException.
        return (T) get(position, null, Object.class);
    }

    @Override
    public String asString() {
        // Items are joined with no separator, in position order.
        StringBuilder builder = new StringBuilder();
        for (Object item : mList) {
            if (item instanceof DataObject) {
                builder.append(((DataObject) item).asString());
            } else {
                // StringBuilder writes a null padding slot as the text "null", unlike the
                // map-backed object, which writes an empty value.
                builder.append(item);
            }
        }
        return builder.toString();
    }
}
