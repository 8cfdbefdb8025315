package com.cocos.analytics.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Reads the device's own fields for the common part of every event.
 */
public final class DeviceInfo {
    /**
     * Returns "" without READ_PHONE_STATE, as AppInfo does.
     */
    public static String getImei(final Context context) {
        if (!NetworkUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        // Passes the TelephonyManager value through, which may be null.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }
    public static String getAndroidId(final Context context) {
        // May return null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    public static String getOsVersion() {return Build.VERSION.RELEASE;}
    public static String getModel() {return Build.MODEL;}
    public static String getManufacturer() {return Build.MANUFACTURER;}
    /**
     * A language code such as "en", taken from the process default locale rather than the
     * Context's.
     */
    public static String getLanguage() {return Locale.getDefault().getLanguage();}
    /**
     * Returns the type name of the active network, such as "WIFI" or "MOBILE", or "" when there is none.
     */
    public static String getNetwork(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
    /**
     * The display size in pixels, e.g. "1080x1920".
     */
    public static String getResolution(final Context context) {
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The sizes follow the current orientation, so the same screen rotated gives "1920x1080".
        return dm.widthPixels + "x" + dm.heightPixels;
    }
    /**
     * The country of the Context's locale, e.g. "US".
     */
    public static String getLocation(final Context context) {
        // Configuration.getLocales exists from API level 24, and get(0) is the primary locale. A
        // locale with only a language gives "".
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }
    /**
     * A per-device seed, combined in generateSessionId with the time-based seed below.
     */
    public static String getSessionSeed(final Context context) {return getAndroidId(context);}
    public static String getSessionSeed() {return String.valueOf(System.currentTimeMillis());}
}
