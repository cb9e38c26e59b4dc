/* Stand-in for the veldedor library's JsonData (not served by any registry): a small wrapper over
 * an org.json value (object, array or plain value) with the lenient opt* readers the app calls. */
package com.veldedor.functions.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonData {

    /** A JSONObject, a JSONArray or a plain value (String, Number, Boolean). */
    private final Object mValue;

    private JsonData(Object value) {
        mValue = value;
    }

    /**
     * Parses JSON text whose top level is an object or an array.
     *
     * @return the wrapped value, or null when the text is null, empty or does not parse
     */
    public static JsonData create(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return new JsonData(value);
            }
        } catch (JSONException e) {
            // not JSON: fall through
        }
        return null;
    }

    /** An empty JSON object to fill with {@link #put}. */
    public static JsonData newMap() {
        return new JsonData(new JSONObject());
    }

    /**
     * The value under key as text: "" when absent or when this is not an object; non-string
     * values give their JSON text (a JSON null gives "null").
     */
    public String optString(String key) {
        return mValue instanceof JSONObject ? ((JSONObject) mValue).optString(key) : "";
    }

    /** The value under key as an int (numbers and numeric strings); 0 otherwise. */
    public int optInt(String key) {
        return mValue instanceof JSONObject ? ((JSONObject) mValue).optInt(key) : 0;
    }

    /**
     * The child under key, wrapped; null when this is not an object or the key is absent or
     * holds JSON null.
     */
    public JsonData optJson(String key) {
        return mValue instanceof JSONObject ? wrap(((JSONObject) mValue).opt(key)) : null;
    }

    /**
     * The array element at index, wrapped; null when this is not an array, the index is out of
     * range or the element is JSON null.
     */
    public JsonData optJson(int index) {
        return mValue instanceof JSONArray ? wrap(((JSONArray) mValue).opt(index)) : null;
    }

    /** Number of entries of an object or elements of an array; 0 for a plain value. */
    public int length() {
        if (mValue instanceof JSONObject) {
            return ((JSONObject) mValue).length();
        }
        if (mValue instanceof JSONArray) {
            return ((JSONArray) mValue).length();
        }
        return 0;
    }

    /** Sets key to value in this object. */
    public void put(String key, Object value) {
        if (!(mValue instanceof JSONObject)) {
            throw new IllegalStateException("not a JSON object");
        }
        try {
            ((JSONObject) mValue).put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The JSON text of an object or array; the plain value's text otherwise. */
    @Override
    public String toString() {
        return String.valueOf(mValue);
    }

    private static JsonData wrap(Object value) {
        return (value == null || value == JSONObject.NULL) ? null : new JsonData(value);
    }
}
