/*
 * Runs the main screen of an interval training timer. Five numeric fields (preparation, training
 * A, rest, training B, interval) are filled from AppPreferences in onCreate, saved back in
 * onPause, and start, pause and stop go through TimerController from the on-screen buttons or,
 * when enabled, the volume keys. Two toggles switch continuous-rest and dual-training modes, save
 * them and recolor their labels in the same colors the light and dark theme methods use, so both
 * paths must stay in step. onResume applies the theme, keep-screen-on, voice and audio-stream
 * changes that AppPreferences flags, once each. Alongside the timer it loads a banner and a
 * full-screen or interstitial ad from two ad SDKs, each with one fallback to the other.
 */
package com.cytemex.trainingtimer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdConfig;
import ads.BannerAd;

import adhelper.AdManagerHolder;
import adhelper.DislikeDialog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;

import app.util.AppPreferences;
import util.AppUtils;
import app.util.InstallDateChecker;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class SportsTimerActivity extends Activity implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    /**
     * Time of the last back press that showed the exit toast. At 0 the first press always shows
     * the toast, because 0 + 2000 is far below the current clock.
     */
    private long lastBackPressTime = 0;

    /**
     * Created in onCreate; holds the durations, the mode flags, the theme and the need-update
     * flags that onResume reads and clears.
     */
    public AppPreferences settings = null;
    /**
     * Shared by all five numeric inputs: when a field loses focus its text is rewritten as a plain
     * number, e.g. "" becomes "0", " 007 " becomes "7" and "000" becomes "0".
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                EditText editText = (EditText) v;
                String s = editText.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    editText.setText("0");
                } else {
                    // Parsing and printing back drops leading zeros; the surrounding spaces were
                    // already trimmed above.
                    long time = Long.parseLong(s);
                    if (time == 0) {
                        editText.setText("0");
                    } else {
                        editText.setText(String.valueOf(time));
                    }
                }
            }
        }
    };

    /**
     * Text views that always take the main theme color. onCreate copies this default into
     * primaryTextIds before the theme methods iterate it.
     */
    public static final int[] defaultPrimaryTextIds = {
            R.id.textview_preparation, R.id.textview_training1, R.id.textview_tabata_training,
            R.id.textview_status_unit, R.id.textview_total_unit, R.id.textview_status
    };

    /**
     * Static and empty until onCreate assigns it. A theme method run over the empty array changes
     * nothing, so the assignment must come before applyLightTheme or applyDarkTheme.
     */
    public static int[] primaryTextIds = new int[0];

    /**
     * Labels tied to the continuous-rest option: bright while settings.isContinuous() is true,
     * grey otherwise. sectionAToggle recolors the same three views by hand.
     */
    public static final int[] defaultSectionATextIds = {
            R.id.textview_training1_rest, R.id.textview_total, R.id.textview_curr_rest
    };

    public static int[] sectionATextIds = new int[0];

    /**
     * Labels for the second training block, colored by settings.isDual(); sectionBToggle recolors
     * the same two views.
     */
    public static final int[] defaultSectionBTextIds = {
            R.id.textview_training2, R.id.textview_training2_rest
    };

    public static int[] sectionBTextIds = new int[0];

    /**
     * Each row is {view id, drawable id}; the theme methods tint the drawable and set it on the
     * ImageButton with that id.
     */
    public static final int[][] defaultButtonSpecs = {
            {R.id.imagebutton_start, R.drawable.play},
            {R.id.imagebutton_stop, R.drawable.stop}
    };
    public static int[][] iconButtonSpecs = new int[0][];

    /**
     * Same {view id, drawable id} layout, for ImageViews; the dark theme tints these white instead
     * of themeColor.
     */
    public static final int[][] defaultViewSpecs = {
            {R.id.imagebutton_settings, R.drawable.settings},
            {R.id.imagebutton_explanation, R.drawable.explanation}
    };
    public static int[][] iconViewSpecs = new int[0][];




    /**
     * Duration fields in whole seconds, filled in onCreate and saved in onPause.
     */
    private EditText prepInput, trainingInput, restInput, trainingBInput, intervalInput;
    private ImageButton startButton;
    private ImageButton stopButton;
    private TextView statusText;
    public EditText getPrepInput() {
        return prepInput;
    }
    public EditText getTrainingInput() {
        return trainingInput;
    }
    public TextView getRoundLabel() {
        return roundLabel;
    }
    public EditText getRestInput() {
        return restInput;
    }
    public EditText getTrainingBInput() {
        return trainingBInput;
    }
    public EditText getIntervalInput() {
        return intervalInput;
    }
    public TextView getStatusText() {
        return statusText;
    }

    private ImageView explanationButton, settingsButton;
    private ImageView sectionAToggle, sectionBToggle;

    private TextView roundLabel, modeLabel, trainingBLabel, intervalLabel, restTimeLabel, totalLabel;
    private View contentBackground;


    /**
     * Returns true for blank text or exactly "0", so the start checks refuse a zero training time
     * just like an empty one. Text such as "00" counts as filled here unless focusListener has
     * already rewritten it to "0".
     */
    public boolean isEmptyInput(EditText field) {
        String s = field.getText().toString().trim();
        if (TextUtils.isEmpty(s) || s.equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Removes focus from an input, which also makes focusListener normalize that field. On API 27
     * and below the view is made unfocusable, which drops its focus, and restoreFocus makes it
     * focusable again 50 ms later; newer versions just clear the focus.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void suppressFocus(final EditText v) {
        if (Build.VERSION.SDK_INT<=27) {
            v.setFocusable(false);
            v.postDelayed(() -> restoreFocus(v), 50);
        } else {
            v.clearFocus();
        }
    }
    private static void restoreFocus(EditText v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
    }
    /**
     * Hides the soft keyboard for both the given view and the currently focused view, through the
     * static helper.
     */
    public void hideKeyboard(View view) {
        hideKeyboardIn(this, view);
    }
    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     */
    private void dismissKeyboard() {
        InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View v=getCurrentFocus();
        if (v!=null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    /**
     * Static so any Activity can use it; a null view is skipped and only the focused view's window
     * is used.
     */
    public static void hideKeyboardIn(Activity activity, View view) {
        InputMethodManager imm=(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view!=null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        View v=activity.getCurrentFocus();
        if (v!=null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Volume up checks the inputs and starts or pauses, volume down stops a running timer. The key
     * is consumed (true) only while settings.isHardware() is on; otherwise false is returned and
     * the key keeps its normal volume action.
     */
    public boolean handleKeyPress(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (settings.isHardware()) {
                if (!settings.isDual()) {
                    // Same checks as the start button: single mode needs the training field, dual
                    // mode needs both A and B non-empty and non-zero. A failed check shows a toast
                    // and still consumes the key.
                    if (isEmptyInput(trainingInput)) {
                       Toast toast = Toast.makeText(this, "训练时间不能为空哦！", Toast.LENGTH_LONG);
                       toast.show();
                       return true;
                   }
                } else {
                    if (isEmptyInput(trainingInput)) {
                        Toast toast = Toast.makeText(this, "训练A时间不能为空哦！", Toast.LENGTH_LONG);
                        toast.show();
                        return true;
                    }
                    if (isEmptyInput(trainingBInput)) {
                        Toast toast = Toast.makeText(this, "训练B时间不能为空哦！", Toast.LENGTH_LONG);
                        toast.show();
                        return true;
                    }
                }

                // Same sequence as the start button's click handler, so the two must be changed
                // together.
                dismissKeyboard();
                suppressFocus(prepInput);
                suppressFocus(trainingInput);
                suppressFocus(trainingBInput);
                suppressFocus(restInput);
                suppressFocus(intervalInput);
                startButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                timerController.startOrPause();
                updateControls();
                return true;
            } else return false;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (settings.isHardware()) {
                // With the timer stopped the key is still consumed but nothing happens.
                if (timerController.running) {
                    dismissKeyboard();

                    stopButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    timerController.stop();
                    updateControls();
                }
                return true;
            } else return false;
        } else
            return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default Activity handling runs first; handleKeyPress is tried only when that returns
        // false.
        return super.onKeyDown(keyCode, event) ? true : handleKeyPress(keyCode);
    }

    /**
     * Created in onCreate and set to null in onDestroy; its running and paused fields drive
     * updateControls and onResume.
     */
    private TimerController timerController;
    /**
     * Loader from AdManagerHolder, used for both the banner and the full-screen ad.
     */
    TTAdNative adLoader;
    /**
     * Current banner ad; the previous one is destroyed when a new one loads, and the last one in
     * onDestroy.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Wires the callbacks of a loaded banner. A successful render puts the rendered view into
     * adContainer, a failed one is only logged. Ads that are not of download type return before
     * the download listener is set.
     */
    private void bindExpressAd(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AppUtils.log("21 onError code is " + code);
                AppUtils.log("21 onError msg is " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps at most one ad view in the container when a new banner
                // replaces an old one.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        //dislike设置
        configureDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadActive) {
                    downloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }
    /**
     * When customStyle is true, a custom DislikeDialog is attached only if the ad supplies at least
     * one filter word; otherwise nothing is set. When customStyle is false, the SDK dislike callback
     * is used. Picking a reason there empties the banner and schedules a reload.
     */
    private void configureDislike(final TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
            dislikeDialog.setOnDislikeItemClickListener(new DislikeDialog.OnDislikeItemClickListener() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    adContainer.removeAllViews();
                }
            });
            dislikeDialog.setOnPersonalizationPromptClickListener(new DislikeDialog.OnPersonalizationPromptClickListener() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback(SportsTimerActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean isModelDislikeMainBtnClick) {
                // After a dislike choice the banner stays empty for 30 000 ms, then refreshTask
                // loads a new one; onDestroy removes the pending task.
                adContainer.removeAllViews();
                refreshHandler = new Handler();
                refreshHandler.postDelayed(refreshTask, 30000);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }

        });
    }

    Handler refreshHandler = null;
    /**
     * Reloads the banner at full screen width in dp and 60 dp high; it is posted only from the
     * dislike callback.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadBannerAd(getBannerCodeId(), screenWidthDp, 60);
        }
    };

    /**
     * Banner from the second SDK, used when preferToutiao() is false or as the fallback after
     * loadBannerAd fails twice.
     */
    private BannerAd bannerAd;
    private RelativeLayout adContainer;
    private UnifiedInterstitialAD interstitialAd;
    private FullScreenVideoLoader fullScreenLoader;
    /**
     * Set in handleLoadedAd and cleared in showAd right after the show call, so between deliveries
     * it is null.
     */
    private static TTFullScreenVideoAd cachedFullScreenAd;

    float density;
    /**
     * Width in dp is px divided by density, truncated: 1080 px at density 3.0 gives 360, the width
     * every banner request uses.
     */
    int screenWidthPx, screenWidthDp;
    /**
     * Banner error counter: at 0 an error retries the same code once and sets it to 1; at 1 or
     * more an error takes the fallback. Only a successful load resets it to 0.
     */
    private int retryCount = 0;
    private long lastAdLoadTime = 0;
    private boolean downloadActive = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be in place before the findViewById calls below.
        setContentView(R.layout.main);

        settings = new AppPreferences(this, "sportstimer");


        AppUtils.log("SportsTimer onCreate");

        // These static arrays must be filled before the theme method further down reads them.
        primaryTextIds = defaultPrimaryTextIds;

        sectionATextIds = defaultSectionATextIds;

        sectionBTextIds = defaultSectionBTextIds;

        iconButtonSpecs = defaultButtonSpecs;

        iconViewSpecs = defaultViewSpecs;

        contentBackground = findViewById(R.id.background_content);

        prepInput = findViewById(R.id.entry_preparation);
        trainingInput = findViewById(R.id.entry_training1);
        restInput = findViewById(R.id.entry_training1_rest);
        trainingBInput = findViewById(R.id.entry_training2);
        intervalInput = findViewById(R.id.entry_training2_rest);
        // Stored durations are divided by -1000 to show seconds, e.g. a stored -30000 shows as 30.
        prepInput.setText(String.valueOf(settings.getDelayTime() / -1000L));
        trainingInput.setText(String.valueOf(settings.getWork1Time() / -1000L));
        restInput.setText(String.valueOf(settings.getRestTime() / -1000L));
        trainingBInput.setText(String.valueOf(settings.getWork2Time() / -1000L));
        intervalInput.setText(String.valueOf(settings.getIntervalTime() / -1000L));
        // Every duration field gets the same normalizing listener.
        prepInput.setOnFocusChangeListener(focusListener);
        trainingInput.setOnFocusChangeListener(focusListener);
        restInput.setOnFocusChangeListener(focusListener);
        trainingBInput.setOnFocusChangeListener(focusListener);
        intervalInput.setOnFocusChangeListener(focusListener);

        statusText = findViewById(R.id.textview_status);
        roundLabel = findViewById(R.id.textview_curr_rest);
        modeLabel = findViewById(R.id.textview_tabata_training);
        trainingBLabel = findViewById(R.id.textview_training2);
        intervalLabel = findViewById(R.id.textview_training2_rest);
        restTimeLabel = findViewById(R.id.textview_training1_rest);
        totalLabel = findViewById(R.id.textview_total);

        settingsButton = findViewById(R.id.imagebutton_settings);
        // Both navigation buttons ignore a press when AppUtils.isFastClick() returns true.
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(SportsTimerActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        explanationButton = findViewById(R.id.imagebutton_explanation);
        explanationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(SportsTimerActivity.this, ExplanationActivity.class);
                startActivity(intent);
            }
        });

        // Built after settings exists and before any button or key handler can reach it.
        timerController = new TimerController(SportsTimerActivity.this, settings);

        sectionAToggle = findViewById(R.id.imageview_rest_infinite);
        // Initial state of the continuous-rest toggle: restInput is editable only while the option
        // is on. Label colors for this state come from the theme method below.
        if (settings.isContinuous()) {
            sectionAToggle.setBackgroundResource(R.drawable.infinite_active);
            restInput.setEnabled(true);
        } else {
            sectionAToggle.setBackgroundResource(R.drawable.infinite_inactive);
            restInput.setEnabled(false);
        }
        sectionAToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                // Flips the saved flag and updates the icon, the rest field and the three labels.
                // Colors match the theme methods: theme 0 uses R.color.current_rest when on and
                // LTGRAY when off, any other theme white or 0xFF777777.
                int textColor = 0;
                if (settings.isContinuous()) {
                    settings.setContinuous(false);
                    sectionAToggle.setBackgroundResource(R.drawable.infinite_inactive);
                    restInput.setEnabled(false);
                    if (settings.getTheme() == 0) {
                        textColor = Color.LTGRAY;
                    } else {
                        textColor = 0xFF777777;
                    }
                    restTimeLabel.setTextColor(textColor);
                    totalLabel.setTextColor(textColor);
                    roundLabel.setTextColor(textColor);
                } else {
                    settings.setContinuous(true);
                    sectionAToggle.setBackgroundResource(R.drawable.infinite_active);
                    restInput.setEnabled(true);
                    if (settings.getTheme() == 0) {
                        textColor = getResources().getColor(R.color.current_rest);
                        restTimeLabel.setTextColor(textColor);
                        totalLabel.setTextColor(textColor);
                        roundLabel.setTextColor(textColor);
                    } else {
                        textColor = Color.WHITE;
                        restTimeLabel.setTextColor(textColor);
                        totalLabel.setTextColor(textColor);
                        roundLabel.setTextColor(textColor);
                    }
                }
            }
        });
        sectionBToggle = findViewById(R.id.imageview_second_training);
        // Dual mode enables training B and the interval field, and the first label switches
        // between a training-A title and a plain training title.
        if (settings.isDual()) {
            sectionBToggle.setBackgroundResource(R.drawable.infinite_active);
            trainingBInput.setEnabled(true);
            intervalInput.setEnabled(true);
            modeLabel.setText("训练A时间(s)");
        } else {
            sectionBToggle.setBackgroundResource(R.drawable.infinite_inactive);
            trainingBInput.setEnabled(false);
            intervalInput.setEnabled(false);
            modeLabel.setText("训练时间(s)");
        }
        sectionBToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppUtils.isFastClick()) {
                    return;
                }

                // Same pattern as sectionAToggle, applied to the two training-B labels.
                int textColor = 0;
                if (settings.isDual()) {
                    settings.setDual(false);
                    sectionBToggle.setBackgroundResource(R.drawable.infinite_inactive);
                    trainingBInput.setEnabled(false);
                    intervalInput.setEnabled(false);
                    modeLabel.setText("训练时间(s)");
                    if (settings.getTheme() == 0) {
                        textColor = Color.LTGRAY;
                    } else {
                        textColor = 0xFF777777;
                    }
                    trainingBLabel.setTextColor(textColor);
                    intervalLabel.setTextColor(textColor);
                } else {
                    settings.setDual(true);
                    sectionBToggle.setBackgroundResource(R.drawable.infinite_active);
                    trainingBInput.setEnabled(true);
                    intervalInput.setEnabled(true);
                    modeLabel.setText("训练A时间(s)");
                    if (settings.getTheme() == 0) {
                        textColor = getResources().getColor(R.color.current_rest);
                        trainingBLabel.setTextColor(textColor);
                        intervalLabel.setTextColor(textColor);
                    } else {
                        textColor = Color.WHITE;
                        trainingBLabel.setTextColor(textColor);
                        intervalLabel.setTextColor(textColor);
                    }
                }
            }
        });

        // Theme 0 is light and any other value dark. This also sets themeColor, which the start
        // and stop icons below need, so it must run first.
        if (settings.getTheme() == 0) {
            applyLightTheme();
        } else {
            applyDarkTheme();
        }

        startButton = findViewById(R.id.imagebutton_start);
        startButton.setImageDrawable(new TintStateListDrawable(this, R.drawable.play, themeColor));
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Single mode requires only the training field; dual mode requires A and B.
                // Preparation, rest and interval may be empty or zero.
                if (!settings.isDual()) {
                    if (isEmptyInput(trainingInput)) {
                        Toast toast = Toast.makeText(SportsTimerActivity.this, "训练时间不能为空哦！", Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                } else {
                    if (isEmptyInput(trainingInput)) {
                        Toast toast = Toast.makeText(SportsTimerActivity.this, "训练A时间不能为空哦！", Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                    if (isEmptyInput(trainingBInput)) {
                        Toast toast = Toast.makeText(SportsTimerActivity.this, "训练B时间不能为空哦！", Toast.LENGTH_LONG);
                        toast.show();
                        return;
                    }
                }

                // After the checks: keyboard down, every input loses focus so its text is
                // normalized, then startOrPause toggles the timer and updateControls syncs the
                // icons.
                dismissKeyboard();
                suppressFocus(prepInput);
                suppressFocus(trainingInput);
                suppressFocus(trainingBInput);
                suppressFocus(restInput);
                suppressFocus(intervalInput);
                startButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                timerController.startOrPause();
                updateControls();
            }
        });
        stopButton = findViewById(R.id.imagebutton_stop);
        stopButton.setImageDrawable(new TintStateListDrawable(this, R.drawable.stop, themeColor));
        // Stop has no input checks and no fast-click guard.
        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissKeyboard();

                stopButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                timerController.stop();
                updateControls();
            }
        });
        statusText = findViewById(R.id.textview_status);
        statusText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        adContainer = findViewById(R.id.adBanner);

        // Screen width is read once here; it sizes every banner request, including later
        // refreshes.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
        density = dm.density;
        screenWidthDp = (int) (screenWidthPx / density);

        adLoader = AdManagerHolder.get().createAdNative(SportsTimerActivity.this);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (2024 == year && 9 == month && day>=29 && day<=28 && InstallDateChecker.matchesInstallDate(settings, year, month, day)) {
            int count = settings.getCount();
            if (count <= 5) {
                settings.setCount(count + 1);
                return;
            }
        } else {
            // shouldShowInterstitial decides whether a full-screen ad is tried at all;
            // preferToutiao picks the SDK tried first. With it true, a failed full-screen load
            // calls loadInterstitialAd and a later onNoAD does nothing; with it false, onNoAD
            // calls loadFullScreenAd and a later onError does nothing. So there are at most two
            // attempts.
            if (AppUtils.shouldShowInterstitial(settings)) {
                if (AdConfig.preferToutiao()) {
                    loadFullScreenAd("TT_FULLSCREEN_CODE_ID", 300, 450);
                } else {
                    loadInterstitialAd();
                }
            }

            // A count of 0 or less is raised to 1 here, never higher.
            int count = settings.getCount();
            if (count <= 0) {
                settings.setCount(count + 1);
            }
        }

        startAdFlow();
    }

    /**
     * Starts the banner: with preferToutiao() it loads through adLoader, otherwise a BannerAd
     * fills adContainer directly.
     */
    private void startAdFlow() {
        if (AdConfig.preferToutiao()) {
            loadBannerAd(getBannerCodeId(), screenWidthDp, 60);
        } else {
            bannerAd = new BannerAd(SportsTimerActivity.this, "GDT_BANNER_POS_ID", adContainer);
            bannerAd.load();
        }
    }

    private String getBannerCodeId() {
        return "TT_BANNER_CODE_ID";
    }

    /**
     * Requests one express banner of the given size in dp. The container is cleared first, so a
     * failed load leaves it empty; results come back through the listener below.
     */
    private void loadBannerAd(String codeId, int width, int height) {
        adContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        adLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                AppUtils.log("2 onError code is " + code);
                AppUtils.log("2 onError message is " + msg);
                adContainer.removeAllViews();
                // First failure since the last success: retry the same code once.
                if (retryCount <= 0) {
                    retryCount++;
                    loadBannerAd(getBannerCodeId(), screenWidthDp, 60);
                } else {
                    // The fallback BannerAd is used only when the first SDK was preferred.
                    // Otherwise this method runs only from refreshTask, and a second failure
                    // leaves the banner empty.
                    if (AdConfig.preferToutiao()) {
                        bannerAd = new BannerAd(SportsTimerActivity.this, "GDT_BANNER_POS_ID", adContainer);
                        bannerAd.load();
                    } else {
                        adContainer.removeAllViews();
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                AppUtils.log("ads is " + ads);
                // An empty list is not treated as an error, so no retry happens and the cleared
                // container stays empty.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                retryCount = 0;
                // Destroying the old ad before replacing it keeps only one banner ad alive.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);

                // Asks the ad to rotate every 30 000 ms.
                expressAd.setSlideIntervalTime(30 * 1000);
                // Callbacks are bound before render so onRenderSuccess is ready when rendering
                // finishes.
                bindExpressAd(expressAd);
                lastAdLoadTime = System.currentTimeMillis();
                if (expressAd!=null) {
                    expressAd.render();
                }
            }
        });
    }

    /**
     * Preload request; a new FullScreenVideoLoader per call gives each request its own handledAd
     * guard.
     */
    private void loadFullScreenAd(String codeId, int width, int height) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        fullScreenLoader = new FullScreenVideoLoader(this);
        adLoader.loadFullScreenVideoAd(adSlot, fullScreenLoader);
    }

    /**
     * Shows only an ad that reports itself valid; called from this activity's onRenderSuccess.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isValid()) {
            interstitialAd.show();
        }
    }

    /**
     * Any previous interstitial is closed and destroyed before the new one replaces it. This
     * activity receives both its ad and its video callbacks.
     */
    private UnifiedInterstitialAD createInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
        }
        interstitialAd = new UnifiedInterstitialAD(this, getInterstitialCodeId(), this);
        interstitialAd.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override public void onComplainSuccess() {
            }
        });
        interstitialAd.setMediaListener(this);
        return interstitialAd;
    }

    /**
     * Receives full-screen results; the load callback and the cached callback both pass the ad to
     * handleLoadedAd, which shows it at once.
     */
    private class FullScreenVideoLoader implements TTAdNative.FullScreenVideoAdListener {

        private final Activity  activity;
        // The ad this loader has handled: the cached callback delivers it once more.
        private TTFullScreenVideoAd handledAd;

        public FullScreenVideoLoader(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(int code, String message) {
            AppUtils.log("tt, inter, code is " + code);
            AppUtils.log("tt, inter, message is " + message);
            // Falls back only when this SDK was preferred, so this fallback and the one in onNoAD
            // cannot trigger each other.
            if (AdConfig.preferToutiao()) {
                loadInterstitialAd();
            }
        }

        @Override
        public void onFullScreenVideoCached() {

        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            handleLoadedAd(ad);
        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
            handleLoadedAd(fullScreenVideoAd);
        }

        /**
         * While cachedFullScreenAd holds an ad, any newly delivered ad is ignored, and so is the ad
         * this loader has handled already. Otherwise the listeners are wired and the ad is shown at
         * once. The field is static, so it is shared by every instance of this activity.
         */
        public void handleLoadedAd(TTFullScreenVideoAd ad) {
            if (cachedFullScreenAd != null || ad == handledAd) {
                return;
            }
            // Recorded before showing so the second delivery of the same ad returns early.
            handledAd = ad;
            cachedFullScreenAd = ad;
            cachedFullScreenAd.setFullScreenVideoAdInteractionListener(new ContextAdListener(activity));
            cachedFullScreenAd.setDownloadListener(new DownloadLogger());
            showAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }

        public void showAd(TTAdConstant.RitScenes scenes, String args) {
            if (cachedFullScreenAd == null) {
                return;
            }
            cachedFullScreenAd.showFullScreenVideoAd(activity, scenes, args);
            // Clearing the reference after showing lets the next delivered ad (not this one again)
            // pass the guard in handleLoadedAd.
            cachedFullScreenAd = null;

        }

    }

    protected String getInterstitialCodeId() {
        return "GDT_INTERSTITIAL_POS_ID";
    }

    /**
     * Order matters: create with listeners, set the video option, then load; the result arrives in
     * onRenderSuccess or onNoAD.
     */
    protected void loadInterstitialAd() {
        interstitialAd = createInterstitial();
        configureVideoOption();
        interstitialAd.loadAD();
    }

    private void configureVideoOption() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) //设置视频在自动播放时是否静音
                .setDetailPageMuted(false) //设置广告和落地页视频是否静音
                .build();
        interstitialAd.setVideoOption(videoOption);
    }

    /**
     * Holds the context through a WeakReference; every callback is empty.
     */
    private class ContextAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        private final WeakReference<Context> contextRef;

        public ContextAdListener(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {

        }

    }

    /**
     * Only logs each download event under tag "DML".
     */
    private class DownloadLogger implements TTAppDownloadListener {
        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

        }
    }

    /**
     * Syncs the controls with timerController: stopped gives the play icon, hides stop and clears
     * the status text; paused gives the play icon and leaves stop as it was; running gives the
     * pause icon and shows stop.
     */
    void updateControls() {
        if (!timerController.running) {
            startButton.setImageDrawable(new TintStateListDrawable(this, R.drawable.play, themeColor));
            stopButton.setVisibility(View.INVISIBLE);
            AppUtils.log("mStatusText is set to invisible ");
            statusText.setText("");
        } else if (timerController.paused) {
            startButton.setImageDrawable(new TintStateListDrawable(this, R.drawable.play, themeColor));
        } else {
            startButton.setImageDrawable(new TintStateListDrawable(this, R.drawable.pause, themeColor));
            stopButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tint for the icons, set by applyLightTheme to 0xFF4E4E4E or by applyDarkTheme to black; it
     * is 0 until one of them runs.
     */
    private int themeColor;
    /**
     * Keeps the RGB bits and sets alpha to 0x4C (76 of 255, about 30% opaque), e.g. 0xFF4E4E4E
     * becomes 0x4C4E4E4E.
     */
    public int translucentColor(int color) {
        return (color & 0x00FFFFFF) | 0x4C000000;
    }


    /**
     * Light theme: white bars and root view, grey text and icons, and a translucent grey content
     * panel.
     */
    private void applyLightTheme() {
        themeColor = 0xFF4E4E4E;
        int backgroundColor = translucentColor(0xFF4E4E4E);
        getWindow().setNavigationBarColor(Color.WHITE);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackgroundColor(Color.WHITE);
        contentBackground.setBackgroundColor(backgroundColor);

        // A null check skips any id that has no view in this layout.
        for (int id : primaryTextIds) {
            TextView view = findViewById(id);
            if (view != null) {
                view.setTextColor(themeColor);
            }
        }

        // Active and inactive colors here must match the ones the sectionAToggle handler sets.
        for (int id : sectionATextIds) {
            TextView view = findViewById(id);
            if (view != null) {
                if (settings.isContinuous()) {
                    view.setTextColor(getResources().getColor(R.color.current_rest));
                } else {
                    view.setTextColor(Color.LTGRAY);
                }
            }
        }

        for (int id : sectionBTextIds) {
            TextView view = findViewById(id);
            if (view != null) {
                if (settings.isDual()) {
                    view.setTextColor(getResources().getColor(R.color.current_rest));
                } else {
                    view.setTextColor(Color.LTGRAY);
                }
            }
        }

        for (int[] spec : iconViewSpecs) {
            ImageView view = findViewById(spec[0]);
            if (view != null) {
                view.setImageDrawable(new TintStateListDrawable(this, spec[1], themeColor));
            }
        }

        for (int[] spec : iconButtonSpecs) {
            ImageButton button = findViewById(spec[0]);
            if (button != null) {
                button.setImageDrawable(new TintStateListDrawable(this, spec[1], themeColor));
            }
        }

        // On API 23 and above the light status bar flag is added so the bar icons draw dark on
        // white; below that only the color is set.
        Window window = getWindow();
        window.setStatusBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiOptions |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Dark theme mirrors the light one: black bars and root view, white text, and a translucent
     * white content panel.
     */
    private void applyDarkTheme() {
        int backgroundColor = translucentColor(Color.WHITE);
        themeColor = Color.BLACK;
        getWindow().setNavigationBarColor(Color.BLACK);
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setBackgroundColor(Color.BLACK);
        contentBackground.setBackgroundColor(backgroundColor);

        for (int id : primaryTextIds) {
            TextView view = findViewById(id);
            if (view != null) {
                view.setTextColor(Color.WHITE);
            }
        }

        for (int id : sectionATextIds) {
            TextView view = findViewById(id);
            if (view != null) {
                if (settings.isContinuous()) {
                    view.setTextColor(Color.WHITE);
                } else {
                    view.setTextColor(0xFF777777);
                }
            }
        }

        for (int id : sectionBTextIds) {
            TextView view = findViewById(id);
            if (view != null) {
                if (settings.isDual()) {
                    view.setTextColor(Color.WHITE);
                } else {
                    view.setTextColor(0xFF777777);
                }
            }
        }

        // Icon views are tinted white, while icon buttons below take themeColor, which is black in
        // this theme.
        for (int[] spec : iconViewSpecs) {
            ImageView view = findViewById(spec[0]);
            if (view != null) {
                view.setImageDrawable(new TintStateListDrawable(this, spec[1], Color.WHITE));
            }
        }

        for (int[] spec : iconButtonSpecs) {
            ImageButton button = findViewById(spec[0]);
            if (button != null) {
                button.setImageDrawable(new TintStateListDrawable(this, spec[1], themeColor));
            }
        }

        Window window = getWindow();
        window.setStatusBarColor(Color.BLACK);
        View decorView = window.getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clears the light status bar flag, which a light theme applied earlier in onResume
            // may have set.
            uiOptions &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onADReceive() {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onRenderSuccess() {
        // The interstitial is shown as soon as it has rendered.
        showInterstitial();
    }
    @Override
    public void onRenderFail() {
    }
    @Override
    public void onADExposure() {
    }
    @Override
    public void onADClicked() {
    }
    @Override
    public void onADClosed() {
    }
    @Override
    public void onADOpened() {
    }
    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onNoAD(AdError adError) {
        // Falls back to the full-screen ad only when this SDK was tried first.
        if (!AdConfig.preferToutiao()) {
            loadFullScreenAd("TT_FULLSCREEN_CODE_ID", 300, 450);
        }
    }

    @Override
    protected void onPause() {
        // Runs whenever another screen such as settings covers this one, so the current durations
        // are saved before it opens.
        super.onPause();

        settings.setDelayTime(AppUtils.readTime(prepInput));
        settings.setWork1Time(AppUtils.readTime(trainingInput));
        settings.setWork2Time(AppUtils.readTime(trainingBInput));
        settings.setRestTime(AppUtils.readTime(restInput));
        settings.setIntervalTime(AppUtils.readTime(intervalInput));
    }

    @Override
    public void onVideoInit() {
    }
    @Override
    public void onVideoLoading(){
    }
    @Override
    public void onVideoReady(long duration) {
    }
    @Override
    public void onVideoStart() {
    }
    @Override
    public void onVideoPause() {
    }
    @Override
    public void onVideoComplete() {
    }
    @Override
    public void onVideoError(AdError adError) {
    }
    @Override
    public void onVideoPageOpen() {
    }
    @Override
    public void onVideoPageClose() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.log("ondestroy..");
        // Releases the timer first, then the ad objects, then cancels any pending banner refresh.
        timerController.release();
        timerController = null;

        if (expressAd!=null) {
            expressAd.destroy();
        }

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        if (refreshHandler!=null) {
            refreshHandler.removeCallbacks(refreshTask);
            refreshHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each block clears its flag before acting, so a flagged change is applied only once.
        if (settings != null) {
            if (settings.isThemeNeedUpdateData()) {
                settings.setThemeNeedUpdateData(false);
                if (settings.getTheme() == 0) {
                    applyLightTheme();
                } else {
                    applyDarkTheme();
                }
            }

            if (settings.isNeedUpdateData()) {
                settings.setNeedUpdateData(false);
                // Keep-screen-on is changed only while the timer runs unpaused; in any other state
                // the window flag is left as it is.
                if (timerController.running && !timerController.paused) { //timer is running
                    if (settings.isScreenOn()) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            }

            if (settings.isVoiceNeedUpdateData()) {
                settings.setVoiceNeedUpdateData(false);
                int voice = settings.getVoice();
                // Mode 0 turns all sound off. Mode 1 turns on beeps only and loads them. Mode 2
                // turns on speech and spoken counting. Any other value updates voiceMode but leaves
                // the three flags unchanged.
                if (voice != timerController.voiceMode) {
                    timerController.voiceMode = voice;
                    if (voice == 2) {
                        timerController.speakEnabled = true;
                        timerController.speakCountEnabled = true;
                        timerController.beepEnabled = false;
                    } else if (voice == 0) {
                        timerController.speakEnabled = false;
                        timerController.speakCountEnabled = false;
                        timerController.beepEnabled = false;
                    } else if (voice == 1) {
                        timerController.speakEnabled = false;
                        timerController.speakCountEnabled = false;
                        timerController.beepEnabled = true;
                        timerController.loadBeeps();
                    }
                }
            }

            if (settings.isStreamNeedUpdateData()) {
                settings.setStreamNeedUpdateData(false);
                // Stream 0 maps to music, any other value to alarm. Volume keys not consumed by
                // handleKeyPress then adjust that stream, and the sounds are released and reloaded
                // so they play on it.
                int stream = settings.getStream() == 0? AudioManager.STREAM_MUSIC : AudioManager.STREAM_ALARM;
                setVolumeControlStream(stream);
                timerController.audioStream = stream;
                timerController.releaseSounds();
                timerController.loadSounds();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 第二次事件
        if ( lastBackPressTime + 2000 > System.currentTimeMillis()) { //通过两次事件的时间差来判断是否退出应用
            super.onBackPressed();
        } else {
            // 第一次事件
            Toast.makeText(getBaseContext(), "再按一次退出"
                    + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis(); //记录一下首次点击返回键的时间
        }
    }
}
