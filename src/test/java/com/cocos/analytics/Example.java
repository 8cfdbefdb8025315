package com.cocos.analytics;

import android.content.Context;

import com.cocos.analytics.cache.EventManager;
import com.cocos.analytics.event.CustomEvent;
import com.cocos.analytics.event.InitEvent;
import com.cocos.analytics.util.AppInfo;
import com.cocos.analytics.util.HttpUploader;
import com.cocos.analytics.util.NetworkUtil;

import logstorage.LogStorageServer;
import openssl.AndroidOpenSSLProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library run as an app runs it: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // The host's part: the log storage stand-in, and the TLS provider that Android has.
        LogStorageServer server = new LogStorageServer();
        // Must come before any upload, since HttpUploader asks for the "AndroidOpenSSL" provider
        // and returns null without it.
        AndroidOpenSSLProvider.install();
        // Sends uploads to the local server so received() can show them.
        HttpUploader.setServerUrl(server.url());

        // The app's part.
        Context context = RuntimeEnvironment.getApplication();
        // Init comes before addEvent, so the events are stored rather than held in memory.
        CAAgent.init(context);
        AppInfo.setAppId("example-app");
        AppInfo.setChannel("example-channel");
        EventManager manager = new EventManager();
        manager.resume();
        // Play time counts only after both resume and setPlaying(true).
        manager.setPlaying(true);
        manager.addEvent(new InitEvent(context));
        JSONObject params = new JSONObject().put("level", 2).put("score", 1500);
        manager.addEvent(new CustomEvent(context, "level_up", params));
        Thread.sleep(2000);
        // After the first 2 s, this polls up to another 8 s for both events to arrive.
        for (int i = 0; i < 80 && server.received().size() < 2; i++) {
            Thread.sleep(100);
        }
        // Saved just now, so the check printed below reports false: the gap is under an hour.
        NetworkUtil.saveSessionTime(context);
        manager.pause();
        manager.destroy();

        for (String event : server.received()) {
            System.out.println("received: " + event);
        }
        System.out.println("play time: " + EventManager.getPlayTime() + " s");
        System.out.println("session expired: " + NetworkUtil.isSessionExpired(context));
        server.stop();
    }
}
