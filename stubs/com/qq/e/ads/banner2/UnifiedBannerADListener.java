/*
 * Stand-in for the GDT ad SDK class of this name: only the members this app calls. Loads answer
 * on the main looper with a plain placeholder ad, or "no ad" while GDTAdSdk.noFill is set.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();
}
