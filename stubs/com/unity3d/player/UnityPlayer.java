/*
 * Stand-in for the Unity engine's player: an empty view where the game would draw, and
 * UnitySendMessage, which writes each message the game would receive to the log under "Unity".
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unlike Unity's UnitySendMessage, which delivers the message to that object's method in the
     * game, this stub only logs it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
