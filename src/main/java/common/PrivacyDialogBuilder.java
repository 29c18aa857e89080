/*
 * A chaining wrapper around one Dialog built from R.layout.dialog_privacy. initialize() must be
 * called first, because every setter and show() work on the dialog it creates. Each setter returns
 * this for chaining, and the title, message and button setters look up their views in that layout
 * by id.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cytemex.trainingtimer.R;

/**
 * The first-launch consent dialog: a title, a scrolling message and two buttons. A tap on either
 * button dismisses the dialog and then calls that button's listener.
 */
public class PrivacyDialogBuilder {

    private final Activity activity;
    /**
     * Null until initialize() runs; any setter or show() called before then would act on a null
     * dialog.
     */
    private Dialog dialog;

    public PrivacyDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public PrivacyDialogBuilder initialize() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_privacy);
        return this;
    }

    public PrivacyDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PrivacyDialogBuilder setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.privacy_title)).setText(title);
        return this;
    }

    public PrivacyDialogBuilder setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.privacy_message)).setText(message);
        return this;
    }

    public PrivacyDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
        return setButton(R.id.privacy_positive, text, listener);
    }

    public PrivacyDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
        return setButton(R.id.privacy_negative, text, listener);
    }

    /**
     * Shared by both button setters; dismissal happens before the listener is called. The listener
     * must be non-null, as it is called without a check.
     */
    private PrivacyDialogBuilder setButton(int id, String text, final View.OnClickListener listener) {
        Button button = dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onClick(v);
        });
        return this;
    }

    public void show() {
        dialog.show();
    }
}
