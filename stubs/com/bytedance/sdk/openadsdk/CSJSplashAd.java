/*
 * Stand-in for the TT (CSJ) ad SDK class of this name: only the members this app calls. Loads
 * answer on the main looper with a plain placeholder ad, or "no ad" while TTAdSdk.noFill is set.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.ViewGroup;

import standin.Placeholder;

/** Once shown, the placeholder reports itself shown and closes by itself after three seconds. */
public class CSJSplashAd {

    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 3;

    private final Context context;
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(Placeholder.view(context),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Placeholder.MAIN.post(() -> {
            if (listener != null) {
                listener.onSplashAdShow(this);
            }
        });
        Placeholder.MAIN.postDelayed(() -> {
            if (listener != null) {
                listener.onSplashAdClose(this, CLOSE_TYPE_COUNT_DOWN_OVER);
            }
        }, 3000);
    }
}
