/*
 * Stand-in for the GDT ad SDK class of this name: only the members this app calls. Loads answer
 * on the main looper with a plain placeholder ad, or "no ad" while GDTAdSdk.noFill is set.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import standin.Placeholder;

/** The banner view: it shows the placeholder inside itself once loaded. */
public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.MAIN.post(() -> {
            if (destroyed) {
                return;
            }
            if (GDTAdSdk.noFill) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            removeAllViews();
            int height = Math.round(60 * getResources().getDisplayMetrics().density);
            addView(Placeholder.view(getContext()), new LayoutParams(LayoutParams.MATCH_PARENT, height));
            listener.onADReceive();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
