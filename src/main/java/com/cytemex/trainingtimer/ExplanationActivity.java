package com.cytemex.trainingtimer;

import android.app.Activity;
import android.os.Bundle;

import util.StatusBarUtil;

/**
 * Explains the timer screen's fields, toggles, buttons and volume keys.
 */
public class ExplanationActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_explanation);
        StatusBarUtil.setStatusBarColor(this, R.color.cl);
        findViewById(R.id.explanation_back).setOnClickListener(v -> finish());
    }
}
