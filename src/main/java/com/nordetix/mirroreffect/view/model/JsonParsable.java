package com.nordetix.mirroreffect.view.model;

import org.json.JSONObject;

/**
 * Json parsing interface, define class needed to parse json to implement its parameter resolution methods
 * 
 */
public interface JsonParsable {

    /**
     * Resolve to the main key values in json data
     * 
     * @return Main key
     */
    public String getJsonKey();

    /**
     * Parse json data to fill yourself class member variables
     * 
     * @param json
     *            Json data object needed parsing fragments
     */
    public void parseJson(JSONObject json);
}
