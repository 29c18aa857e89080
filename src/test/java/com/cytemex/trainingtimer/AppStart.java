/*
 * Drives a full cold start through Screens. The launch intent from the package manager is opened
 * as a set-up activity, and the latest shadow dialog is taken as the consent prompt. After its
 * positive button is clicked, a loop advances the main looper one simulated second at a time and
 * follows each activity the current screen started. print heads each screen's output, and
 * printTexts walks its view tree depth-first.
 */
package com.cytemex.trainingtimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric: the launcher activity from its MAIN/LAUNCHER intent, "同意"
 * on the consent dialog, then the looper runs until the timer screen shows. Prints each screen's
 * activity name and visible texts. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = Screens.open(launch);
        print(screen.getClass().getName(), screen.getWindow().getDecorView());
        Dialog consent = ShadowDialog.getLatestDialog();
        print("consent dialog", consent.getWindow().getDecorView());
        consent.findViewById(R.id.privacy_positive).performClick();
        // The loop gives up after 30 simulated seconds even if the timer screen never appears, so
        // a stalled launch ends instead of looping forever.
        for (int second = 0; second < 30 && !(screen instanceof SportsTimerActivity); second++) {
            Screens.idle(1000);
            if (shadowOf(screen).peekNextStartedActivity() != null) {
                screen = Screens.next(screen);
                // Lets the newly opened screen run its posted work before its texts are read.
                Screens.idle(100);
                print(screen.getClass().getName(), screen.getWindow().getDecorView());
            }
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or gone view hides its whole subtree, so none of its children are visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
