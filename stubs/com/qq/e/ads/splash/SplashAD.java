/*
 * Stand-in for the GDT ad SDK class of this name: only the members this app calls. Loads answer
 * on the main looper with a plain placeholder ad, or "no ad" while GDTAdSdk.noFill is set.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import standin.Placeholder;

/** Once shown, the placeholder is presented and dismissed by itself after three seconds. */
public class SplashAD {

    public static final int NO_AD = 5004;

    private final Context context;
    private final SplashADListener listener;
    private final int fetchDelay;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAdOnly() {
        Placeholder.MAIN.postDelayed(() -> {
            if (GDTAdSdk.noFill) {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            } else {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            }
        }, fetchDelay);
    }

    public void showAd(ViewGroup container) {
        container.removeAllViews();
        container.addView(Placeholder.view(context),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Placeholder.MAIN.post(() -> {
            listener.onADPresent();
            listener.onADExposure();
        });
        Placeholder.MAIN.postDelayed(listener::onADDismissed, 3000);
    }
}
