/*
 * Stand-in for the GDT ad SDK (no ad network here): an interstitial whose load
 * answers later on the main thread, as a network would, and whose show opens, exposes and closes it.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(InterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> listener.onADReceive());
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void show() {
        listener.onADOpened();
        listener.onADExposure();
        listener.onADClosed();
    }
}
