package ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the one TT ad manager of the process. adhelper.AdManagerHolder hands out the same one.
 */
public class TtSdkHolder {

    private static TTAdManager manager;

    /**
     * Called by the splash screen once consent is given. The TT stand-in needs no context.
     */
    public static void init(Context context) {
        getInstance();
    }

    /**
     * The manager, taken on first use, so that it also serves a screen opened without the splash.
     */
    public static TTAdManager getInstance() {
        if (manager == null) {
            manager = TTAdSdk.getAdManager();
        }
        return manager;
    }
}
