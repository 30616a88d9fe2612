/*
 * Mutable object DTO backed by an org.json JSONObject. It can be created empty, from a map, from
 * raw JSON text, or from a ParamParams tree that ParamsConversion converts recursively. Typed
 * getters test has(key) first, so an absent key gives null or a DEFAULT_ constant, and nested
 * objects and arrays come back as wrappers sharing the underlying JSON. Setters turn nested DTOs
 * into plain JSON through the static toJson helpers, which JsonDataTransferArray also uses. JSON
 * errors become DataTransferObjectException, and Java serialization stores only the JSON text.
 */
package com.dorrarex.components.dto;

import com.evvania.libadminkit.proxy.ParamArray;
import com.evvania.libadminkit.proxy.ParamArrayEntry;
import com.evvania.libadminkit.proxy.ParamEntry;
import com.evvania.libadminkit.proxy.ParamParams;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonDataTransferObject implements MutableDataTransferObject {

    /**
     * Not final because readObject replaces it after deserialization.
     */
    private JSONObject mObject;

    public static JsonDataTransferObject from(Map<String, Object> map) throws DataTransferObjectException {
        return new JsonDataTransferObject(new JSONObject(map));
    }

    /**
     * Conversion failures inside ParamsConversion, such as a marked array without an object at
     * index 1, surface here as DataTransferObjectException.
     */
    public static JsonDataTransferObject from(ParamParams paramParams) throws DataTransferObjectException {
        try {
            return new JsonDataTransferObject(
                    ParamsConversion.toJsonObject(paramParams));
        } catch (JSONException e) {
            throw new DataTransferObjectException("Can't convert to Json", e);
        }
    }

    private JsonDataTransferObject(JSONObject object) {
        mObject = object;
    }

    public static JsonDataTransferObject newInstance(JSONObject object) {
        return new JsonDataTransferObject(object);
    }

    public static JsonDataTransferObject newEmpty() {
        return new JsonDataTransferObject(new JSONObject());
    }

    public static JsonDataTransferObject newFromJson(String rawJson) throws DataTransferObjectException {
        try {
            return new JsonDataTransferObject(new JSONObject(rawJson));
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }


    @Override
    public Iterable<String> getNames() {
        // Each iterator() call asks the backing object for a fresh keys iterator, so the names can
        // be walked more than once and include keys put since the last walk.
        return new JsonKeysIterable(mObject);
    }

    @Override
    public DataTransferObject getObject(String key) throws DataTransferObjectException {
        try {
            // has is true for a key that holds JSON null, so such a value throws here rather than
            // returning null, unlike in JsonDataTransferArray. Only an absent key gives null.
            return mObject.has(key) ? newInstance(mObject.getJSONObject(key)) : null;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }


    @Override
    public DataTransferArray getArray(String key) throws DataTransferObjectException {
        try {
            return mObject.has(key) ? JsonDataTransferArray.newInstance(mObject.getJSONArray(key)) : null;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public int getInt(String key) throws DataTransferObjectException {
        try {
            // For the JSON {"n":5}, getInt("n") returns 5 and getInt("m") returns DEFAULT_INT. A
            // present value the library cannot read as an int throws.
            return mObject.has(key) ? mObject.getInt(key) : DEFAULT_INT;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public boolean getBoolean(String key) throws DataTransferObjectException {
        try {
            return mObject.has(key) ? mObject.getBoolean(key) : DEFAULT_BOOLEAN;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public String getString(String key) throws DataTransferObjectException {
        try {
            return mObject.has(key) ? mObject.getString(key) : null;
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public boolean contains(String key) {
        return mObject.has(key);
    }

    @Override
    public <T> T get(String key) throws DataTransferObjectException {
        try {
            // Unlike the typed getters, an absent key throws here through JSONException. Values
            // are returned raw, as JSONObject, JSONArray or JSONObject.NULL, not as DTO wrappers.
            @SuppressWarnings("unchecked") T object = (T) mObject.get(key);
            return object;
        } catch (ClassCastException e) {
            throw new DataTransferObjectException(e);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setObject(String key, DataTransferObject object) throws DataTransferObjectException {
        try {
            mObject.put(key, toJson(object));
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setArray(String key, DataTransferArray array) throws DataTransferObjectException {
        try {
            mObject.put(key, toJson(array));
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setString(String key, String value) throws DataTransferObjectException {
        try {
            // Putting a null value removes the key in org.json, so after setString(key, null),
            // contains(key) is false.
            mObject.put(key, value);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setInt(String key, int value) throws DataTransferObjectException {
        try {
            mObject.put(key, value);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public void setBoolean(String key, boolean value) throws DataTransferObjectException {
        try {
            mObject.put(key, value);
        } catch (JSONException e) {
            throw new DataTransferObjectException(e);
        }
    }

    @Override
    public MutableDataTransferObject newObject() throws DataTransferObjectException {
        // The new child is detached and joins this object only when passed to setObject or
        // setArray, which copy it.
        return new JsonDataTransferObject(new JSONObject());
    }

    @Override
    public MutableDataTransferArray newArray(int length) throws DataTransferObjectException {
        return JsonDataTransferArray.newInstance(length);
    }

    @Override
    public String asString() {
        return toJson();
    }

    /**
     * Returns the live backing object, not a copy, so changes made through it are seen by this
     * DTO.
     */
    public JSONObject getJsonObject() {
        return mObject;
    }

    public String toJson() {
        return mObject.toString();
    }

    /**
     * Keys are copied one by one, so any DataTransferObject implementation can be stored. The
     * private toJson(Object) recurses into nested DTOs and DTAs and passes every other value
     * through unchanged.
     */
    static JSONObject toJson(DataTransferObject dto) throws DataTransferObjectException {

        JSONObject result = new JSONObject();
        for (String key : dto.getNames()) {
            try {
                result.put(key, toJson((Object) dto.get(key)));
            } catch (JSONException e) {
                throw new DataTransferObjectException(e);
            }
        }
        return result;
    }

    static JSONArray toJson(DataTransferArray dta) throws DataTransferObjectException {

        JSONArray result = new JSONArray();
        // Writes index by index from 0, so the result has the same length and order as dta.
        for (int i = 0; i < dta.size(); i++) {
            try {
                result.put(i, toJson((Object) dta.get(i)));
            } catch (JSONException e) {
                throw new DataTransferObjectException(e);
            }
        }
        return result;
    }

    private static Object toJson(Object object) throws DataTransferObjectException {
        if (object instanceof DataTransferObject) {
            object = toJson((DataTransferObject) object);
        } else if (object instanceof DataTransferArray) {
            object = toJson((DataTransferArray) object);
        }
        return object;
    }

    /**
     * Adapts JSONObject.keys() to Iterable so that getNames works in a for-each loop.
     */
    private static final class JsonKeysIterable implements Iterable<String> {

        private final JSONObject mObject;

        private JsonKeysIterable(JSONObject object) {
            mObject = object;
        }

        @Override
        public Iterator<String> iterator() {
            return mObject.keys();
        }
    }

    /**
     * Turns a ParamParams tree into org.json values. Each params node becomes a JSONObject keyed
     * by entry name, each array node becomes a JSONArray in enumeration order, and other values
     * pass through.
     */
    private static class ParamsConversion {
        static JSONObject toJsonObject(ParamParams params) throws JSONException {
            JSONObject jsonObject = new JSONObject();
            for (@SuppressWarnings("unchecked") Enumeration<ParamEntry> entries = params.getNodes(); entries.hasMoreElements();) {
                ParamEntry entry = entries.nextElement();
                // Inside this nested class, the unqualified toJson call resolves to
                // ParamsConversion.toJson, not to the outer DTO converters.
                jsonObject.put(entry.getName(), toJson(entry.getValue()));
            }
            return jsonObject;
        }

        static JSONArray toJsonArray(ParamArray paramArray) throws JSONException {
            JSONArray jsonArray = new JSONArray();
            for (@SuppressWarnings("unchecked") Enumeration<ParamArrayEntry> entries = paramArray.getNodes(); entries.hasMoreElements();) {
                ParamArrayEntry entry = entries.nextElement();
                jsonArray.put(toJson(entry.getValue()));
            }
            return jsonArray;
        }

        static Object toJson(Object object) throws JSONException {
            if (object instanceof ParamParams) {
                object = toJsonObject((ParamParams)object);
            } else if (object instanceof ParamArray) {
                JSONArray jsonArray = toJsonArray((ParamArray)object);
                object = jsonArray;
                // an array tagged with this marker at index 0 wraps an object at index 1
                if (jsonArray.optInt(0) == 12246784) {
                    object = jsonArray.getJSONObject(1);
                }
            }
            return object;
        }
    }

    /**
     * Uses the same JSON-text form as JsonDataTransferArray; text that fails to parse on reading
     * is rethrown as IOException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(mObject.toString());
    }

    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        try {
            mObject = new JSONObject(in.readObject().toString());
        } catch (JSONException e) {
            throw new IOException("Failed to read json", e);
        }
    }
}
