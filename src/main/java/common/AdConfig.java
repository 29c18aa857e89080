package common;

/**
 * The splash screen's name for ads.AdConfig's one setting.
 */
public class AdConfig {

    public static boolean useTtAds() {
        return ads.AdConfig.preferToutiao();
    }
}
