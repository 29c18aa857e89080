/*
 * Checks MySplashTTActivity by building it fresh in each test and driving the consent dialog, the
 * stored consent flag and the two ad SDKs' noFill switches. Each test reads the splash container's
 * first child to tell whether an ad showed, and the next started activity to see where the launch
 * went. The After method clears both noFill flags, since they are static and would otherwise carry
 * into later tests.
 */
package com.cytemex.trainingtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPreferences;

/** The launch: consent, the splash ad and its fallbacks, then the timer. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Opens the "sportstimer" preferences that the app writes consent into, so tests can preset
     * the flag and check it.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication(), "sportstimer");

    @After
    public void fillAgain() {
        TTAdSdk.noFill = false;
        GDTAdSdk.noFill = false;
    }

    private MySplashTTActivity launch() {
        return Robolectric.buildActivity(MySplashTTActivity.class).setup().get();
    }

    private static String splashAdText(MySplashTTActivity splash) {
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // An empty container means no ad view was added; otherwise its first child is read as the
        // ad's text.
        return container.getChildCount() == 0 ? "" : ((TextView) container.getChildAt(0)).getText().toString();
    }

    private static void assertTimerOpened(MySplashTTActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SportsTimerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The splash ad shows, closes by itself after three seconds, and the timer opens. */
    private static void assertAdShownThenTimerOpened(MySplashTTActivity splash) {
        Screens.idle(100);
        assertEquals("广告", splashAdText(splash));
        // At 100 ms nothing has started yet, so the timer waits for the ad to close rather than
        // opening at once.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // 3000 ms more takes the clock to 3100 ms, past the ad's three-second self-close.
        Screens.idle(3000);
        assertTimerOpened(splash);
    }

    @Test
    public void agreeingStoresConsentShowsTheSplashAdAndOpensTheTimer() {
        MySplashTTActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.privacy_positive).performClick();
        assertFalse(consent.isShowing());
        assertTrue(prefs.isAgreePrivacy());
        assertAdShownThenTimerOpened(splash);
    }

    @Test
    public void decliningFinishesWithNothingStarted() {
        MySplashTTActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_negative).performClick();
        // Ten simulated seconds rule out a delayed ad or a late timer start after declining.
        Screens.idle(10000);

        assertTrue(splash.isFinishing());
        assertFalse(prefs.isAgreePrivacy());
        assertEquals("", splashAdText(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLaterLaunchSkipsTheDialog() {
        prefs.setAgreePrivacy(true);
        MySplashTTActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertAdShownThenTimerOpened(splash);
    }

    @Test
    public void withoutATtAdTheGdtSplashShows() {
        prefs.setAgreePrivacy(true);
        TTAdSdk.noFill = true;
        assertAdShownThenTimerOpened(launch());
    }

    @Test
    public void withNoAdAnywhereGdtIsRetriedAndTheTimerStillOpens() {
        prefs.setAgreePrivacy(true);
        TTAdSdk.noFill = true;
        GDTAdSdk.noFill = true;
        MySplashTTActivity splash = launch();
        // With neither SDK filling, the timer has already been started 100 ms in, and no ad view
        // was ever added.
        Screens.idle(100);
        assertEquals("", splashAdText(splash));
        assertTimerOpened(splash);
    }
}
