/*
 * Keeps process-wide app and user attributes in static string fields, each with a plain getter and
 * setter, and resolves device facts from Android system services on demand. resolveDeviceId falls
 * back from the telephony device id to the ANDROID_ID setting and then to resolveMacAddress.
 * resolveMacAddress calls resolveIpAddress to find the interface whose hardware address it
 * formats. getVersionCode caches the package version code after the first successful lookup.
 * generateSessionId hashes seeds plus a per-process counter into the stored session id. All state
 * is static, so a value set by one caller is seen by every later reader in the process.
 */
package com.cocos.analytics.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * this class provides methods to resolve information of app environment
 */
public final class AppInfo {
    /**
     * Stays empty until setIpAddress is called; resolveIpAddress returns its result without
     * storing it here.
     */
    private static String ipAddress = "";
    private static String channel = "";
    public static String getChannel() {return channel;}
    public static String getAppPackageName(final Context context) {return context.getPackageName();}
    public static void setChannel(String value) {channel = value;}
    private static String appId = "";
    public static String getAppId() {return appId;}
    public static void setAppId(String value) {appId = value;}
    private static String userId = "";
    public static String getUserId() {return userId;}
    public static void setUserId(String value) {userId = value;}
    private static String engine = "";
    public static String getEngine() {return engine;}
    public static void setEngine(String value) {engine = value;}
    private static String idfaId = "";
    public static String getIdfaId() {return idfaId;}
    public static void setIdfaId(String value) {idfaId = value;}
    private static String callNumber = "";
    public static String getCallNumber() {return callNumber;}
    public static void setCallNumber(String value) {callNumber = value;}
    private static String store = "";
    public static String getStore() {return store;}
    public static void setStore(String value) {store = value;}
    private static String age = "";
    public static String getAge() {return age;}
    public static void setAge(String value) {age = value;}
    private static String sex = "";
    public static String getSex() {return sex;}
    public static void setSex(String value) {sex = value;}
    private static String sdkVersion = "";
    public static String getSdkVersion() {return sdkVersion;}
    public static String getPlatform() {return "";}
    /**
     * Picks an address by active network type. Mobile scans interfaces for the first non-loopback
     * IPv4 address, Wi-Fi decodes the WifiManager integer, and Ethernet delegates to
     * resolveLocalIpv4. Returns null when there is no connected active network, for any other
     * network type, or when the mobile scan finds nothing or throws.
     */
    private static String resolveIpAddress(final Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }

        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            try {
                final Enumeration<NetworkInterface> intfEnums = NetworkInterface.getNetworkInterfaces();
                while (intfEnums.hasMoreElements()) {
                    // Interfaces and addresses are visited in enumeration order, so the first
                    // match wins even when several interfaces carry IPv4 addresses.
                    for (Enumeration<InetAddress> addrEnums = intfEnums.nextElement().getInetAddresses(); addrEnums.hasMoreElements();) {
                        InetAddress enumIpAddr = addrEnums.nextElement();
                        if (!enumIpAddr.isLoopbackAddress() && enumIpAddr instanceof Inet4Address) {
                            return enumIpAddr.getHostAddress();
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            final WifiManager wim = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final int rawIp = wim.getConnectionInfo().getIpAddress();
            // The unsigned >>> on the top byte keeps it in 0 to 255 even when the int is negative.
            return (rawIp & 0xFF) + "." +
                    ((rawIp >> 8) & 0xFF) + "." +
                    ((rawIp >> 16) & 0xFF) + "." +
                    (rawIp >>> 24);
        } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return resolveLocalIpv4();
        }

        return null;
    }
    public static String getIpAddress2() {return ipAddress;}
    public static void setIpAddress(String value) {ipAddress = value;}
    private static String deviceId = "";
    public static String getDeviceId2() {return deviceId;}
    private static String subscriberId = "";
    public static String getSubscriberId2() {return subscriberId;}
    /**
     * Returns "" without READ_PHONE_STATE; otherwise it returns the telephony value, which may
     * itself be null.
     */
    public static String resolveSubscriberId(final Context context) {
        if (!NetworkUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }
    /**
     * Tries three sources in order and returns the first non-empty one. The first is the telephony
     * device id, read only with READ_PHONE_STATE. The second is ANDROID_ID, and the last is the
     * MAC string, which may be "".
     */
    public static String resolveDeviceId(final Context context) {
        String devId = "";
        if (NetworkUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            devId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }

        if (devId != null && devId.length() > 0) {
            return devId;
        }

        // Reached when the permission is missing or the telephony id is null or empty.
        devId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (devId != null && devId.length() > 0) {
            return devId;
        }

        return resolveMacAddress(context);
    }
    public static void setDeviceId(String value) {deviceId = value;}
    public static void setSubscriberId(String value) {subscriberId = value;}
    /**
     * Resolves the current IP, looks up the interface bound to it and formats its hardware address
     * as upper-case hex pairs joined by colons, so bytes 0x0A and 0x1B give "0A:1B". Any
     * exception, including finding no matching interface, is printed and leaves the result as "".
     */
    public static String resolveMacAddress(final Context context){
        String strMacAddr = "";
        try{
            StringBuilder buf = new StringBuilder();
            final byte[] addr = NetworkInterface.getByInetAddress(InetAddress.getByName(resolveIpAddress(context)))
                    .getHardwareAddress();
            if (null == addr) {
                return "";
            }
            for (byte b : addr) {
                // "%02X" pads each byte to two digits, so 0x05 becomes "05:".
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                // Drops the trailing colon left by the loop; skipped when the address array is
                // empty.
                buf.deleteCharAt(buf.length() - 1);
            }
            strMacAddr = buf.toString();
        }catch(Exception ce){
            ce.printStackTrace();
        }
        return strMacAddr;
    }
    public static String getMacAddress(){return macAddress;}
    public static void setMacAddress(String value){macAddress = value;}
    private static String macAddress = "";
    /**
     * -1 marks "not yet read". Callers also get -1 back when the lookup fails, and a failed lookup
     * is retried on the next call.
     */
    private static int appVersionCode = -1;
    /**
     * A null context returns -1 without touching the cache.
     */
    public static int getVersionCode(final Context context) {
        if (context == null) {
            Logger.verbose("context is null");
            return -1;
        }
        if (appVersionCode == -1) {
            try {
                appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return appVersionCode;
    }
    public static void setUnused(String conf){}
    public static void setSdkVersion(String s){sdkVersion = s;}
    private static String osVersion = "";
    public static String getOsVersion() {
        return osVersion;
    }
    public static void setOsVersion(String value) {osVersion = value;}

    private static String sessionId = "";
    public static String getSessionId() {return sessionId;}
    private static long sequence = 0x00;
    /**
     * Concatenates both DeviceInfo session seeds, a random double and the current sequence, then
     * MD5-hashes the string into 32 lowercase hex characters. The result replaces the stored
     * sessionId.
     */
    public static String generateSessionId(final Context context) {
        // the sequence counter keeps ids distinct within one process
        sessionId = NetworkUtil.md5(DeviceInfo.getSessionSeed(context) + DeviceInfo.getSessionSeed() + Math.random() +
                String.valueOf(AppInfo.sequence));
        // Incremented after hashing, so the first id uses 0, the next 1, and so on.
        ++AppInfo.sequence;

        return sessionId;
    }

    private static String resolveLocalIpv4() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                final NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    final InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }

        return "0.0.0.0";
    }
}
