/*
 * Replacement for the TalkingData game analytics SDK (its server can't be had): it collects the
 * game's analytics and writes each record to the log under "TalkingData" in place of the upload.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TalkingDataGA {
    private static String appId;
    private static String channelId;
    private static long sessionStart;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
    }

    /** An id made once per install and kept. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("TalkingData", Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static void onResume(Activity activity) {
        sessionStart = SystemClock.elapsedRealtime();
        record("session start");
    }

    public static void onPause(Activity activity) {
        record("session end after " + (SystemClock.elapsedRealtime() - sessionStart) + " ms");
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, new HashMap<String, Object>());
    }

    public static void onEvent(String eventId, Map<String, Object> params) {
        record("event " + eventId + " " + params);
    }

    static void record(String record) {
        Log.i("TalkingData", appId + "/" + channelId + " " + record);
    }
}
