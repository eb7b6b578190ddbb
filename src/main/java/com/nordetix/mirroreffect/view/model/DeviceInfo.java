/*
 * Takes a snapshot of the device and the app in the constructor: build strings, IMEI, screen
 * metrics, package version, signature, network type, UUID, location and address, root status and
 * an error code. toJson writes all 22 fields under the Constants keys, and parseJson reads the
 * same keys back into an instance. libVersion is static, so every instance shares one value, and
 * parsing changes it for all of them. The constructor needs a Context that can supply the
 * telephony, window and package services.
 */
package com.nordetix.mirroreffect.view.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.nordetix.mirroreffect.view.main.IdUtils;
import com.nordetix.mirroreffect.view.main.util.AppUtils;
import com.nordetix.mirroreffect.view.main.util.Constants;

import org.json.JSONObject;

/**
 *
 * Set up equipment information
 */
public class DeviceInfo implements JsonParsable {
    /**
     * Library version
     */
    public static String libVersion = "1.0.4";

    /**
     * Platform
     */
    public int platform = 3;

    /**
     * SDK version code
     */
    public String sdkVersion;

    /**
     * Device model
     * Build.PRODUCT
     */
    public String deviceModel;

    /**
     * channel id
     */
    public String channelId;

    /**
     * Channel
     */
    public String channel;

    /**
     * Package name of this application
     */
    public String appPackage;

    /**
     * Device identifier IMEI
     */
    public String imei;

    /**
     * Application version
     */
    public String versionName;

    /**
     * Application version code
     */
    public int versionCode;

    /**
     * Screen density in dpi
     */
    public int densityDpi;

    /**
     * the width of screen Pix
     */
    public int screenWidth;

    /**
     * the height of screen Pix
     */
    public int screenHeight;

    /**
     * Application signature
     */
    public String appSignature;

    /**
     * Network class, in text
     */
    public String networkType;

    /**
     * UUID
     */
    public String uuid;

    /**
     * Longitude of the device location
     */
    public double longitude;

    /**
     * Latitude of the device location
     */
    public double latitude;

    /**
     * Whether the device is rooted
     */
    public boolean rooted;

    /**
     * Address resolved from the device location
     */
    public String address;

    /**
     * Error codes
     */
    public int errorCode;

    /**
     * Package name
     */
    public String packageName;

