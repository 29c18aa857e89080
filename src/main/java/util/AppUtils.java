package util;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.widget.EditText;

import app.util.AppPreferences;

public class AppUtils {

    private static final String TAG = "trainingtimer";
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime = -FAST_CLICK_MS;

    public static void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * True when this tap follows the previous one within FAST_CLICK_MS on the uptime clock.
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        boolean fast = now >= lastClickTime && now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    /**
     * The field's whole seconds as negative milliseconds, the form the preference store keeps
     * durations in. An empty field reads as 0.
     */
    public static long readTime(EditText field) {
        String s = field.getText().toString().trim();
        if (s.isEmpty()) {
            return 0L;
        }
        return Long.parseLong(s) * -1000L;
    }

    /**
     * Not on the first launch: SportsTimerActivity raises the count from 0 only after asking.
     */
    public static boolean shouldShowInterstitial(AppPreferences settings) {
        return settings.getCount() > 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
