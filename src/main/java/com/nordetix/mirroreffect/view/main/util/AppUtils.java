package com.nordetix.mirroreffect.view.main.util;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What DeviceInfo reads from the device. Nothing here sends anything.
 */
public class AppUtils {
    /**
     * Manifest meta-data naming the channel the app was published through
     */
    private static final String CHANNEL_META_DATA = "channel";
    /**
     * Returned when the manifest has no channel meta-data or the package lookup fails.
     */
    private static final String DEFAULT_CHANNEL = "default";
    /**
     * The code DeviceInfo does not log: the device has a connected network
     */
    public static final int NO_ERROR = 100061;
    /**
     * The only other code getErrorCode gives.
     */
    private static final int NO_NETWORK = 100062;
    /**
     * Common su locations; a file at any one of them makes isRooted true.
     */
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su" };

    /**
     * The channel meta-data of the manifest, or the default channel when it has none
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_META_DATA) != null) {
                // String.valueOf, because numeric meta-data comes back as an Integer rather than a
                // String.
                return String.valueOf(info.metaData.get(CHANNEL_META_DATA));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the default channel is returned below.
            e.printStackTrace();
        }
        return DEFAULT_CHANNEL;
    }

    /**
     * MD5 of the first signature of this package, in lower-case hex
     */
    public static String getAppSignature(Context context, PackageManager packageManager)
            throws PackageManager.NameNotFoundException {
        // A missing package passes NameNotFoundException to the caller.
        PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        try {
            // Only signatures[0] is hashed; with several signers the result is the first one's
            // hash.
            byte[] digest = MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff with %02x keeps leading zeros and makes negative bytes positive: -1
                // gives ff, 5 gives 05.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // null when MD5 is unavailable.
            return null;
        }
    }

    /**
     * Type name of the active network (e.g. WIFI, MOBILE), or null when none is active
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? null : info.getTypeName();
    }

    /**
     * Last known location from the first enabled provider that has one, or null
     */
    public static Location getLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers; their order, not the age of the
            // fix, decides which location wins.
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
        } catch (SecurityException e) {
            // Without a location permission there is no location
        }
        return null;
    }

    /**
     * Address lines of the place at this point joined by ", ", or null when the geocoder finds none
     */
    public static String getAddress(Context context, double longitude, double latitude) {
        try {
            // The geocoder takes latitude first, the reverse of this method's parameters.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude,
                    longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            StringBuilder text = new StringBuilder();
            // getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped and
            // null is returned.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i > 0) {
                    text.append(", ");
                }
                text.append(address.getAddressLine(i));
            }
            return text.length() == 0 ? null : text.toString();
        } catch (IOException e) {
            // Thrown when the geocoder service or the network is unavailable.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Whether an su binary is found on the device
     */
    public static boolean isRooted(Context context) {
        for (String path : SU_PATHS) {
            // Only existence is checked; nothing is run.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * NO_ERROR when a network is connected, NO_NETWORK otherwise
     */
    public static int getErrorCode(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // An active network that is not yet connected counts as no network.
        return info != null && info.isConnected() ? NO_ERROR : NO_NETWORK;
    }
}
