package com.cocos.analytics.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cocos.analytics.util.AppInfo;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
    @Test
    public void initEventHasCommonAndInitFieldsAndChainsMessageIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.setAppId("app-1");
        // Built first so that the init event has a previous message to chain to through lastMsgID.
        JSONObject before = new CustomEvent(app, "before", null).buildJson();
        JSONObject json = new InitEvent(app).buildJson();

        assertEquals("com.cocos.analytics", json.getString("packageName"));
        assertEquals("app-1", json.getString("appID"));
        assertEquals("android", json.getString("platform"));
        assertEquals("init", json.getString("eventID"));
        assertEquals("successed", json.getString("eventTag"));
        assertTrue(json.has("location"));
        // A msgID is exactly 32 lowercase hex digits.
        assertTrue(json.getString("msgID").matches("[0-9a-f]{32}"));
        // lastMsgID must equal the msgID of the event built just before it.
        assertEquals(before.getString("msgID"), json.getString("lastMsgID"));
    }

    @Test
    public void customEventAddsEveryParamAndNullParamsGiveTheCommonFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject json = new CustomEvent(app, "level_up", new JSONObject().put("level", 5).put("boss", "dragon")).buildJson();
        assertEquals(5, json.getInt("level"));
        assertEquals("dragon", json.getString("boss"));
        assertEquals("com.cocos.analytics", json.getString("packageName"));

        // With null params a custom event has exactly the common keys, no more and no fewer. Only
        // the key sets are compared, not their values.
        assertEquals(keys(BaseEvent.buildCommonInfo()), keys(new CustomEvent(app, "plain", null).buildJson()));
    }

    private static Set<String> keys(JSONObject json) {
        Set<String> keys = new HashSet<>();
        json.keys().forEachRemaining(keys::add);
        return keys;
    }
}
