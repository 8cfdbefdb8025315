package com.cocos.analytics.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.CustomEvent;
import com.cocos.analytics.event.InitEvent;
import com.cocos.analytics.util.HttpUploader;

import java.util.List;

import logstorage.LogStorageServer;
import openssl.AndroidOpenSSLProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In a JVM of its own, so that no rows are left from the failure cases. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Test
    public void addedEventsReachTheServerOldestFirstAndTheirRowsAreDeleted() throws Exception {
        LogStorageServer server = new LogStorageServer();
        AndroidOpenSSLProvider.install();
        HttpUploader.setServerUrl(server.url());
        Application app = RuntimeEnvironment.getApplication();
        CAAgent.init(app);
        EventManager manager = new EventManager();
        manager.addEvent(new InitEvent(app));
        manager.addEvent(new CustomEvent(app, "level_up", new JSONObject().put("level", 2)));
        // Polls every 100 ms until both requests have arrived and no rows remain, giving up after
        // 150 × 100 ms = 15 s; on timeout the asserts below report what was missing.
        for (int i = 0; i < 150 && (server.received().size() < 2 || EventDatabase.queryRecordsCount() > 0); i++) {
            Thread.sleep(100);
        }
        // received() returns a copy of the list, so it can still be read after the server is
        // stopped.
        server.stop();

        List<String> received = server.received();
        assertEquals(2, received.size());
        JSONObject first = new JSONObject(received.get(0));
        JSONObject second = new JSONObject(received.get(1));
        assertEquals("init", first.getString("eventID"));
        assertEquals(2, second.getInt("level"));
        // Each event carries the msgID of the one added before it, which proves the server got
        // them oldest first.
        assertEquals(first.getString("msgID"), second.getString("lastMsgID"));
        // The rows must be deleted after a successful upload.
        assertEquals(0, EventDatabase.queryRecordsCount());
    }
}
