package com.cytemex.trainingtimer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.qq.e.comm.managers.setting.GlobalSetting;

import app.util.AppPreferences;
import util.StatusBarUtil;

/**
 * Personalisation: one toggle for personalised ad recommendations, on by default. The choice is
 * stored and handed to the GDT SDK at once; the splash screen hands it on again at every launch.
 */
public class GeXingHuaActivity extends Activity {

    private AppPreferences settings;
    private ImageView toggle;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gexinghua);
        StatusBarUtil.setStatusBarColor(this, R.color.cl);
        settings = new AppPreferences(this, "sportstimer");
        findViewById(R.id.gexinghua_back).setOnClickListener(v -> finish());
        toggle = findViewById(R.id.gexinghua_toggle);
        showState(settings.isPersonalized());
        toggle.setOnClickListener(v -> {
            boolean on = !settings.isPersonalized();
            settings.setPersonalized(on);
            GlobalSetting.setPersonalizedState(on ? 0 : 1);
            showState(on);
        });
    }

    private void showState(boolean on) {
        toggle.setBackgroundResource(on ? R.drawable.toggle_on : R.drawable.toggle_off);
    }
}
