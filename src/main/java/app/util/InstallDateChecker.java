package app.util;

import java.util.Calendar;

/**
 * Tells whether the app was installed on a given day. The store records the install date, as
 * "year-month-day" with a zero-based month, the first time it is asked.
 */
public class InstallDateChecker {

    public static boolean matchesInstallDate(AppPreferences prefs, int year, int month, int day) {
        String installed = prefs.getInstallDate();
        if (installed.isEmpty()) {
            Calendar today = Calendar.getInstance();
            installed = today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-"
                    + today.get(Calendar.DAY_OF_MONTH);
            prefs.setInstallDate(installed);
        }
        return installed.equals(year + "-" + month + "-" + day);
    }
}
