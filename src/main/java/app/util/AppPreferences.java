/*
 * Wraps one private SharedPreferences store with typed getter and setter pairs, one pair per key.
 * Each getter picks its own default: durations fall back to -10000 or -30000 (10 s or 30 s), ints
 * to 0 and most flags to false.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in one named SharedPreferences store ("sportstimer" everywhere). Durations
 * are kept as negative milliseconds, as SportsTimerActivity reads them back with / -1000L.
 */
public class AppPreferences {

    /**
     * Obtained once per instance; instances built with the same name share one underlying store,
     * so a write through one instance is seen by reads through another.
     */
    private final SharedPreferences prefs;

    public AppPreferences(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    /**
     * Each put makes and applies its own edit, which is written to disk in the background but
     * visible to later reads at once; two setters called in a row make two separate edits.
     */
    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Ints have no per-key default, so an unset key reads as 0. For example, getVoice() then gives
     * 0, all sounds off in TimerController, and getStream() gives 0, the music stream.
     */
    private int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Divided by -1000 these defaults come back as whole seconds: -10000 is 10 s and -30000 is 30
     * s.
     */
    public long getDelayTime() { return getLong("delay_time", -10000L); }
    public void setDelayTime(long time) { putLong("delay_time", time); }
    public long getWork1Time() { return getLong("work1_time", -30000L); }
    public void setWork1Time(long time) { putLong("work1_time", time); }
    public long getWork2Time() { return getLong("work2_time", -30000L); }
    public void setWork2Time(long time) { putLong("work2_time", time); }
    public long getRestTime() { return getLong("rest_time", -10000L); }
    public void setRestTime(long time) { putLong("rest_time", time); }
    public long getIntervalTime() { return getLong("interval_time", -10000L); }
    public void setIntervalTime(long time) { putLong("interval_time", time); }
    public void setDenyTime(long time) { putLong("deny_time", time); }

    public int getCount() { return getInt("count"); }
    public void setCount(int count) { putInt("count", count); }
    public int getRsplashCount() { return getInt("rsplash_count"); }
    public void setRsplashCount(int count) { putInt("rsplash_count", count); }
    public int getStream() { return getInt("stream"); }
    public void setStream(int stream) { putInt("stream", stream); }
    public int getVoice() { return getInt("voice"); }
    public void setVoice(int voice) { putInt("voice", voice); }
    public int getTheme() { return getInt("theme"); }
    /**
     * Returns the same stored value as getTheme().
     */
    public int getCurrentTheme() { return getTheme(); }
    public void setTheme(int theme) { putInt("theme", theme); }

    /**
     * Defaults to false, so a fresh install reads as not yet agreed.
     */
    public boolean isAgreePrivacy() { return getBoolean("agree_privacy", false); }
    public void setAgreePrivacy(boolean agree) { putBoolean("agree_privacy", agree); }
    public void setPermission(boolean granted) { putBoolean("permission", granted); }
    public boolean isContinuous() { return getBoolean("continuous", false); }
    public void setContinuous(boolean on) { putBoolean("continuous", on); }
    public boolean isDual() { return getBoolean("dual", false); }
    public void setDual(boolean on) { putBoolean("dual", on); }
    public boolean isHardware() { return getBoolean("hardware", false); }
    public void setHardware(boolean on) { putBoolean("hardware", on); }
    public boolean isScreenOn() { return getBoolean("screen_on", false); }
    public void setScreenOn(boolean on) { putBoolean("screen_on", on); }
    public boolean isShake() { return getBoolean("shake", false); }
    public void setShake(boolean on) { putBoolean("shake", on); }
    /**
     * personalized is the one flag here that defaults to true.
     */
    public boolean isPersonalized() { return getBoolean("personalized", true); }
    public void setPersonalized(boolean on) { putBoolean("personalized", on); }

    public boolean isNeedUpdateData() { return getBoolean("need_update", false); }
    public void setNeedUpdateData(boolean need) { putBoolean("need_update", need); }
    public boolean isThemeNeedUpdateData() { return getBoolean("theme_need_update", false); }
    public void setThemeNeedUpdateData(boolean need) { putBoolean("theme_need_update", need); }
    public boolean isVoiceNeedUpdateData() { return getBoolean("voice_need_update", false); }
    public void setVoiceNeedUpdateData(boolean need) { putBoolean("voice_need_update", need); }
    public boolean isStreamNeedUpdateData() { return getBoolean("stream_need_update", false); }
    public void setStreamNeedUpdateData(boolean need) { putBoolean("stream_need_update", need); }

    /**
     * Reads as empty until set; InstallDateChecker treats empty as unset and then stores today's
     * date.
     */
    public String getInstallDate() { return prefs.getString("install_date", ""); }
    public void setInstallDate(String date) { prefs.edit().putString("install_date", date).apply(); }
}
