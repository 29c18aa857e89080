/*
 * Runs the launch screen: it gets privacy consent, starts two ad SDKs, shows one splash ad, then
 * opens SportsTimerActivity. Control runs onCreate → showPrivacyDialog → startAppFlow →
 * checkPermissions → loadSplashAd, which arms a 5-second timeout and picks the CSJSplashAd or
 * SplashAD network by AdConfig.useTtAds. Failures fall back to the other network or straight to
 * the main screen. The lifecycle and ad callbacks share the canEnterMain, inBackground, wasPaused
 * and pendingReload flags, so the main screen opens only while the activity is in the foreground,
 * and a timed-out run can restart this activity.
 */
package com.cytemex.trainingtimer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import ads.TtSdkHolder;
import common.AdConfig;
import common.PrivacyDialogBuilder;
import app.util.AppPreferences;
import util.AppUtils;
import app.util.InstallDateChecker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySplashTTActivity extends Activity implements SplashADListener {

    private static final String APPID = "YOUR_GDT_APP_ID";
    private static final String POSID = "YOUR_GDT_SPLASH_POS_ID";

    /**
     * Time of the latest SplashAD fetch, stamped by loadGdtSplashAd.
     */
    private long fetchStartTime = 0L;

    /**
     * Set as soon as GDTAdSdk.start has been requested, before its listener reports success or
     * failure; being static, it outlives this activity instance.
     */
    public static boolean gdtStarted = false;
    private ViewGroup splashContainer;
    private FrameLayout adContainer;
    private SplashAD gdtSplashAd;
    private TextView skipText;
    private ImageView splashLogo;
    private AppPreferences prefs;
    /**
     * Two-step gate for leaving the splash: the first of onAdDone or onResume to arrive sets it,
     * and the second opens the main screen; onPause clears it, so a dismissal while hidden waits
     * for the next resume.
     */
    public boolean canEnterMain = false;
    public boolean resumed = false;
    public boolean wasPaused = false;
    /**
     * Nulled once the timeout fires or an ad shows, which tells the other path there is nothing
     * left to cancel.
     */
    Handler timeoutHandler = null;
    private boolean adPresented = false;
    private boolean timedOut = false;
    private boolean dismissedFlag = false;
    /**
     * Counts SplashAD re-fetches made by onNoAD.
     */
    private int adRetryCount = 0;
    private boolean inBackground = false;
    /**
     * Set at the end of every onResume and read by reopenSplash; onPause clears it only when
     * resumeReady is true.
     */
    public boolean pendingReload = false;
    private boolean resumeReady = false;
    /**
     * Finishing after the start takes the splash off the back stack, so Back from the main screen
     * does not come here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(MySplashTTActivity.this,
                SportsTimerActivity.class);

        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fullscreen is set before setContentView so the layout is inflated without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        splashContainer = findViewById(R.id.splash_container);
        skipText = findViewById(R.id.skip_view);
        skipText.setVisibility(View.GONE);
        splashLogo = findViewById(R.id.splash_logo);

        // A no-argument Handler binds to the calling thread's looper, here the main thread, so
        // timeoutRunnable runs on the UI thread.
        timeoutHandler = new Handler();

        // SDK start-up and ad loading all wait behind the privacy check.
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        Map<String, Boolean> status = new HashMap<>();
        // \u8bbe\u7f6e\u4e0d\u5141\u8bb8 SDK \u83b7\u53d6\u6b64\u7c7b\u578b\u4fe1\u606f
        status.put("mac_address", false);
        status.put("android_id", false);
        status.put("device_id", false);
        status.put("ssid", false);
        status.put("bssid", false);
        // Applied here, before startAppFlow calls GDTAdSdk.initWithoutStart, so the settings are
        // in place when the SDK starts.
        GlobalSetting.setAgreeReadPrivacyInfo(status);

        GlobalSetting.setEnableCollectAppInstallStatus(false);

        final AppPreferences prefs = new AppPreferences(this, "sportstimer");
        // A stored personalized choice maps to state 0; anything else maps to 1.
        GlobalSetting.setPersonalizedState(prefs.isPersonalized() ? 0 : 1);
        // Agreement is saved only by the positive button, so the dialog returns on each launch
        // until the user agrees; declining finishes the activity.
        if (!prefs.isAgreePrivacy()) {
            // Not cancelable, so the two buttons are the only way out.
            new PrivacyDialogBuilder(this)
                    .initialize()
                    .setCancelable(false)
                    .setTitle("\u670d\u52a1\u6761\u6b3e\u548c\u9690\u79c1\u653f\u7b56\u63d0\u793a")
                    .setMessage("\u6b22\u8fce\u4f7f\u7528\u672c\u8f6f\u4ef6\uff01" +
                            "\n\u5728\u60a8\u4f7f\u7528\u672c\u8f6f\u4ef6\u524d\uff0c\u8bf7\u60a8\u8ba4\u771f\u9605\u8bfb\u5e76\u4e86\u89e3\u76f8\u5e94\u7684\u9690\u79c1\u653f\u7b56\u548c\u670d\u52a1\u534f\u8bae\uff0c" +
                            "\u4ee5\u4e86\u89e3\u6211\u4eec\u7684\u670d\u52a1\u5185\u5bb9\u548c\u5bf9\u60a8\u76f8\u5173\u4e2a\u4eba\u4fe1\u606f\u7684\u5904\u7406\u89c4\u5219\u3002" +
                            "\u6211\u4eec\u5c06\u4e25\u683c\u7684\u6309\u7167\u9690\u79c1\u653f\u7b56\u548c\u670d\u52a1\u534f\u8bae\u4e3a\u60a8\u63d0\u4f9b\u670d\u52a1\uff0c\u4fdd\u62a4\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u3002" +
                            "\n\u53e6\u5916\u4e3a\u4e86\u66f4\u597d\u5730\u4f7f\u7528\u4ea7\u54c1\u529f\u80fd\uff0c\u9700\u5f81\u6c42\u60a8\u7684\u5141\u8bb8\uff0c\u83b7\u5f97\u4ee5\u4e0b\u6743\u9650\uff1a" +
                            "\n\u8bbe\u5907\u4fe1\u606f\u3002\u7528\u6237\u6839\u636e\u4e0d\u540c\u7684\u8bbe\u5907\u53ca\u7cfb\u7edf\u7248\u672c\u6765\u63d0\u4f9b\u4e0d\u540c\u7684\u529f" +
                            "\u80fd\u548c\u4f53\u9a8c\uff0c\u7edf\u8ba1\u4ea7\u54c1\u7684\u4f7f\u7528\u60c5\u51b5\u53cabug\u4fe1\u606f\uff0c" +
                            "\u5e2e\u52a9\u6211\u4eec\u4e0d\u65ad\u6539\u8fdb\u4ea7\u54c1\u529f\u80fd\u548c\u4f53\u9a8c\u3002\n")
                    .setPositiveButton("\u540c\u610f", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prefs.setAgreePrivacy(true);
                            startAppFlow();
                        }
                    })
                    .setNegativeButton("\u4e0d\u540c\u610f\u5e76\u9000\u51fa>>", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        } else {
            startAppFlow();
        }
    }

    /**
     * The TT SDK must be set up first because loadTtSplashAd uses ttAdNative; the prefs field
     * filled here is also read later by onRequestPermissionsResult.
     */
    private void startAppFlow() {
        initTtAdSdk();

        prefs = new AppPreferences(this, "sportstimer");

        GDTAdSdk.initWithoutStart(this, APPID);

        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }

            @Override
            public void onStartFailed(Exception e) {
                Log.e("gdt onStartFailed:", e.toString());
            }
        });
        gdtStarted = true;

        boolean isInPromoPeriod = isInPromoPeriod(prefs);

        // In the period the launch counter decides: counts 0 through 5 are bumped and skip the ad,
        // so six launches pass without one; at count 6 the flow goes on to ads.
        if (isInPromoPeriod) {
            int rsplashCount = prefs.getRsplashCount();
            if (rsplashCount <= 5) {
                rsplashCount++;
                prefs.setRsplashCount(rsplashCount);
                skipToMain();

                return;
            }
        } else {
            // Outside the period the counter is only lifted to 1 from zero or below, never
            // further.
            int rsplashCount = prefs.getRsplashCount();
            if (rsplashCount <= 0) {
                rsplashCount++;
                prefs.setRsplashCount(rsplashCount);
            }
        }

        checkPermissions();
    }

    /**
     * Combines a fixed test on the current year, zero-based month and day with
     * InstallDateChecker.matchesInstallDate; by short-circuit the install check runs only when the
     * calendar test passes.
     */
    private boolean isInPromoPeriod(AppPreferences prefs) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH); // month is zero-based
        int currentDate = cal.get(Calendar.DAY_OF_MONTH);

        boolean isInPromoPeriod = (2024 == currentYear && currentMonth==9 && currentDate >= 29 && currentDate <= 28);
        isInPromoPeriod = isInPromoPeriod && InstallDateChecker.matchesInstallDate(prefs, currentYear, currentMonth, currentDate);
        return isInPromoPeriod;
    }

    private void loadSplashAd() {
        // Armed before the network is chosen, so the same 5-second limit covers both networks and
        // their fallbacks.
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
        if (AdConfig.useTtAds()) {
            loadTtSplashAd();
        } else {
            // A fetch delay of 0 is passed to the SplashAD constructor.
            loadGdtSplashAd(this,
                    splashContainer,
                    getGdtPosId(),
                    this,
                    0
            );
        }
    }

    private void checkPermissions() {
        // Runtime permissions exist only from API 23; older devices go straight to the ad.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestRuntimePermissions();
        } else {
            loadSplashAd();
        }
    }

    @SuppressLint("NewApi")
    private void requestRuntimePermissions() {
        AppPreferences prefs = new AppPreferences(this, "sportstimer");

        List<String> list = new ArrayList<>();

        // An empty list goes straight to loadSplashAd; otherwise request code 1024 routes the
        // answer to onRequestPermissionsResult.
        if (list.size() == 0) {
            loadSplashAd();
        } else {
            String[] permissionArray = new String[list.size()];
            list.toArray(permissionArray);
            requestPermissions(permissionArray, 1024);
        }
    }

    @SuppressLint("NewApi")
    private boolean allPermissionsGranted(int[] grantResults) {
        // An empty results array, as after a cancelled request, counts as all granted.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @SuppressLint("NewApi")
    private void skipToMain() {
        openMainActivity();
    }

    private void initTtAdSdk() {
        TtSdkHolder.init(this);
        // ttAdNative must be assigned before loadTtSplashAd runs; startAppFlow guarantees this by
        // calling here first.
        ttAdNative = TtSdkHolder.getInstance().createAdNative(this);
    }

    TTAdNative ttAdNative;

    /**
     * The first call only marks a reload as pending; a later call with the flag set restarts this
     * activity, but only while it is in the foreground.
     */
    private void reopenSplash() {
        if (pendingReload) {
            if (inBackground == false) {
                Intent intent = new Intent(MySplashTTActivity.this,
                        MySplashTTActivity.class);
                startActivity(intent);
                finish();
            }
        } else {
            pendingReload = true;
        }

    }

    private void loadTtSplashAd() {
        // Asks for an ad the size of the screen minus the status bar: on a 1080×2400 screen with
        // an 80-pixel bar the slot is 1080×2320.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                .setExpressViewAcceptedSize(
                        AppUtils.getScreenWidth(this)
                                        , AppUtils.getScreenHeight(this)
                        - AppUtils.getStatusBarHeight(this)
                )
                .build();

        // Same view as splashContainer, held in a second field for the render callback.
        adContainer = findViewById(R.id.splash_container);

        // The trailing 3000 is this load's own timeout in milliseconds, separate from the 5-second
        // timeoutRunnable.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // Loading alone shows nothing; the ad is displayed from onSplashRenderSuccess.
                AppUtils.log("11 onSplashLoadSuccess ad is " + ad);
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                AppUtils.log("11 onSplashLoadFail error.getCode() is " + error.getCode());
                AppUtils.log("11 onSplashLoadFail error.getMsg() is " + error.getMsg());

                // With useTtAds true this network was the first choice, so SplashAD is tried next;
                // otherwise this network was already the fallback after SplashAD gave up, and the
                // main screen opens.
                if (AdConfig.useTtAds()) {

                    loadGdtSplashAd(MySplashTTActivity.this,
                            splashContainer,
                            getGdtPosId(),
                            MySplashTTActivity.this,
                            0
                    );
                } else {
                    openMainActivity();
                }


            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                AppUtils.log("11 onSplashRenderFail error.getCode() is " + error.getCode());
                AppUtils.log("11 onSplashRenderFail error.getMsg() is " + error.getMsg());

                // A render failure does not try the other network.
                openMainActivity();

            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                AppUtils.log("11 onSplashRenderSuccess ad is " + ad);

                skipText.setVisibility(View.GONE);

                // A null ad leaves the logo and container as they are and waits for the timeout.
                if (null == ad) {
                    return;
                }

                // A finishing activity cannot host the ad view, so it goes straight to the main
                // screen.
                if(adContainer != null && !isFinishing()){
                    adContainer.setVisibility(View.VISIBLE);
                    // Clears the container so the ad view is its only child.
                    adContainer.removeAllViews();
                    //\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a
                    ad.showSplashView(adContainer);
                } else {
                    openMainActivity();
                }

                //\u5f00\u5c4f\u5e7f\u544a\u751f\u547d\u5468\u671f\u76d1\u542c
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        // adPresented makes timeoutRunnable do nothing even if it is already
                        // running; removing the callback stops it from being queued at all.
                        adPresented = true;
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            timeoutHandler = null;
                        }

                        splashLogo.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Closing goes straight to the main screen, unlike the SplashAD path,
                        // which passes through the onAdDone gate.
                        openMainActivity();
                    }
                });
            }
        }, 3000);
    }

    /**
     * Only fetches; the ad is shown from onADLoaded once it arrives.
     */
    private void loadGdtSplashAd(final Activity activity, final ViewGroup adContainer, final String posId, final SplashADListener listener, final int fetchDelay) {
        fetchStartTime = System.currentTimeMillis();
        gdtSplashAd = new SplashAD(activity, posId, listener, fetchDelay);
        gdtSplashAd.fetchAdOnly();
    }


    /**
     * Fallback for when no ad has been presented in time.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only if no ad was shown in the 5 seconds after loadSplashAd; clearing the
            // handler tells the show callbacks there is nothing to cancel.
            if (!adPresented ) {
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    timeoutHandler = null;
                }
                // timedOut makes a later onADDismissed ignore the dismissal.
                timedOut = true;
                // A foreground activity that has been paused at least once restarts itself;
                // otherwise canEnterMain is set, so the next onAdDone or onResume opens the main
                // screen.
                if(inBackground== false && wasPaused == true){
                    Intent intent = new Intent(MySplashTTActivity.this,
                            MySplashTTActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    canEnterMain = true;
                }
            }
        }
    };

    private String getGdtPosId() {
        return POSID;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1024 records the outcome, with a deny time on refusal, and then loads; 1025 restarts the
        // splash; other codes restart it during the period and otherwise load.
        if (requestCode == 1024) {

            AppPreferences prefs = new AppPreferences(this, "sportstimer");

            if (!allPermissionsGranted(grantResults)) {

                prefs.setPermission(false);
                prefs.setDenyTime(System.currentTimeMillis());

            } else {
                prefs.setPermission(true);
            }

        } else if (requestCode == 1025) {
            Intent intent = new Intent(MySplashTTActivity.this,
                    MySplashTTActivity.class);
            startActivity(intent);
            finish();

            return;
        }  else {
            // Uses the prefs field filled in startAppFlow.
            boolean isInPromoPeriod = isInPromoPeriod(prefs);
            if (isInPromoPeriod) {
                Intent intent = new Intent(MySplashTTActivity.this,
                        MySplashTTActivity.class);
                startActivity(intent);
                finish();

                return;
            }
        }
        // Every path that does not restart ends in the TT load, whatever AdConfig selects.
        loadTtSplashAd();
    }

    @Override
    public void onADClicked() {
        AppUtils.log("onADClicked");
    }

    @Override
    public void onADDismissed() {
        AppUtils.log("onADDismissed");
        // After a timeout the dismissal is dropped, so the timeout's own handling decides what
        // happens next.
        if(timedOut){
        } else {
            dismissedFlag = true;
            // Goes through the canEnterMain gate rather than opening the main screen directly, so
            // a dismissal while paused waits for onResume.
            onAdDone();
        }
    }

    @Override
    public void onADExposure() {
        AppUtils.log("onADExposure");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        AppUtils.log("onADLoaded, expireTimestamp is " + expireTimestamp);
        // Reached after fetchAdOnly; showing now puts the ad into splashContainer.
        gdtSplashAd.showAd(splashContainer);
    }

    @Override
    public void onADPresent() {
        AppUtils.log("onADPresent");
        // Same handling as the TT show callback: mark the ad shown, cancel the timeout, uncover
        // the ad.
        adPresented = true;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler = null;
        }

        splashLogo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        AppUtils.log("onADTick, millisUntilFinished is " + millisUntilFinished);
    }

    @Override
    public void onNoAD(AdError adError) {
        AppUtils.log("onNoAD adError.getErrorCode() is " + adError.getErrorCode());
        AppUtils.log("onNoAD adError.getErrorMsg() is " + adError.getErrorMsg());

        // The test runs before the increment, so failures with count 0 to 3 each re-fetch (four
        // retries, five fetches in all); at count 4 the flow falls back.
        if(adRetryCount <= 3){
            adRetryCount++;
            loadGdtSplashAd(
                    this,
                    splashContainer,
                    getGdtPosId(),
                    this,
                    0
            );
        } else {
            // If SplashAD was the first choice, TT is tried; if TT was first and has already
            // failed over to here, the main screen opens.
            if (AdConfig.useTtAds() == false) {
                loadTtSplashAd();
            } else {
                openMainActivity();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home keys are swallowed while the splash is showing
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as hidden and closes the gate, so ad completions while paused only
        // arm canEnterMain.
        wasPaused = true;
        inBackground = true;
        canEnterMain = false;

        // Without resumeReady the pending flag survives the pause.
        if (resumeReady) {
            pendingReload = false;
        }
    }

    /**
     * First call arms the gate, second opens the main screen. Example: dismissal while paused
     * finds false (onPause cleared it) and sets true; the next onResume sees true, calls here
     * again, and since inBackground is now false the main screen opens.
     */
    private void onAdDone() {
        if(canEnterMain == false) {
            canEnterMain = true;
        } else {
            if(inBackground== false ){
                openMainActivity();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        inBackground = false;
        // Completes a dismissal or timeout that happened while paused; the gate is then armed for
        // an ad that finishes later in the foreground.
        if(canEnterMain == true) {
            onAdDone();
        }
        canEnterMain = true;

        // Restarts only when a reload was left pending from the last resume and resumeReady is
        // true; either way the flag is set for the next resume.
        if (pendingReload && resumeReady) {
            reopenSplash();
        }
        pendingReload = true;
    }
}
