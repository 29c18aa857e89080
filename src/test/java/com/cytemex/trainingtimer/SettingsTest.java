/*
 * Exercises SettingsActivity and how its stored choices reach SportsTimerActivity. Each test
 * changes a setting through a row, dialog item or toggle, then resumes or starts the timer. It
 * reads the result from views, window flags, shadowed speech, sound and vibration services, or the
 * started intent. Choices persist in shared preferences, so a settings screen built while the
 * timer is paused is enough to change what the timer applies on resume. Each test first resets the
 * last-tap record so its opening tap counts.
 */
package com.cytemex.trainingtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qq.e.comm.managers.setting.GlobalSetting;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.util.AppPreferences;

/** The settings screen, what the timer makes of it, and its sub-screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication(), "sportstimer");

    @Before
    public void forgetLastTap() {
        Screens.forgetLastTap();
    }

    private static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Opens a new settings screen, taps a row that shows a choice dialog and picks an item by
     * index; later tests show the choice is stored even though this screen is discarded.
     */
    private static void pick(int row, int item) {
        settings().findViewById(row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * Builds a timer, zeroes the preparation so training starts at once, sets the first training
     * duration and presses start; returns the controller so callers can pause and resume it.
     */
    private static ActivityController<SportsTimerActivity> runTimer(String training) {
        ActivityController<SportsTimerActivity> timer = Robolectric.buildActivity(SportsTimerActivity.class).setup();
        ((EditText) timer.get().findViewById(R.id.entry_preparation)).setText("0");
        ((EditText) timer.get().findViewById(R.id.entry_training1)).setText(training);
        timer.get().findViewById(R.id.imagebutton_start).performClick();
        return timer;
    }

    /**
     * Registers an app that resolves the given action, type and data, so the screen under test
     * finds a handler; without it nothing resolves.
     */
    private static void addApp(String action, String type, Uri data) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.app";
        app.activityInfo.name = "com.example.app.Main";
        Intent intent = new Intent(action);
        intent.setDataAndType(data, type);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    private static int icon(Activity screen, int id) {
        // Gives the drawable resource the view's background was inflated from, which tells
        // toggle_on from toggle_off.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void themeAndStreamPickedInSettingsApplyWhenTheTimerResumes() {
        ActivityController<SportsTimerActivity> timer = Robolectric.buildActivity(SportsTimerActivity.class).setup();
        ViewGroup content = timer.get().findViewById(android.R.id.content);
        // The default theme paints the content root white; picking item 1 below turns it black on
        // resume.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // The settings change while the timer is paused, so resume is what applies them.
        timer.pause();
        pick(R.id.relativeLayout_settings_theme, 1);
        pick(R.id.relativeLayout_settings_sound_effect, 1);
        assertEquals("黑色系", ((TextView) settings().findViewById(R.id.textView_settings_theme)).getText().toString());

        timer.resume();
        assertEquals(0xFF000000, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertEquals(AudioManager.STREAM_ALARM, timer.get().getVolumeControlStream());
        // The theme-changed flag is cleared once the timer has applied the theme.
        assertFalse(prefs.isThemeNeedUpdateData());
    }

    @Test
    public void theCountdownSoundPickedInSettingsIsWhatTheRunUses() {
        ActivityController<SportsTimerActivity> timer = runTimer("5");
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Two seconds into a five-second run with the default countdown sound, nothing has been
        // spoken.
        Screens.idle(2000);
        assertNull(shadowOf(speech).getLastSpokenText());

        // Expected last spoken text by voice index: voice 2 speaks, and 2 s into a 5 s run the
        // count left is 3; voice 1 beeps instead, and voice 0 does neither.
        String[] spoken = {null, null, "3"};
        for (int voice : new int[] {2, 1, 0}) {
            // Stop first so the next start begins a fresh run from the full duration.
            timer.get().findViewById(R.id.imagebutton_stop).performClick();
            timer.pause();
            pick(R.id.relativeLayout_settings_countdown_sound, voice);
            timer.resume();
            shadowOf(speech).clearLastSpokenText();
            timer.get().findViewById(R.id.imagebutton_start).performClick();
            Screens.idle(2000);
            // Read by reflection from the timer's timerController field on each pass, and cleared
            // after the check so each voice is judged only on its own plays.
            SoundPool sounds = ReflectionHelpers.getField(ReflectionHelpers.getField(timer.get(), "timerController"), "soundPool");
            assertEquals(spoken[voice], shadowOf(speech).getLastSpokenText());
            assertEquals(voice == 1, shadowOf(sounds).wasResourcePlayed(R.raw.beep));
            shadowOf(sounds).clearPlayed();
        }
    }

    @Test
    public void togglesFlipTheirIconsAndTheTimerFollowsThem() {
        SettingsActivity screen = settings();
        int[] toggles = {R.id.imageView_settings_sound_effect_toggle, R.id.imageView_settings_vibrate_toggle,
                R.id.imageView_settings_light_toggle};
        for (int toggle : toggles) {
            assertEquals(R.drawable.toggle_off, icon(screen, toggle));
            screen.findViewById(toggle).performClick();
            assertEquals(R.drawable.toggle_on, icon(screen, toggle));
        }
        assertTrue(prefs.isHardware());
        assertTrue(prefs.isShake());
        assertTrue(prefs.isNeedUpdateData());

        ActivityController<SportsTimerActivity> timer = runTimer("5");
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // A running timer with the toggles on keeps the screen on, and the start has asked the
        // vibrator for a 300 ms buzz.
        assertTrue((timer.get().getWindow().getAttributes().flags & keepOn) != 0);
        assertEquals(300, shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.os.Vibrator.class)).getMilliseconds());
        // A second tap on start pauses, which drops keep-screen-on; a third resumes and sets it
        // again.
        timer.get().findViewById(R.id.imagebutton_start).performClick();
        assertEquals(0, timer.get().getWindow().getAttributes().flags & keepOn);
        timer.get().findViewById(R.id.imagebutton_start).performClick();
        assertTrue((timer.get().getWindow().getAttributes().flags & keepOn) != 0);

        timer.pause();
        // Tapping the second toggle again while paused leaves isScreenOn false, and on resume the
        // timer clears the keep-screen-on flag.
        settings().findViewById(R.id.imageView_settings_vibrate_toggle).performClick();
        timer.resume();
        assertFalse(prefs.isScreenOn());
        assertEquals(0, timer.get().getWindow().getAttributes().flags & keepOn);
    }

    /** Runs the main looper until the share's background copy has answered, 5 s at most. */
    private static void awaitCopy(BooleanSupplier answered) throws InterruptedException {
        // Real sleeps are used, not simulated time, because the copy runs on another thread; each
        // idle then delivers what that thread posted to the main looper.
        for (int i = 0; i < 100 && !answered.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sharingCopiesThePackageAndOffersItThroughTheProvider() throws InterruptedException {
        SettingsActivity screen = settings();
        screen.findViewById(R.id.relativeLayout_settings_share).performClick();
        // With no app registered for ACTION_SEND, the share ends in a toast instead of a chooser.
        awaitCopy(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无可提供分享功能的应用", ShadowToast.getTextOfLatestToast());

        addApp(Intent.ACTION_SEND, "application/vnd.android.package-archive", null);
        screen.findViewById(R.id.relativeLayout_settings_share).performClick();
        awaitCopy(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream extra carries the content URI.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.cytemex.trainingtimer.myprovider", uri.getAuthority());
        File copy = new File(screen.getExternalFilesDir(null), "apk/间歇训练计时器.apk");
        // The copy under the external files dir has the same length as the package at sourceDir.
        assertEquals(new File(screen.getApplicationInfo().sourceDir).length(), copy.length());
        assertTrue(copy.length() > 0);

        // Pointing sourceDir at a file that does not exist makes the copy fail; the test only
        // checks that the progress dialog is dismissed afterwards.
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName()).applicationInfo.sourceDir = "/missing.apk";
        screen.findViewById(R.id.relativeLayout_settings_share).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitCopy(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void thePrivacyAndUserAgreementLinksOpenTheirPages() {
        SettingsActivity screen = settings();
        screen.findViewById(R.id.textView_settings_privacy).performClick();
        Activity policy = Screens.next(screen);
        assertTrue(policy instanceof PolicyActivity);
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/yszc2.html", shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        policy.findViewById(R.id.back_button).performClick();
        assertTrue(policy.isFinishing());

        screen.findViewById(R.id.textView_settings_userClause).performClick();
        Activity clause = Screens.next(screen);
        assertTrue(clause instanceof UserClauseActivity);
        assertEquals("用户协议", ((TextView) clause.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/user_clause.html", shadowOf((WebView) clause.findViewById(R.id.webView)).getLastLoadedUrl());
        // The user clause page is left with the system Back and the privacy page with its own back
        // button, so both ways out are covered.
        clause.onBackPressed();
        assertTrue(clause.isFinishing());
    }

    @Test
    public void thePersonalisationToggleIsStoredAndReachesTheSdk() {
        SettingsActivity screen = settings();
        screen.findViewById(R.id.relativeLayout_settings_gexinghua).performClick();
        Activity personalisation = Screens.next(screen);
        assertEquals(R.drawable.toggle_on, icon(personalisation, R.id.gexinghua_toggle));
        personalisation.findViewById(R.id.gexinghua_toggle).performClick();
        assertFalse(prefs.isPersonalized());
        // Turning personalisation off stores false and sets the SDK's state to 1.
        assertEquals(1, GlobalSetting.getPersonalizedState());
        assertEquals(R.drawable.toggle_off, icon(personalisation, R.id.gexinghua_toggle));

        // Reset to 0 so the next assertion shows that building the splash screen pushes the stored
        // choice, 1, into the SDK again.
        GlobalSetting.setPersonalizedState(0);
        Robolectric.buildActivity(MySplashTTActivity.class).setup();
        assertEquals(1, GlobalSetting.getPersonalizedState());
        // A second tap turns it back on, which the SDK sees as 0.
        personalisation.findViewById(R.id.gexinghua_toggle).performClick();
        assertEquals(0, GlobalSetting.getPersonalizedState());
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsTypedText() {
        SettingsActivity screen = settings();
        screen.findViewById(R.id.relativeLayout_settings_feedback).performClick();
        Activity feedback = Screens.next(screen);
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("希望加一个倒计时结束的长提示音");
        // A mail app is registered for the same mailto data the screen sends to, so the SENDTO
        // intent resolves.
        addApp(Intent.ACTION_SENDTO, null, Uri.parse("mailto:feedback@example.com"));
        feedback.findViewById(R.id.feedback_submit).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("间歇训练计时器反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("希望加一个倒计时结束的长提示音", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
