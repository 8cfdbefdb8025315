package com.cocos.analytics.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void sessionExpiresMoreThanAnHourAfterItWasSaved() {
        Application app = RuntimeEnvironment.getApplication();
        // A session that was never saved counts as not expired.
        assertFalse(NetworkUtil.isSessionExpired(app));
        NetworkUtil.saveSessionTime(app);
        assertFalse(NetworkUtil.isSessionExpired(app));
        // session_save_time is stored in seconds. Setting it 3601 s back puts it one second past
        // the hour.
        new PrefsStore(app).putLong("session_save_time", System.currentTimeMillis() / 1000L - 3601);
        assertTrue(NetworkUtil.isSessionExpired(app));
    }

    @Test
    public void disabledLoggingSilencesInfoButNotErrors() {
        Logger.setEnabled(false);
        Logger.logInfo("quiet");
        Logger.logError("loud");
        Logger.setEnabled(true);
        Logger.logInfo("heard");
        // Disabling logging drops info messages but still logs errors. Re-enabling it brings info
        // messages back.
        assertFalse(logged("quiet"));
        assertTrue(logged("loud"));
        assertTrue(logged("heard"));
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag(NetworkUtil.LOG_TAG).stream().anyMatch(l -> l.msg.contains(text));
    }
}
