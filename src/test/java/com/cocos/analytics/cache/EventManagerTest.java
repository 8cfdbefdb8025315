package com.cocos.analytics.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cocos.analytics.CAAgent;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {
    @Before
    public void initOffline() {
        Application app = RuntimeEnvironment.getApplication();
        // Offline, so no upload runs and removes rows while the tests count.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CAAgent.init(app);
    }

    @Test
    public void playTimeCountsOnlyWhileResumedAndPlayingAndIsSavedByDestroy() throws Exception {
        EventManager manager = new EventManager();
        manager.resume();
        Thread.sleep(1500);
        // Resumed but not playing, so no second is counted.
        assertEquals(0L, manager.playTime);

        manager.setPlaying(true);
        Thread.sleep(2500);
        manager.pause();
        // Gives a tick that is already running time to finish before the count is read.
        Thread.sleep(300);
        long counted = manager.playTime;
        assertTrue(counted >= 1);
        Thread.sleep(1500);
        // After pause the count must not move.
        assertEquals(counted, manager.playTime);

        manager.destroy();
        // Stops the scheduler so nothing changes the value that destroy saved.
        manager.scheduler.shutdownNow();
        assertEquals(counted, EventManager.getPlayTime());
    }

    @Test
    public void storeStaysNearThousandRows() {
        EventDatabase.open();
        for (int i = 0; i < 1005; i++) {
            EventDatabase.insertEvent("userEvent", "{}".getBytes(StandardCharsets.UTF_8));
        }
        int count = EventDatabase.queryRecordsCount();
        // The store keeps about 1000 rows, and this allows one row over.
        assertTrue("count " + count, count >= 1000 && count <= 1001);
    }
}
