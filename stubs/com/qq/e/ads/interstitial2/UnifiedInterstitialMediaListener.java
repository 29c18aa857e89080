/*
 * Stand-in for the GDT ad SDK class of this name: only the members this app calls. Loads answer
 * on the main looper with a plain placeholder ad, or "no ad" while GDTAdSdk.noFill is set.
 */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError error);

    void onVideoPageOpen();

    void onVideoPageClose();
}
