/*
 * Builds the settings screen: it reads the saved preferences once, fills labels and toggle images
 * from them, and wires click handlers that write changes back through AppPreferences. Dialog
 * listeners in sibling classes reach the package-private settings field and text views directly,
 * so these must be assigned before any item can be clicked. Several handlers set need-update flags
 * when a value differs from the one read at opening. Sharing copies the installed package on an IO
 * thread and shares the copy from the main thread.
 */
package com.cytemex.trainingtimer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.AppInfoUtils;
import app.util.AppPreferences;
import app.util.FileUtils;
import app.util.InstallDateChecker;
import util.PolicyUtils;
import util.ShareUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * NewApi lint warnings are suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class SettingsActivity extends Activity {

	private ImageView backButton;
	
	private RelativeLayout geXingHuaItem;
	private RelativeLayout shareItem;
	private RelativeLayout feedbackItem;
	
	private ImageView hardwareToggle;
	private ImageView screenOnToggle;
	private ImageView shakeToggle;
	
	private RelativeLayout themeItem;
	TextView themeText;
	private RelativeLayout countdownSoundItem;
	TextView countdownSoundText;
	private RelativeLayout soundEffectItem;
	TextView soundEffectText;
		
	
	/**
	 * Package-private so the dialog listeners can read and write preferences; it stays null until
	 * onCreate runs.
	 */
	AppPreferences settings = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//保持屏幕常亮
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_preference);

		// Must be created before the reads below and before any listener is attached.
		settings = new AppPreferences(this, "sportstimer");
		
		backButton = findViewById(R.id.imageView_settings_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingsActivity.this.finish();
			}
		});

		// Opening values; each one indexes a name array below, so a stored voice outside 0..2, or
		// a stream or theme outside 0..1, would throw ArrayIndexOutOfBoundsException.
		final int theme = settings.getCurrentTheme();
		final int voice = settings.getVoice();
		final int stream = settings.getStream();
		
		final String[] voiceSettings = {"无","蜂鸣声","读数字"};
		countdownSoundText = findViewById(R.id.textView_settings_countdown_sound);
		countdownSoundText.setText(voiceSettings[voice]);
		countdownSoundItem = findViewById(R.id.relativeLayout_settings_countdown_sound);
		// The opening voice is passed in so the select listener can tell whether the pick changed
		// it.
		countdownSoundItem.setOnClickListener(new CountdownSoundClickListener(SettingsActivity.this, voiceSettings, voice));
		
		hardwareToggle = findViewById(R.id.imageView_settings_sound_effect_toggle);
		// Toggle images are set from the stored values before the click handlers are attached.
		if(settings.isHardware())
			hardwareToggle.setBackgroundResource(R.drawable.toggle_on);
		else
			hardwareToggle.setBackgroundResource(R.drawable.toggle_off);
		hardwareToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the saved value on each click rather than a cached flag, so the image and
				// the stored state flip together.
				if(settings.isHardware()) {
					hardwareToggle.setBackgroundResource(R.drawable.toggle_off);
					settings.setHardware(false);
				} else {
					hardwareToggle.setBackgroundResource(R.drawable.toggle_on);
					settings.setHardware(true);
				}
			}
		});
		
		final String[] streamSettings = {"媒体","闹钟"};
		soundEffectText = findViewById(R.id.textView_settings_sound_effect);
		soundEffectText.setText(streamSettings[stream]);
		soundEffectItem = findViewById(R.id.relativeLayout_settings_sound_effect);
		soundEffectItem.setOnClickListener(new SoundEffectClickListener(SettingsActivity.this, streamSettings, stream));
		
		final String[] themeNames = {"白色系","黑色系"};
		themeText = findViewById(R.id.textView_settings_theme);
		themeText.setText(themeNames[theme]);
		themeItem = findViewById(R.id.relativeLayout_settings_theme);
		themeItem.setOnClickListener(new ThemeColorClickListener(SettingsActivity.this,themeNames,theme));
		
		
		shareItem = findViewById(R.id.relativeLayout_settings_share);
		// Each tap starts a new copy with its own progress dialog.
		shareItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The progress dialog is shown before the copy starts. The result callback
				// dismisses it before sharing, the error callback when the copy fails.
				final ProgressDialog dialog = new ProgressDialog(SettingsActivity.this);
				
				dialog.setMessage("正在准备文件...");
				dialog.show();
				
				// 在后台复制本应用安装包, 然后分享
				Observable.create(new ObservableOnSubscribe<File>()
	   			 {
	        		@Override
	        		public void subscribe(ObservableEmitter<File> emitter) throws IOException
	            	{
	    				// AppInfoUtils is asked for this package's info, and the value under the
	    				// storage key is used as the source file path.
	    				HashMap<String, Object> appInfo = AppInfoUtils.getAppInfo(SettingsActivity.this, SettingsActivity.this.getApplication().getPackageName(), false);
	    				File file = new File((String)appInfo.get("storage"));
	    				File out = new File(SettingsActivity.this.getExternalFilesDir(null), "apk/" + SettingsActivity.this.getResources().getString(R.string.app_name) + ".apk");
	    				// An old copy is deleted and any missing parent folders are created, so
	    				// the copy always starts with a fresh target.
	    				if(out.exists()) {
	    					out.delete();
	    				}
	    				if(!out.getParentFile().exists()){
	    					out.getParentFile().mkdirs();
	    				}
	    				
	    				FileUtils.copyFile(file, out);
	            		
	            		// Emits the copy once and completes; an IOException thrown by the copy
	            		// goes to the error consumer instead.
	            		emitter.onNext(out);
	            		emitter.onComplete();
	            	}
	        	})
	        	.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<File>()
	        	{
	            	@Override
	            	public void accept(File file)
	            	{
	            		dialog.dismiss();
	            		
	            		// If the file is null or missing, the dialog still closes and nothing is
	            		// shared.
	            		if(file != null && file.exists())
	    				{
	    					// The authority is the package name plus .myprovider, which must match
	    					// a FileProvider declared with that authority for the file to be
	    					// mapped to a content URI.
	    					Uri uri = FileProvider.getUriForFile(SettingsActivity.this, SettingsActivity.this.getApplication().getPackageName() + ".myprovider", file);
	    					if(!ShareUtils.shareFile(SettingsActivity.this, uri))
	    					{
	    						Toast.makeText(SettingsActivity.this, "无可提供分享功能的应用", Toast.LENGTH_SHORT).show();
	    					}
	    				}
	             	}
	        	}, new Consumer<Throwable>()
	        	{
	            	// A failed copy dismisses the dialog and shares nothing.
	            	@Override
	            	public void accept(Throwable e)
	            	{
	            		dialog.dismiss();
	             	}
	        	});
			}
		});
		
		geXingHuaItem = findViewById(R.id.relativeLayout_settings_gexinghua);
		geXingHuaItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this, GeXingHuaActivity.class);
				startActivity(intent);
			}
		});
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if(2024 == year 
				&& (9 == month && 29 <= day && day <= 28)
				) {
			if(InstallDateChecker.matchesInstallDate(settings, year, month, day)){
				geXingHuaItem.setVisibility(View.GONE);
				findViewById(R.id.imageView_settings_gexinghua_arrow).setVisibility(View.GONE);
			}
		}
		
		
		// Screen-on state at opening; the click handler compares against it to decide the update
		// flag.
		boolean isScreenOn = settings.isScreenOn();
		screenOnToggle = findViewById(R.id.imageView_settings_vibrate_toggle);
		if(isScreenOn) {
			screenOnToggle.setBackgroundResource(R.drawable.toggle_on);
		} else {
			screenOnToggle.setBackgroundResource(R.drawable.toggle_off);
		}
		screenOnToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只有与打开页面时的状态不同才需要更新
				if(settings.isScreenOn()) {
					screenOnToggle.setBackgroundResource(R.drawable.toggle_off);
					settings.setScreenOn(false);
					// For example, opened on and then switched off sets true; switching back on
					// later sets false again, because each click recomputes the flag from the
					// opening state.
					if(!isScreenOn)
						settings.setNeedUpdateData(false);
					else
						settings.setNeedUpdateData(true);
				} else {
					screenOnToggle.setBackgroundResource(R.drawable.toggle_on);
					settings.setScreenOn(true);
					if(isScreenOn)
						settings.setNeedUpdateData(false);
					else
						settings.setNeedUpdateData(true);
				}
			}
		});
		
		boolean isShake = settings.isShake();
		shakeToggle = findViewById(R.id.imageView_settings_light_toggle);
		if(isShake) {
			shakeToggle.setBackgroundResource(R.drawable.toggle_on);
		} else {
			shakeToggle.setBackgroundResource(R.drawable.toggle_off);
		}
		shakeToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the hardware toggle, this toggle sets no update flag.
				if(settings.isShake()) {
					shakeToggle.setBackgroundResource(R.drawable.toggle_off);
					settings.setShake(false);
				} else {
					shakeToggle.setBackgroundResource(R.drawable.toggle_on);
					settings.setShake(true);
				}
			}
		});
		
		feedbackItem = findViewById(R.id.relativeLayout_settings_feedback);
		feedbackItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this, FeedbackActivity.class);
				startActivity(intent);
			}
		});
		
		TextView tv = findViewById(R.id.textView_settings_privacy);
        tv.setLinksClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PolicyUtils.showPrivacyPolicy(SettingsActivity.this);
			}
		});
        
        // The same variable is reused for the second policy text view.
        tv = findViewById(R.id.textView_settings_userClause);
        tv.setLinksClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When PolicyUtils reports clicks as blocked, the tap is ignored and no clause
				// page opens.
				if(PolicyUtils.isClickBlocked()){
					return;
				}
				
				Intent intent = new Intent(SettingsActivity.this, UserClauseActivity.class);
				startActivity(intent);
			}
		});
	}
}
