// Stand-in for the absent rewards SDK class com.obvefen.json.JsonNode: a JSON object node handing on
// to org.json; an absent key reads as null.
package com.obvefen.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;

public class JsonNode {

    private final JSONObject object;

    public JsonNode(String json) throws JSONException {
        this(new JSONObject(json));
    }

    JsonNode(JSONObject object) {
        this.object = object;
    }

    public String getString(String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    public JsonNode getObject(String key) {
        JSONObject child = object.optJSONObject(key);
        return child == null ? null : new JsonNode(child);
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getArray(String key, Class<T> type) {
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            return null;
        }
        T[] items = (T[]) Array.newInstance(type, array.length());
        for (int i = 0; i < array.length(); i++) {
            items[i] = type.cast(array.opt(i));
        }
        return items;
    }
}
