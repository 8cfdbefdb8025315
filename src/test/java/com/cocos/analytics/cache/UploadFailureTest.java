package com.cocos.analytics.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.util.HttpUploader;

import java.nio.charset.StandardCharsets;

import logstorage.LogStorageServer;
import openssl.AndroidOpenSSLProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UploadFailureTest {
    @Test
    public void failedSendKeepsTheRowAndOfflineSendsNothingAndTrimsTheStoreTo100() throws Exception {
        LogStorageServer server = new LogStorageServer();
        AndroidOpenSSLProvider.install();
        HttpUploader.setServerUrl(server.url());
        Application app = RuntimeEnvironment.getApplication();
        CAAgent.init(app);
        EventDatabase.open();

        // With the server stopped the send fails, and the row must survive.
        server.stop();
        EventDatabase.insertEvent("userEvent", "{\"eventID\":\"kept\"}".getBytes(StandardCharsets.UTF_8));
        // Runs the upload step directly, with no manager attached.
        new UploadTask(null).run();
        assertEquals(1, EventDatabase.queryRecordsCount());

        server = new LogStorageServer();
        HttpUploader.setServerUrl(server.url());
        // Offline from here on, so nothing reaches the new server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int i = 0; i < 150; i++) {
            EventDatabase.insertEvent("userEvent", "{}".getBytes(StandardCharsets.UTF_8));
        }
        new UploadTask(null).run();
        // An offline run trims the store from 151 rows down to 100, and sends none of them.
        assertEquals(100, EventDatabase.queryRecordsCount());
        assertTrue(server.received().isEmpty());
        server.stop();
    }
}
