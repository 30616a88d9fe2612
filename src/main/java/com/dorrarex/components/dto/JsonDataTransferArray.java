/*
 * Mutable array DTO backed by an org.json JSONArray. Typed getters read the raw element first:
 * JSON null becomes null or a DEFAULT_ constant, and nested JSONObject or JSONArray values come
 * back in new DTO wrappers that share the underlying JSON. Setters turn nested DTOs into plain
 * JSON through JsonDataTransferObject.toJson. Each JSONException is rethrown as
 * DataTransferObjectException, and Java serialization stores only the array's JSON text.
 */
package com.dorrarex.components.dto;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDataTransferArray implements MutableDataTransferArray {

    public static JsonDataTransferArray from(Collection<?> collection) {
        return new JsonDataTransferArray(new JSONArray(collection));
    }

    /**
     * Not final because readObject rebuilds it from the serialized JSON text.
     */
    private JSONArray mArray;

    private JsonDataTransferArray(JSONArray array) {
        mArray = array;
    }

    public static JsonDataTransferArray newInstance(JSONArray array) {
        return new JsonDataTransferArray(array);
    }
    
    public static JsonDataTransferArray newInstance(int length) {
        // Starts with length placeholder elements, so size() reports length before any setter
        // runs.
        return from(Collections.nCopies(length, null));
    }

    @Override
    public int size() {
        return mArray.length();
    }

    @Override
    public DataTransferObject getObject(int index) throws DataTransferObjectException {
        try {
            // mArray.get throws for an index outside 0..size()-1, so a bad index raises
            // DataTransferObjectException instead of returning null. A non-object element fails in
            // getJSONObject the same way.
            return mArray.get(index) != JSONObject.NULL ? JsonDataTransferObject.newInstance(mArray.getJSONObject(index)) : null;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }
    
    @Override
    public DataTransferArray getArray(int index) throws DataTransferObjectException {
        try {
            return mArray.get(index) != JSONObject.NULL ? newInstance(mArray.getJSONArray(index)) : null;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public int getInt(int index) throws DataTransferObjectException {
        try {
            // Only a JSON null element yields DEFAULT_INT. A missing index, or a value the library
            // cannot read as an int, throws instead.
            return mArray.get(index) != JSONObject.NULL ? mArray.getInt(index) : DEFAULT_INT;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public boolean getBoolean(int index) throws DataTransferObjectException {
        try {
            return mArray.get(index) != JSONObject.NULL ? mArray.getBoolean(index) : DEFAULT_BOOLEAN;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public String getString(int index) throws DataTransferObjectException {
        try {
            return mArray.get(index) != JSONObject.NULL ? mArray.getString(index) : null;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public <T> T get(int index) throws DataTransferObjectException {
        try {
            // The raw library value is returned without DTO wrapping: nested values come back as
            // JSONObject or JSONArray, and null elements as JSONObject.NULL.
            @SuppressWarnings("unchecked") T object = (T)mArray.get(index);
            return object;
        } catch (ClassCastException e) {
            throw new DataTransferObjectException(e);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setObject(int index, DataTransferObject value) throws DataTransferObjectException {
        try {
            // The value's top level is copied into a fresh JSONObject. Nested values that its get
            // returns as plain JSON are put as they are and stay shared.
            mArray.put(index, JsonDataTransferObject.toJson(value));
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }
    
    @Override
    public void setArray(int index, DataTransferArray value) throws DataTransferObjectException {
        try {
            mArray.put(index, JsonDataTransferObject.toJson(value));
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setString(int index, String value) throws DataTransferObjectException {
        try {
            mArray.put(index, value);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setInt(int index, int value) throws DataTransferObjectException {
        try {
            mArray.put(index, value);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setBoolean(int index, boolean value) throws DataTransferObjectException {
        try {
            mArray.put(index, value);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }    

    @Override
    public String toString() {
        return asString();
    }

    @Override
    public String asString() {
    	return mArray.toString();
    }

	/**
	 * The serialized form is only the JSON text, which readObject parses back; text that fails to
	 * parse is reported as IOException.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(mArray.toString());
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		try {
			mArray = new JSONArray(in.readObject().toString());
		} catch (JSONException e) {
			throw new IOException("Failed to read json", e);
		}
	}
}
