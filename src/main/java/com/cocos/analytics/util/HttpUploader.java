/*
 * Sends one log string to the configured server as a URL-encoded query string on an HTTPS GET,
 * using a TLS context from the AndroidOpenSSL provider. On a 200 reply the body is read and
 * discarded, and the call returns a fresh NetworkUtil. Any other status or any exception is logged
 * and yields null.
 */
package com.cocos.analytics.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class HttpUploader {
    /**
     * setServerUrl replaces this, and upload reads it on each call, so a change applies to the
     * next upload.
     */
    private static String serverUrl = "https://logstorage.example/log/v1";
    public static void setServerUrl(String value) {serverUrl = value;}
    public static NetworkUtil upload(final String value) {
        Logger.debug("post log: " + value);
        HttpsURLConnection conn = null;
        BufferedReader bufferedReader = null;
        try {
            // The whole value is encoded and appended after "?", so "a b" is sent as "?a+b".
            URL url = new URL(String.format("%s?%s", serverUrl, URLEncoder.encode(value, "utf-8")));
            conn = (HttpsURLConnection)url.openConnection();

            SSLContext sslContext = SSLContext.getInstance("TLS", "AndroidOpenSSL");

            // default trust managers and hostname verifier check the server certificate
            sslContext.init(null, null, null);
            conn.setSSLSocketFactory(sslContext.getSocketFactory());

            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            // Timeouts are in milliseconds: 10 s to connect and 5 s per read.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(10000);
            conn.setDoOutput(false);
            conn.connect();

            int responseCode = conn.getResponseCode();
            if (200 == responseCode) {
                bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                final StringBuilder response = new StringBuilder();
                // Lines are joined without separators; the collected text is not used afterwards.
                for(String line; null != (line = bufferedReader.readLine());) {
                    response.append(line);
                }
                bufferedReader.close();

                return new NetworkUtil();
            } else  {
                Logger.logError("response code = " + responseCode);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }
}
