package com.nordetix.mirroreffect.view.main;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Identifiers of this installation
 */
public class IdUtils {
    private static final String PREFS_NAME = "device_id";
    private static final String UUID_PREF = "uuid";

    /**
     * Makes a random UUID on first use and keeps it in SharedPreferences, so later calls return the
     * same one.
     */
    public static synchronized String getUuid(Context context) {
        // MODE_PRIVATE, so only this app reads the id; clearing app data makes a new one.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(UUID_PREF, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes before returning, and with synchronized two first calls still make
            // just one id.
            prefs.edit().putString(UUID_PREF, uuid).commit();
        }
        return uuid;
    }
}
