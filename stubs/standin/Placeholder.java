/*
 * Stand-in, not the ad SDKs' code: the plain placeholder ad that both ad SDK stand-ins
 * (com.bytedance.sdk.openadsdk and com.qq.e) show, and the main-looper handler they answer on.
 */
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class Placeholder {

    /** Loads answer asynchronously on the main looper, as the real SDKs call back. */
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static TextView view(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF546E7A);
        return view;
    }
}
