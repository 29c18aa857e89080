/*
 * Robolectric tests that open SportsTimerActivity and inspect its banner container and the dialogs
 * it shows. The TT and GDT SDK classes expose static noFill switches that force a no-ad result,
 * and fillAgain restores both after each test. openBanner builds and sets up a fresh activity,
 * then idles the main looper, and bannerText digs down to the first TextView to read the ad label.
 */
package com.cytemex.trainingtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPreferences;

/** Ads on the timer screen: the banner and its fallbacks, the full-screen ad rule, dislike. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The switches are static and outlive a test, so both are reset here; otherwise later tests
     * would see no ads.
     */
    @After
    public void fillAgain() {
        TTAdSdk.noFill = false;
        GDTAdSdk.noFill = false;
    }

    private static ViewGroup openBanner() {
        SportsTimerActivity timer = Robolectric.buildActivity(SportsTimerActivity.class).setup().get();
        Screens.idle(100);
        return timer.findViewById(R.id.adBanner);
    }

    /** The placeholder ad text inside the banner, "" when it is empty. */
    private static String bannerText(ViewGroup view) {
        // Follows only the first child at each level, and takes any child that is not a TextView
        // to be a ViewGroup.
        if (view.getChildCount() == 0) {
            return "";
        }
        return view.getChildAt(0) instanceof TextView
                ? ((TextView) view.getChildAt(0)).getText().toString() : bannerText((ViewGroup) view.getChildAt(0));
    }

    @Test
    public void theTtBannerShowsInAdBanner() {
        ViewGroup banner = openBanner();
        assertEquals(1, banner.getChildCount());
        assertEquals("广告", bannerText(banner));
    }

    @Test
    public void aTtBannerErrorFallsBackToTheGdtBanner() {
        TTAdSdk.noFill = true;
        ViewGroup banner = openBanner();
        assertTrue(banner.getChildAt(0) instanceof UnifiedBannerView);
        assertEquals("广告", bannerText(banner));

        GDTAdSdk.noFill = true;
        assertEquals("", bannerText(openBanner()));
    }

    @Test
    public void theFullScreenAdShowsAfterTheFirstLaunchOnly() {
        openBanner();
        assertNull(ShadowDialog.getLatestDialog());
        // The first open raises the launch count from 0 to 1 and shows no dialog.
        assertEquals(1, new AppPreferences(RuntimeEnvironment.getApplication(), "sportstimer").getCount());

        openBanner();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        // On the second open the count is above 0, so exactly one full-screen dialog shows.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // With TT set to no fill, the third open shows a dialog other than the video one.
        TTAdSdk.noFill = true;
        openBanner();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertNotSame(video, interstitial);
        assertTrue(interstitial.isShowing());
    }

    @Test
    public void aDislikeEmptiesTheBannerAndReloadsItThirtySecondsLater() {
        ViewGroup banner = openBanner();
        ((ViewGroup) banner.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(0, banner.getChildCount());
        // Idling 29 s and then 1.1 s more checks that the banner is still empty just before 30 s
        // and is back just after.
        Screens.idle(29000);
        assertEquals(0, banner.getChildCount());
        Screens.idle(1100);
        assertEquals("广告", bannerText(banner));
    }
}
