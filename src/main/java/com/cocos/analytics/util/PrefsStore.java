/*
 * Wraps one private SharedPreferences file, "cocos_analytics_shared", with an editor created once
 * per instance. Each put commits synchronously, so the value is stored before the call returns,
 * and each get reads straight from the preferences.
 */
package com.cocos.analytics.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor editor = null;

    public PrefsStore(final Context context) {
        this.prefs = context.getSharedPreferences("cocos_analytics_shared", Context.MODE_PRIVATE);
        this.editor = prefs.edit();
    }

    public final void putLong(final String key, final long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public final void putString(final String key, final String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public final long getLong(final String key, final long defaultValue) {
        return this.prefs.getLong(key, defaultValue);
    }
    public final String getString(final String key, final String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }
}
