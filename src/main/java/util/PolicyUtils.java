package util;

import android.app.Activity;
import android.content.Intent;

import com.cytemex.trainingtimer.PolicyActivity;

public class PolicyUtils {

    public static void showPrivacyPolicy(Activity activity) {
        activity.startActivity(new Intent(activity, PolicyActivity.class));
    }

    /**
     * A repeated tap within a short time is blocked.
     */
    public static boolean isClickBlocked() {
        return AppUtils.isFastClick();
    }
}
