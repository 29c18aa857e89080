/*
 * Builds a title-less dialog from an ad's DislikeInfo: a vertical list with one tappable text row
 * per filter word, then one more row for the personalisation prompt if the ad has one. Each row's
 * tap first dismisses the dialog, then calls the matching listener set through the two setters.
 * The listeners are read at tap time, so they may be set after construction; with none set, a tap
 * only dismisses.
 */
package adhelper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;

/**
 * The app's own dislike dialog for a TT ad: one row per filter word, and the personalisation
 * prompt when the ad has one. A tap dismisses the dialog and reports the row.
 */
public class DislikeDialog extends Dialog {

    public interface OnDislikeItemClickListener {
        void onItemClick(FilterWord filterWord);
    }

    public interface OnPersonalizationPromptClickListener {
        void onClick(PersonalizationPrompt personalizationPrompt);
    }

    /**
     * Both stay null until their setter is called; the row lambdas read these fields on each tap
     * rather than capturing their values.
     */
    private OnDislikeItemClickListener itemClickListener;
    private OnPersonalizationPromptClickListener promptClickListener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final FilterWord word : dislikeInfo.getFilterWords()) {
            list.addView(row(context, word.getName(), v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(word);
                }
            }));
        }
        final PersonalizationPrompt prompt = dislikeInfo.getPersonalizationPrompt();
        if (prompt != null) {
            list.addView(row(context, prompt.getName(), v -> {
                if (promptClickListener != null) {
                    promptClickListener.onClick(prompt);
                }
            }));
        }
        setContentView(list);
    }

    /**
     * Wraps the caller's listener so that dismissal always happens before it runs; the text size
     * is in sp and the padding in raw pixels.
     */
    private TextView row(Context context, String text, final View.OnClickListener listener) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(16);
        row.setPadding(48, 32, 48, 32);
        row.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        return row;
    }

    public void setOnDislikeItemClickListener(OnDislikeItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPersonalizationPromptClickListener(OnPersonalizationPromptClickListener listener) {
        promptClickListener = listener;
    }
}
