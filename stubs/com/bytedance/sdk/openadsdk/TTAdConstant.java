/*
 * Stand-in for the TT (CSJ) ad SDK class of this name: only the members this app calls. Loads
 * answer on the main looper with a plain placeholder ad, or "no ad" while TTAdSdk.noFill is set.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int INTERACTION_TYPE_BROWSER = 2;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
