/*
 * String constants only: the JSON field names for device and app details, a default tag, the tag
 * used for logging and the text written before an error code. Nothing here computes a value.
 */
package com.nordetix.mirroreffect.view.main.util;

/**
 * Keys and defaults shared by the JSON models. Each key is distinct, so toJson keeps every field.
 */
public class Constants {
    /**
     * Every key is a plain literal, so changing one renames that field in the JSON output, and
     * giving two keys the same literal would make one field overwrite the other.
     */
    public static final String SDK_VERSION_KEY = "sdk_version";
    public static final String DEVICE_MODEL_KEY = "device_model";
    public static final String CHANNEL_ID_KEY = "channel_id";
    public static final String IMEI_KEY = "imei";
    public static final String VERSION_NAME_KEY = "version_name";
    public static final String VERSION_CODE_KEY = "version_code";
    public static final String DENSITY_DPI_KEY = "density_dpi";
    public static final String SCREEN_WIDTH_KEY = "screen_width";
    public static final String SCREEN_HEIGHT_KEY = "screen_height";
    public static final String LATITUDE_KEY = "latitude";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String ADDRESS_KEY = "address";
    public static final String UUID_KEY = "uuid";
    public static final String APP_SIGNATURE_KEY = "app_signature";
    public static final String NETWORK_TYPE_KEY = "network_type";
    public static final String ROOTED_KEY = "rooted";
    public static final String APP_PACKAGE_KEY = "app_package";
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String ERROR_CODE_KEY = "error_code";
    /**
     * Distinct from CHANNEL_ID_KEY ("channel_id"); the two keys name separate fields.
     */
    public static final String CHANNEL_KEY = "channel";
    public static final String LIB_VERSION_KEY = "lib_version";
    public static final String PLATFORM_KEY = "platform";
    public static final String TARGET_KEY = "target";
    public static final String REMARK_KEY = "remark";

    /**
     * The same literal as DEFAULT_CHANNEL in the DeviceInfo AppUtils, "default".
     */
    public static final String DEFAULT_TAG = "default";
    /**
     * Stands for a device whose UUID could not be kept
     */
    public static final String DEFAULT_UUID = "00000000-0000-0000-0000-000000000000";
    public static final String LOG_TAG = "DeviceInfo";
    /**
     * Put before an error code in the log
     */
    public static final String ERROR_MESSAGE = "error code: ";
}
