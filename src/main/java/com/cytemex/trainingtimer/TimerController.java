package com.cytemex.trainingtimer;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.Locale;

import app.util.AppPreferences;
import util.AppUtils;

/**
 * Runs the timer of SportsTimerActivity: the preparation, then a round of training A (in dual mode
 * followed by the interval and training B). In continuous mode each round is followed by the rest
 * and the next round until stopped; otherwise the run ends after one round. Phases of 0 s are
 * skipped, and it ticks once a second on the main looper.
 */
public class TimerController {

    private static final int PREPARATION = 0, TRAINING_A = 1, INTERVAL = 2, TRAINING_B = 3, REST = 4, DONE = -1;
    private static final String[] PHASE_NAMES = {"准备", "训练A", "间隔", "训练B", "休息"};

    public boolean running = false;
    public boolean paused = false;
    /**
     * The countdown-sound code: 0 all off, 1 beeps only, 2 speech and spoken counting.
     */
    public int voiceMode;
    public boolean speakEnabled;
    public boolean speakCountEnabled;
    public boolean beepEnabled;
    public int audioStream;

    private final SportsTimerActivity activity;
    private final AppPreferences settings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private TextToSpeech speech;
    private SoundPool soundPool;
    private int beepId;

    private final long[] durations = new long[5];
    private boolean dual, continuous;
    private int phase, secondsLeft, round;
    private long nextTickAt;

    public TimerController(SportsTimerActivity activity, AppPreferences settings) {
        this.activity = activity;
        this.settings = settings;
        voiceMode = settings.getVoice();
        beepEnabled = voiceMode == 1;
        speakEnabled = voiceMode == 2;
        speakCountEnabled = voiceMode == 2;
        audioStream = settings.getStream() == 0 ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_ALARM;
        activity.setVolumeControlStream(audioStream);
        loadSounds();
        speech = new TextToSpeech(activity, status -> {
            if (status == TextToSpeech.SUCCESS) {
                speech.setLanguage(Locale.CHINESE);
            }
        });
    }

    /**
     * Starts a run when idle, pauses a running one (the time left is kept) and resumes a paused
     * one.
     */
    public void startOrPause() {
        if (!running) {
            durations[PREPARATION] = seconds(activity.getPrepInput());
            durations[TRAINING_A] = seconds(activity.getTrainingInput());
            durations[INTERVAL] = seconds(activity.getIntervalInput());
            durations[TRAINING_B] = seconds(activity.getTrainingBInput());
            durations[REST] = seconds(activity.getRestInput());
            dual = settings.isDual();
            continuous = settings.isContinuous();
            running = true;
            paused = false;
            round = 0;
            keepScreenOn(true);
            enter(PREPARATION, SystemClock.uptimeMillis());
        } else if (paused) {
            paused = false;
            keepScreenOn(true);
            scheduleTick(SystemClock.uptimeMillis());
        } else {
            paused = true;
            handler.removeCallbacks(tick);
            keepScreenOn(false);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        goIdle();
        speech.stop();
    }

    private void goIdle() {
        running = false;
        paused = false;
        keepScreenOn(false);
        activity.getRoundLabel().setText("");
    }

    public void release() {
        stop();
        releaseSounds();
        speech.shutdown();
    }

    public void loadSounds() {
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(audioStream).build())
                .build();
        beepId = 0;
        if (beepEnabled) {
            loadBeeps();
        }
    }

    public void loadBeeps() {
        if (beepId == 0) {
            beepId = soundPool.load(activity, R.raw.beep, 1);
        }
    }

    public void releaseSounds() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    private static long seconds(EditText field) {
        return AppUtils.readTime(field) / -1000L;
    }

    private int after(int current) {
        int endOfRound = continuous ? REST : DONE;
        switch (current) {
            case PREPARATION:
                return TRAINING_A;
            case TRAINING_A:
                return dual ? INTERVAL : endOfRound;
            case INTERVAL:
                return TRAINING_B;
            case TRAINING_B:
                return endOfRound;
            default:
                return TRAINING_A;
        }
    }

    /**
     * Starts the next phase that lasts, or ends the run. Past five skips a round has no phase that
     * lasts (a field such as "00" reads as 0), so the run ends instead of skipping for ever.
     */
    private void enter(int next, long startedAt) {
        for (int skipped = 0; next != DONE && durations[next] == 0; skipped++) {
            next = skipped < 5 ? after(next) : DONE;
        }
        if (next == DONE) {
            goIdle();
            activity.updateControls();
            return;
        }
        phase = next;
        secondsLeft = (int) durations[next];
        if (next == TRAINING_A) {
            round++;
            if (continuous) {
                activity.getRoundLabel().setText(String.valueOf(round));
            }
        }
        if (speakEnabled) {
            speak(phaseName());
        }
        if (settings.isShake()) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
        }
        showStatus();
        scheduleTick(startedAt);
    }

    /**
     * Each tick is due one second after the last one was due, so the time spent drawing does not
     * add up over a run.
     */
    private void scheduleTick(long lastDue) {
        nextTickAt = lastDue + 1000;
        handler.postAtTime(tick, nextTickAt);
    }

    private void tick() {
        secondsLeft--;
        if (secondsLeft <= 0) {
            enter(after(phase), nextTickAt);
            return;
        }
        if (secondsLeft <= 3) {
            if (speakCountEnabled) {
                speak(String.valueOf(secondsLeft));
            }
            if (beepEnabled && soundPool != null) {
                soundPool.play(beepId, 1f, 1f, 1, 0, 1f);
            }
        }
        showStatus();
        scheduleTick(nextTickAt);
    }

    private String phaseName() {
        return phase == TRAINING_A && !dual ? "训练" : PHASE_NAMES[phase];
    }

    private void showStatus() {
        activity.getStatusText().setText(phaseName() + " " + secondsLeft);
    }

    private void speak(String text) {
        Bundle params = new Bundle();
        params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, audioStream);
        speech.speak(text, TextToSpeech.QUEUE_FLUSH, params, text);
    }

    private void keepScreenOn(boolean on) {
        if (on && settings.isScreenOn()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
