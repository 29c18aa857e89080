package ads;

/**
 * Which ad SDK the app asks first: TT (CSJ) when true, GDT when false. common.AdConfig reads this
 * same setting.
 */
public class AdConfig {

    private static final boolean PREFER_TOUTIAO = true;

    public static boolean preferToutiao() {
        return PREFER_TOUTIAO;
    }
}
