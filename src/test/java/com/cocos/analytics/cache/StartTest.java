package com.cocos.analytics.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.cocos.analytics.CAAgent;
import com.cocos.analytics.event.CustomEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** In a JVM of its own: the library starts uninited. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Relies on its own JVM, because CAAgent's inited flag is static and is never reset.
     */
    @Test
    public void eventAddedBeforeInitWaitsAndIsStoredInTheFileAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // offline, so the stored row is not uploaded
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EventManager manager = new EventManager();
        manager.addEvent(new CustomEvent(app, "early", new JSONObject().put("level", 3)));
        Thread.sleep(300);
        assertFalse(CAAgent.isInited());
        // Before init the store cannot open, so the event stays in memory.
        assertFalse(EventDatabase.open());
        // The warning goes to the log under the library's tag.
        assertTrue(ShadowLog.getLogsForTag("CocosAnalytics").stream().anyMatch(l -> l.msg.contains("Please init sdk first!")));

        CAAgent.init(app);
        assertTrue(CAAgent.isInited());
        assertSame(app, CAAgent.sharedInstance().getContext());
        // Polls up to 10 s for the held event to be written once init has run.
        for (int i = 0; i < 100 && EventDatabase.queryRecordsCount() == 0; i++) {
            Thread.sleep(100);
        }

        // read the file through a connection of its own, as a later process would
        File file = new File(app.getFilesDir(), "cocos_analytics.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT value FROM event_table", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The value blob holds the event's params as UTF-8 JSON.
        assertEquals(3, new JSONObject(new String(cursor.getBlob(0), StandardCharsets.UTF_8)).getInt("level"));
        cursor.close();
        db.close();
    }
}
