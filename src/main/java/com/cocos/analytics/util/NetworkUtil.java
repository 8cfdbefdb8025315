/*
 * Groups helpers for permission checks, MD5 and SHA-1 hex digests, session expiry tracking and
 * network availability; instances also serve as the result object from HttpUploader.upload.
 * Session timing is persisted through PrefsStore under "session_save_time" in seconds.
 * saveSessionTime writes the current time and isSessionExpired compares against it, so expiry can
 * only be reported after a save.
 */
package com.cocos.analytics.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NetworkUtil {
    static final String LOG_TAG = "CocosAnalytics";
    private int counter = 0;
    public NetworkUtil(){counter = 0;}
    /**
     * Returns false for a null context or an empty name; otherwise it asks PackageManager whether
     * this package holds the permission.
     */
    static boolean hasPermission(final Context context, final String permissionName) {
        if (context == null || permissionName.equals("")) {
            Logger.verbose("Incorrect permission");
            return false;
        }

        final PackageManager pm = context.getPackageManager();
        return (pm.checkPermission(permissionName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }
    public static String md5(final String s) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which on Android is UTF-8.
            digest.update(s.getBytes());
            final byte[] r = digest.digest();
            final StringBuilder hex = new StringBuilder();

            for (byte b : r) {
                // Masks each byte to 0..255 and pads values below 0x10, so 0x0F becomes "0f" and
                // every byte takes two characters, 32 in all.
                final int value = b & 0xFF;
                if (value < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(value));
            }

            return hex.toString();
        } catch (Exception e) {
            Logger.logException(e);
        }

        return "";
    }
    /**
     * Both always return true whatever the upload did.
     */
    public boolean isSuccess() {return true;}
    public boolean shouldRetry() {return true;}
    static String sha1(final String s) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(s.getBytes());
            final byte messageDigest[] = digest.digest();
            final StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; ++i) {
                final String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Same padding as md5: a single hex digit gets a leading 0, giving 40 characters
                // for the 20-byte digest.
                if (h.length() < 2)
                    hexString.append(0);
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        // Reached only when SHA-1 is unavailable.
        return "";
    }
    public static boolean isSessionExpired(final Context context) {
        // Time is in seconds, matching saveSessionTime. Expiry needs more than 3600 seconds, so a
        // save at 1000 checked at 4601 is expired, while a check at 4600 is not.
        final long currTime = System.currentTimeMillis() / 1000L;
        // A missing "session_save_time" reads as 0, which never counts as expired.
        final long startTime = new PrefsStore(context).getLong("session_save_time", 0L);
        // expired when paused for more than one hour
        return 0 == startTime ? false : (currTime - startTime) > 1 * 60 * 60;
    }
    public static void saveSessionTime(final Context context) {
        new PrefsStore(context).putLong("session_save_time", System.currentTimeMillis() / 1000L);
    }
    /**
     * Checks in order the context, the INTERNET permission, the ConnectivityManager,
     * ACCESS_NETWORK_STATE and then the active network; the first failing check returns false. It
     * tests isAvailable rather than isConnected, so an available network that is not yet connected
     * passes.
     */
    public static boolean isNetworkAvailable(final Context context) {
        if (context == null) {
            Logger.logError("context is null");
            return false;
        }
        if (!NetworkUtil.hasPermission(context, Manifest.permission.INTERNET)) {
            Logger.logError("android.permission.INTERNET permission should be added into AndroidManifest.xml.");
            return false;
        }
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (!NetworkUtil.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            Logger.logError("android.permission.ACCESS_NETWORK_STATE permission should be added into AndroidManifest.xml.");
            return false;
        }
        final NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isAvailable()) {
            Logger.verbose("Network is not available.");
            return false;
        }
        return true;
    }
}
