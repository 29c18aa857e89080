/*
 * Owns at most one GDT UnifiedBannerView at a time, placed in the caller's container. load()
 * destroys any earlier view, clears the container, adds the new view at full width and starts its
 * load. The SDK then reports back through the listener methods, and a no-fill result removes the
 * view again. destroy() releases the view and can be called more than once.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import util.AppUtils;

/**
 * A GDT banner shown in the given container; a load without an ad leaves the container empty.
 */
public class BannerAd implements UnifiedBannerADListener {

    private final Activity activity;
    private final String posId;
    private final ViewGroup container;
    private UnifiedBannerView bannerView;

    public BannerAd(Activity activity, String posId, ViewGroup container) {
        this.activity = activity;
        this.posId = posId;
        this.container = container;
    }

    public void load() {
        // Destroying first means a repeated load releases the earlier view instead of leaving it
        // alive.
        destroy();
        bannerView = new UnifiedBannerView(activity, posId, this);
        container.removeAllViews();
        container.addView(bannerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerView.loadAD();
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    public void onNoAD(AdError error) {
        AppUtils.log("banner onNoAD " + error.getErrorCode() + " " + error.getErrorMsg());
        container.removeAllViews();
    }

    @Override
    public void onADReceive() {
        AppUtils.log("banner onADReceive");
    }
}
