/*
 * Drives SportsTimerActivity through the views it shows. open builds a fresh set-up controller and
 * keeps both it and the activity in fields that every helper reads, so open must run before set,
 * text, tap or the icon checks. Durations go in through the EditTexts, and runs advance by idling
 * the main looper in simulated milliseconds. Results are read from status texts, the start
 * button's current drawable, the stop button's visibility, toasts and stored preferences.
 */
package com.cytemex.trainingtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPreferences;

/** The timer screen: fields, runs, toggles, volume keys, Back, help. */
@RunWith(RobolectricTestRunner.class)
public class TimerScreenTest {

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication(), "sportstimer");
    private ActivityController<SportsTimerActivity> controller;
    private SportsTimerActivity timer;

    @Before
    public void forgetLastTap() {
        Screens.forgetLastTap();
    }

    /**
     * Opening again replaces both fields, so later helpers act on the newest screen.
     */
    private void open() {
        controller = Robolectric.buildActivity(SportsTimerActivity.class).setup();
        timer = controller.get();
    }

    private void open(String prep, String training) {
        open();
        set(R.id.entry_preparation, prep);
        set(R.id.entry_training1, training);
    }

    private void set(int id, String text) {
        ((EditText) timer.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) timer.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        timer.findViewById(id).performClick();
    }

    private int startIcon() {
        StateListDrawable icon = (StateListDrawable) ((ImageButton) timer.findViewById(R.id.imagebutton_start)).getDrawable();
        // The start button's icon is a state list; the source resource of its current drawable
        // tells play from pause.
        return shadowOf(icon.getCurrent()).getCreatedFromResId();
    }

    private boolean stopShown() {
        return timer.findViewById(R.id.imagebutton_stop).getVisibility() == View.VISIBLE;
    }

    @Test
    public void durationsAreSavedOnPauseAndRestoredOnOpen() {
        open();
        assertEquals("30", text(R.id.entry_training1));
        set(R.id.entry_preparation, "5");
        set(R.id.entry_training1, "45");
        set(R.id.entry_training1_rest, "");
        set(R.id.entry_training2, "20");
        set(R.id.entry_training2_rest, "8");
        // Tearing the screen down runs its pause, where the durations are saved for the next open.
        controller.pause().stop().destroy();

        open();
        assertEquals("5", text(R.id.entry_preparation));
        assertEquals("45", text(R.id.entry_training1));
        // The emptied rest field comes back as 0.
        assertEquals("0", text(R.id.entry_training1_rest));
        assertEquals("20", text(R.id.entry_training2));
        assertEquals("8", text(R.id.entry_training2_rest));
    }

    @Test
    public void aFieldLosingFocusIsNormalised() {
        open();
        EditText field = timer.findViewById(R.id.entry_training1);
        field.setText("007");
        // Calling the focus listener with false acts as leaving the field: 007 becomes 7 and a
        // blank becomes 0.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        assertEquals("7", field.getText().toString());
        field.setText(" ");
        field.getOnFocusChangeListener().onFocusChange(field, false);
        assertEquals("0", field.getText().toString());

        InputMethodManager keyboard = timer.getSystemService(InputMethodManager.class);
        field.requestFocus();
        keyboard.showSoftInput(field, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Tapping the background hides the soft keyboard opened above.
        tap(R.id.background_content);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void aSingleRunCountsDownAndEndsIdle() {
        open("2", "3");
        tap(R.id.imagebutton_start);
        // Trace with preparation 2 and training 3: 2 at start, 1 after a second, training 3 at 2
        // s, and at 5 s the run has ended and the status is empty.
        assertEquals("准备 2", text(R.id.textview_status));
        assertEquals(R.drawable.pause, startIcon());
        assertTrue(stopShown());
        Screens.idle(1000);
        assertEquals("准备 1", text(R.id.textview_status));
        Screens.idle(1000);
        assertEquals("训练 3", text(R.id.textview_status));
        // The rest counter stays empty while continuous mode is off.
        assertEquals("", text(R.id.textview_curr_rest));
        Screens.idle(3000);
        assertEquals("", text(R.id.textview_status));
        assertEquals(R.drawable.play, startIcon());
        assertFalse(stopShown());
    }

    @Test
    public void pauseKeepsTheTimeResumeGoesOnAndStopEnds() {
        open("0", "5");
        tap(R.id.imagebutton_start);
        Screens.idle(2000);
        // With no preparation, 2 s into 5 leaves 3.
        assertEquals("训练 3", text(R.id.textview_status));
        tap(R.id.imagebutton_start);
        assertEquals(R.drawable.play, startIcon());
        // Five paused seconds change nothing; one more running second after resuming takes 3 to 2.
        Screens.idle(5000);
        assertEquals("训练 3", text(R.id.textview_status));
        tap(R.id.imagebutton_start);
        Screens.idle(1000);
        assertEquals("训练 2", text(R.id.textview_status));
        tap(R.id.imagebutton_stop);
        assertEquals("", text(R.id.textview_status));
        assertFalse(stopShown());
        // After stop no tick arrives, even five seconds later.
        Screens.idle(5000);
        assertEquals("", text(R.id.textview_status));
    }

    @Test
    public void dualContinuousRunsAIntervalBRestThenTheNextRound() {
        prefs.setDual(true);
        prefs.setContinuous(true);
        open("0", "2");
        set(R.id.entry_training2_rest, "1");
        set(R.id.entry_training2, "2");
        set(R.id.entry_training1_rest, "1");
        tap(R.id.imagebutton_start);
        // Order with A=2, interval 1, B=2 and rest 1: A at 0 s, interval at 2 s, B at 3 s, rest at
        // 5 s and A again at 6 s.
        assertEquals("训练A 2", text(R.id.textview_status));
        // The rest counter goes from 1 to 2 when the next round begins, and stop clears it.
        assertEquals("1", text(R.id.textview_curr_rest));
        Screens.idle(2000);
        assertEquals("间隔 1", text(R.id.textview_status));
        Screens.idle(1000);
        assertEquals("训练B 2", text(R.id.textview_status));
        Screens.idle(2000);
        assertEquals("休息 1", text(R.id.textview_status));
        Screens.idle(1000);
        assertEquals("训练A 2", text(R.id.textview_status));
        assertEquals("2", text(R.id.textview_curr_rest));
        tap(R.id.imagebutton_stop);
        assertEquals("", text(R.id.textview_curr_rest));
    }

    @Test
    public void anEmptyTrainingFieldIsRefused() {
        open("0", "0");
        // A training time of 0 counts as empty, so start is refused with a toast and the stop
        // button stays hidden.
        tap(R.id.imagebutton_start);
        assertEquals("训练时间不能为空哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(stopShown());

        prefs.setDual(true);
        open("0", "5");
        set(R.id.entry_training2, "");
        tap(R.id.imagebutton_start);
        // In dual mode an empty B field is refused the same way, and no run starts.
        assertEquals("训练B时间不能为空哦！", ShadowToast.getTextOfLatestToast());
        Screens.idle(2000);
        assertEquals("", text(R.id.textview_status));
    }

    @Test
    public void volumeKeysStartPauseAndStopOnlyWithTheSettingOn() {
        open("0", "5");
        // Volume up returns false, so it is not consumed while the hardware setting is off.
        assertFalse(timer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(stopShown());

        prefs.setHardware(true);
        // With the setting on, volume up starts, a second press pauses and volume down stops; it
        // was set after the screen opened, so the preference is read at key time.
        assertTrue(timer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals("训练 5", text(R.id.textview_status));
        timer.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(R.drawable.play, startIcon());
        assertTrue(timer.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals("", text(R.id.textview_status));
        assertFalse(stopShown());
    }

    @Test
    public void sectionTogglesSwitchTheirFieldsAndLabelsAndAreStored() {
        open();
        EditText rest = timer.findViewById(R.id.entry_training1_rest);
        // The rest field is disabled while continuous mode is off.
        assertFalse(rest.isEnabled());
        tap(R.id.imageview_rest_infinite);
        assertTrue(prefs.isContinuous());
        assertTrue(rest.isEnabled());
        assertEquals(timer.getColor(R.color.current_rest), ((TextView) timer.findViewById(R.id.textview_training1_rest)).getCurrentTextColor());
        // 600 ms between taps keeps the second one from being dropped as a fast repeat.
        Screens.idle(600);
        tap(R.id.imageview_rest_infinite);
        assertFalse(prefs.isContinuous());
        assertEquals(Color.LTGRAY, ((TextView) timer.findViewById(R.id.textview_training1_rest)).getCurrentTextColor());

        Screens.idle(600);
        tap(R.id.imageview_second_training);
        assertTrue(prefs.isDual());
        assertTrue(timer.findViewById(R.id.entry_training2).isEnabled());
        // Dual mode renames the first training label to its A form and enables the second fields;
        // turning it off restores the label and disables them.
        assertEquals("训练A时间(s)", text(R.id.textview_tabata_training));
        Screens.idle(600);
        tap(R.id.imageview_second_training);
        assertFalse(prefs.isDual());
        assertFalse(timer.findViewById(R.id.entry_training2_rest).isEnabled());
        assertEquals("训练时间(s)", text(R.id.textview_tabata_training));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        open();
        // The first Back only warns; a second Back soon after finishes the screen.
        timer.onBackPressed();
        assertEquals("再按一次退出间歇训练计时器", ShadowToast.getTextOfLatestToast());
        assertFalse(timer.isFinishing());
        timer.onBackPressed();
        assertTrue(timer.isFinishing());
    }

    @Test
    public void theHelpButtonOpensTheExplanation() {
        open();
        tap(R.id.imagebutton_explanation);
        // The help screen is opened from the intent the button started and closed with its own
        // back button.
        ExplanationActivity help = (ExplanationActivity) Screens.next(timer);
        help.findViewById(R.id.explanation_back).performClick();
        assertTrue(help.isFinishing());
    }
}
