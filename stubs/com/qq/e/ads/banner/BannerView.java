/*
 * Stand-in for the GDT ad SDK (no ad network here): a banner that shows a plain strip with the
 * word "AD" and a close control at its top right. Its load answers later on the main thread, as a
 * network would, and then loads again every setRefresh seconds.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View close;
    private BannerADListener listener;
    private int refreshSeconds;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        addView(label("AD", Color.rgb(33, 66, 140), 40), new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        close = label("close", Color.rgb(190, 30, 30), 4);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
    }

    private TextView label(String text, int color, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void setShowClose(boolean show) {
        close.setVisibility(show ? VISIBLE : GONE);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public void loadAD() {
        // A new load replaces the one the refresh had planned.
        handler.removeCallbacksAndMessages(null);
        handler.post(() -> {
            listener.onADReceiv();
            if (refreshSeconds > 0) {
                handler.postDelayed(this::loadAD, refreshSeconds * 1000L);
            }
        });
    }
}
