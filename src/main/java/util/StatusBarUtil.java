/*
 * Sets an activity's status-bar colour from a colour resource id.
 */
package util;

import android.app.Activity;

public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