    /**
     * Fills every instance field except channel and packageName, which stay null. The coordinates
     * must be set before the address lookup that uses them.
     */
    public DeviceInfo(Context context) {
        // Build.VERSION.SDK is the API level as a string, such as "19".
        sdkVersion = Build.VERSION.SDK;
        deviceModel = Build.PRODUCT;
        appPackage = context.getPackageName();
        channelId = AppUtils.getChannelId(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();

        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics copies the default display's size and density into metrics, so the width and
        // height follow that display.
        windowMgr.getDefaultDisplay().getMetrics(metrics);

        densityDpi = metrics.densityDpi;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        PackageManager packageManager = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package data. If the lookup fails, versionName stays null
            // and versionCode stays 0.
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e1) {

        }
        try {
            // If the signature lookup throws, appSignature stays null.
            appSignature = AppUtils.getAppSignature(context, packageManager);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        networkType = AppUtils.getNetworkType(context);
        uuid = IdUtils.getUuid(context);
        // A null from IdUtils.getUuid is replaced by Constants.DEFAULT_UUID, so uuid is non-null
        // once construction ends.
        if (uuid == null) {
            uuid = Constants.DEFAULT_UUID;
        }
        Location locate = AppUtils.getLocation(context);
        // Without a location, longitude and latitude stay 0.0 and address stays null.
        // AppUtils.getAddress takes longitude before latitude.
        if (locate != null) {
            longitude = locate.getLongitude();
            latitude = locate.getLatitude();
            String addr = AppUtils.getAddress(context, longitude, latitude);
            if (addr != null) {
                address = addr;
            }
        }
        rooted = AppUtils.isRooted(context);
        errorCode = AppUtils.getErrorCode(context);
        // Only codes other than AppUtils.NO_ERROR are logged, as Constants.ERROR_MESSAGE followed
        // by the code.
        if (errorCode != AppUtils.NO_ERROR) {
            Log.d(Constants.LOG_TAG, Constants.ERROR_MESSAGE + errorCode);
        }
    }

    @Override
    public String getJsonKey() {
        // JsonUtils.fromJson looks up the nested device object under this key.
        return Constants.SDK_VERSION_KEY;
    }

    @Override
    public void parseJson(JSONObject json) {
        // A null object leaves the fields, including the static libVersion, unchanged.
        if (json == null) {
            return;
        }
        // Reads happen in sequence within one try block, so a type mismatch partway through leaves
        // the earlier fields updated and the later ones as they were.
        try {
            sdkVersion = json.isNull(Constants.SDK_VERSION_KEY) ? null : json.getString(Constants.SDK_VERSION_KEY);
            deviceModel = json.isNull(Constants.DEVICE_MODEL_KEY) ? null : json.getString(Constants.DEVICE_MODEL_KEY);
            channelId = json.isNull(Constants.CHANNEL_ID_KEY) ? null : json.getString(Constants.CHANNEL_ID_KEY);
            imei = json.isNull(Constants.IMEI_KEY) ? null : json.getString(Constants.IMEI_KEY);
            versionName = json.isNull(Constants.VERSION_NAME_KEY) ? null : json.getString(Constants.VERSION_NAME_KEY);
            versionCode = json.isNull(Constants.VERSION_CODE_KEY) ? 0 : json.getInt(Constants.VERSION_CODE_KEY);
            densityDpi = json.isNull(Constants.DENSITY_DPI_KEY) ? 0 : json.getInt(Constants.DENSITY_DPI_KEY);
            screenWidth = json.isNull(Constants.SCREEN_WIDTH_KEY) ? 0 : json.getInt(Constants.SCREEN_WIDTH_KEY);
            screenHeight = json.isNull(Constants.SCREEN_HEIGHT_KEY) ? 0 : json.getInt(Constants.SCREEN_HEIGHT_KEY);
            // Missing coordinates become 0, the same values the constructor leaves when no
            // location is available.
            latitude = json.isNull(Constants.LATITUDE_KEY) ? 0 : json.getDouble(Constants.LATITUDE_KEY);
            longitude = json.isNull(Constants.LONGITUDE_KEY) ? 0 : json.getDouble(Constants.LONGITUDE_KEY);
            address = json.isNull(Constants.ADDRESS_KEY) ? null : json.getString(Constants.ADDRESS_KEY);
            // Here a missing uuid becomes null; the constructor instead falls back to
            // Constants.DEFAULT_UUID.
            uuid = json.isNull(Constants.UUID_KEY) ? null : json.getString(Constants.UUID_KEY);
            appSignature = json.isNull(Constants.APP_SIGNATURE_KEY) ? null : json.getString(Constants.APP_SIGNATURE_KEY);
            networkType = json.isNull(Constants.NETWORK_TYPE_KEY) ? null : json.getString(Constants.NETWORK_TYPE_KEY);
            rooted = json.isNull(Constants.ROOTED_KEY) ? false : json.getBoolean(Constants.ROOTED_KEY);
            appPackage = json.isNull(Constants.APP_PACKAGE_KEY) ? null : json.getString(Constants.APP_PACKAGE_KEY);
            packageName = json.isNull(Constants.PACKAGE_NAME_KEY) ? null : json.getString(Constants.PACKAGE_NAME_KEY);
            // A missing key gives 100008 instead of 0, so an absent code is not mistaken for the
            // default int.
            errorCode = json.isNull(Constants.ERROR_CODE_KEY) ? 100008 : json
                    .getInt(Constants.ERROR_CODE_KEY);
            channel = json.isNull(Constants.CHANNEL_KEY) ? null : json.getString(Constants.CHANNEL_KEY);
            // Because libVersion is static, parsing any instance changes the value that every
            // instance writes in toJson. A missing key sets it to null for all of them.
            libVersion = json.isNull(Constants.LIB_VERSION_KEY) ? null : json.getString(Constants.LIB_VERSION_KEY);
            // A missing key gives 0, not the initial value 3.
            platform = json.isNull(Constants.PLATFORM_KEY) ? 0 : json.getInt(Constants.PLATFORM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the device information into json
     * 
     * @return JSONObject, or null on failure
     */
    public JSONObject toJson() {
        // org.json's put with a null value removes the key, so null strings such as channel and
        // packageName on a newly built instance do not appear in the output.
        JSONObject info = new JSONObject();
        try {
            info.put(Constants.SDK_VERSION_KEY, sdkVersion);
            info.put(Constants.DEVICE_MODEL_KEY, deviceModel);
            info.put(Constants.CHANNEL_ID_KEY, channelId);
            info.put(Constants.IMEI_KEY, imei);
            info.put(Constants.VERSION_NAME_KEY, versionName);
            info.put(Constants.VERSION_CODE_KEY, versionCode);
            info.put(Constants.DENSITY_DPI_KEY, densityDpi);
            info.put(Constants.SCREEN_WIDTH_KEY, screenWidth);
            info.put(Constants.SCREEN_HEIGHT_KEY, screenHeight);
            // put with a double throws JSONException for NaN or infinite values, which sends
            // control to the catch.
            info.put(Constants.LATITUDE_KEY, latitude);
            info.put(Constants.LONGITUDE_KEY, longitude);
            info.put(Constants.ADDRESS_KEY, address);
            info.put(Constants.UUID_KEY, uuid);
            info.put(Constants.APP_SIGNATURE_KEY, appSignature);
            info.put(Constants.NETWORK_TYPE_KEY, networkType);
            info.put(Constants.ROOTED_KEY, rooted);
            info.put(Constants.APP_PACKAGE_KEY, appPackage);
            info.put(Constants.PACKAGE_NAME_KEY, packageName);
            info.put(Constants.ERROR_CODE_KEY, errorCode);
            info.put(Constants.CHANNEL_KEY, channel);
            info.put(Constants.LIB_VERSION_KEY, libVersion);
            info.put(Constants.PLATFORM_KEY, platform);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null instead of a partly filled object, so callers must check
            // the result for null.
            return null;
        }
        return info;
    }

    @Override
    public String toString() {
        // Returns an empty string, so logging an instance shows none of its fields.
        return "";
    }
}
