package adhelper;

import com.bytedance.sdk.openadsdk.TTAdManager;

import ads.TtSdkHolder;

/**
 * The timer screen's name for ads.TtSdkHolder: both hand out the one TT manager.
 */
public class AdManagerHolder {

    public static TTAdManager get() {
        return TtSdkHolder.getInstance();
    }
}
