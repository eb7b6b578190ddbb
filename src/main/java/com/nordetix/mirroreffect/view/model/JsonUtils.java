package com.nordetix.mirroreffect.view.model;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Json tool class
 */
public class JsonUtils {

    /**
     * Parsing a class json data to single object
     * 
     * @param type
     *            To parse a class object, must implement the JsonParsable interface parsing method
     * @param json
     *            Json data to parse
     * @return Get parsing data object, failed to parse and return null
     */
    public static JsonParsable fromJson(Class type, String json) {
        // The shortest JSON object text, "{}", has two characters, so anything shorter cannot
        // parse.
        if (json == null || json.length() < 2) {
            return null;
        }
        try {
            JSONObject jsonResult = new JSONObject(json);
            // The type needs a public no-argument constructor. DeviceInfo has none, so passing it
            // ends in InstantiationException and a null result.
            JsonParsable result = (JsonParsable) type.newInstance();
            // An absent key and a JSON null value both give null here.
            if (jsonResult.isNull(result.getJsonKey())) {
                return null;
            }
            // A value that is not an object throws JSONException and returns null.
            result.parseJson(jsonResult.getJSONObject(result.getJsonKey()));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parsing json string object array
     * 
     * @param type
     *            To parse a class object, must implement the JsonParsable interface parsing method
     * @param json
     *            Json data to parse
     * @return Get parsing object array, failed to parse and return null
     */
    public static JsonParsable[] fromJsonArray(Class type, String json) {
        // Same two-character minimum as fromJson.
        if (json == null || json.length() < 2) {
            return null;
        }
        try {
            JSONObject jsonResult = new JSONObject(json);
            // Get main key templates, as templates main key
            JsonParsable template = (JsonParsable) type.newInstance();
            // Fail to analyze when the json fragment does not contain the keyword
            if (jsonResult.isNull(template.getJsonKey())) {
                return null;
            }
            // Gets parsing json fragment object array
            JSONArray jsonArray = jsonResult.getJSONArray(template.getJsonKey());
            // Analytical failure when json sub-object array is empty
            if (jsonArray == null) {
                return null;
            }
            // Array.newInstance gives an array of the concrete type, so callers can cast the
            // result to, for example, ConfigItem[].
            JsonParsable[] result = (JsonParsable[]) Array.newInstance(type, jsonArray.length());
            // Parses elements in order, so result[i] matches array element i. An empty array gives
            // an empty result, not null.
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonParsable item = (JsonParsable) type.newInstance();
                // A non-object element throws JSONException, discarding the whole array.
                item.parseJson(jsonArray.getJSONObject(i));
                result[i] = item;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

}
