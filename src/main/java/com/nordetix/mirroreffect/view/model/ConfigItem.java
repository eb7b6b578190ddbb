/*
 * A model for one configuration entry, filled field by field from a JSON object by parseJson;
 * JsonUtils.fromJsonArray creates one instance per element of the array stored under the key from
 * getJsonKey. Implementing Serializable lets instances travel through Java object serialization,
 * for example in an Android Bundle or Intent extra.
 */
package com.nordetix.mirroreffect.view.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.nordetix.mirroreffect.view.main.util.Constants;

public class ConfigItem implements JsonParsable, Serializable {
    private static final String tag = Constants.DEFAULT_TAG;
    public String title;
    public String subtitle;
    public int order;
    public String iconUrl;
    public int width;
    public String link;
    public String description;
    public String imageUrl;
    public int height;
    public String category;
    public String tag2;
    public String extra;
    public boolean visible;
    public boolean enabled;
    public boolean clickable;
    public String action;
    public boolean pinned;
    public String label;
    public String color;
    public int priority;
    public int count;
    public String remark;

    /**
     * parseJson never assigns version, so it stays 0 unless other code sets it.
     */
    public int version = 0;

    public int status = 0;
    public String summary = "";
    public String target = "";
    /**
     * selected is not read from JSON either, so a parsed item always starts unselected.
     */
    public boolean selected = false;

    @Override
    public String getJsonKey() {
        return Constants.DEVICE_MODEL_KEY;
    }

    @Override
    public void parseJson(JSONObject json) {
        // A null object leaves every field at its Java default or at the initial values declared
        // above.
        if (json == null) {
            return;
        }
        // All fields are read in order inside one try block. If one getter throws, for example on
        // a string where an int is expected, the fields before it stay assigned and the fields
        // after it keep their earlier values.
        try {
            title = json.isNull(Constants.SDK_VERSION_KEY) ? null : json.getString(Constants.SDK_VERSION_KEY);
            subtitle = json.isNull(Constants.DEVICE_MODEL_KEY) ? null : json.getString(Constants.DEVICE_MODEL_KEY);
            // A missing integer key gives -1 for order, width and height, but 0 for priority and
            // count further down.
            order = json.isNull(Constants.CHANNEL_ID_KEY) ? -1 : json.getInt(Constants.CHANNEL_ID_KEY);
            iconUrl = json.isNull(Constants.IMEI_KEY) ? null : json.getString(Constants.IMEI_KEY);
            width = json.isNull(Constants.VERSION_NAME_KEY) ? -1 : json.getInt(Constants.VERSION_NAME_KEY);
            link = json.isNull(Constants.VERSION_CODE_KEY) ? null : json.getString(Constants.VERSION_CODE_KEY);
            description = json.isNull(Constants.DENSITY_DPI_KEY) ? null : json.getString(Constants.DENSITY_DPI_KEY);
            imageUrl = json.isNull(Constants.SCREEN_WIDTH_KEY) ? null : json.getString(Constants.SCREEN_WIDTH_KEY);
            height = json.isNull(Constants.SCREEN_HEIGHT_KEY) ? -1 : json.getInt(Constants.SCREEN_HEIGHT_KEY);
            category = json.isNull(Constants.LATITUDE_KEY) ? null : json.getString(Constants.LATITUDE_KEY);
            tag2 = json.isNull(Constants.LONGITUDE_KEY) ? null : json.getString(Constants.LONGITUDE_KEY);
            extra = json.isNull(Constants.ADDRESS_KEY) ? null : json.getString(Constants.ADDRESS_KEY);
            // A missing key leaves visible and enabled true, while clickable and pinned below
            // default to false.
            visible = json.isNull(Constants.UUID_KEY) ? true : json.getBoolean(Constants.UUID_KEY);
            enabled = json.isNull(Constants.APP_SIGNATURE_KEY) ? true : json.getBoolean(Constants.APP_SIGNATURE_KEY);
            clickable = json.isNull(Constants.NETWORK_TYPE_KEY) ? false : json.getBoolean(Constants.NETWORK_TYPE_KEY);
            action = json.isNull(Constants.ROOTED_KEY) ? null : json.getString(Constants.ROOTED_KEY);
            pinned = json.isNull(Constants.APP_PACKAGE_KEY) ? false : json.getBoolean(Constants.APP_PACKAGE_KEY);
            label = json.isNull(Constants.PACKAGE_NAME_KEY) ? null : json.getString(Constants.PACKAGE_NAME_KEY);
            color = json.isNull(Constants.ERROR_CODE_KEY) ? null : json.getString(Constants.ERROR_CODE_KEY);
            priority = json.isNull(Constants.CHANNEL_KEY) ? 0 : json.getInt(Constants.CHANNEL_KEY);
            count = json.isNull(Constants.LIB_VERSION_KEY) ? 0 : json.getInt(Constants.LIB_VERSION_KEY);
            // A missing key sets summary and target to null, replacing their initial empty
            // strings.
            summary = json.isNull(Constants.PLATFORM_KEY) ? null : json.getString(Constants.PLATFORM_KEY);
            target = json.isNull(Constants.TARGET_KEY) ? null : json.getString(Constants.TARGET_KEY);
            remark = json.isNull(Constants.REMARK_KEY) ? null : json.getString(Constants.REMARK_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Returns an empty string whatever the fields hold, so logging an item shows none of its
        // contents.
        return "";
    }

}
