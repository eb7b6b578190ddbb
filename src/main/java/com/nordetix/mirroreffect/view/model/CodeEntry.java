/*
 * Holds one numeric code and one text message read from a single JSON object; JsonUtils.fromJson
 * finds that object under the key returned by getJsonKey and passes it to parseJson.
 */
package com.nordetix.mirroreffect.view.model;

import org.json.JSONObject;

import com.nordetix.mirroreffect.view.main.util.Constants;

/**
 * 
 * Json data return code
 */
public class CodeEntry implements JsonParsable {
    /**
     * Returns code
     */
    public int code;
    /**
     * Returns the description field
     */
    public String message;

    @Override
    public String getJsonKey() {
        return Constants.IMEI_KEY;
    }

    @Override
    public void parseJson(JSONObject json) {
        try {
            // A missing or JSON-null entry gives -1. If the value is not an integer, the getter
            // throws and the catch logs it, so message is never read and keeps its prior value.
            code = json.isNull(Constants.SDK_VERSION_KEY) ? -1 : json.getInt(Constants.SDK_VERSION_KEY);
            message = json.isNull(Constants.DEVICE_MODEL_KEY) ? null : json.getString(Constants.DEVICE_MODEL_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        return "[" + code + "," + message + "]";
    }
}
