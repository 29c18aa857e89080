package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class AppInfoUtils {

    /**
     * Facts about an installed package: "storage" is the path of its installed package file, and
     * "icon" its icon when withIcon is set.
     */
    public static HashMap<String, Object> getAppInfo(Context context, String packageName, boolean withIcon) {
        HashMap<String, Object> info = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            info.put("storage", app.sourceDir);
            if (withIcon) {
                info.put("icon", app.loadIcon(pm));
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppUtils.log("getAppInfo: " + e);
        }
        return info;
    }
}
