package com.cocos.analytics;

import android.content.Context;

/**
 * The library's entry point: keeps the app's Context, which the event store and the upload read.
 */
public final class CAAgent {
    private static final CAAgent instance = new CAAgent();
    private static boolean inited = false;
    private Context context = null;

    public static CAAgent sharedInstance() {return instance;}
    public Context getContext() {return context;}
    public static boolean isInited() {return inited;}

    /**
     * Calling this again replaces the context. The inited flag stays true and nothing shown clears
     * it.
     */
    public static void init(final Context context) {
        instance.context = context;
        inited = true;
    }
}
