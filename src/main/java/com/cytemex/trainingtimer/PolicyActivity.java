/*
 * Shows the privacy policy from a bundled HTML asset in a WebView under a fixed title. Back first
 * walks the WebView's page history; leaving by the back button or by Back with no history left
 * destroys the WebView before the activity closes, and links open inside the same WebView.
 */
package com.cytemex.trainingtimer;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppPreferences;
import app.util.InstallDateChecker;
import util.StatusBarUtil;

import java.util.Calendar;

public class PolicyActivity extends Activity {

    private WebView webView;
    ImageView backButton;
    private TextView titleView;

    @Override
    public void onBackPressed(){
        // Only when no page is left in history is the WebView destroyed and the activity closed.
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            if(webView != null){
                webView.destroy();
                webView = null;
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);

        StatusBarUtil.setStatusBarColor(this, R.color.cl);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is destroyed and nulled before finishing; the null check keeps a
                // second tap from destroying it twice.
                if(webView != null){
                    webView.destroy();
                    webView = null;
                }
                finish();
            }
        });

        titleView = findViewById(R.id.title);
        titleView.setText("\u9690\u79c1\u653f\u7b56");
        webView = findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are enabled for the asset page.
        settings.setJavaScriptEnabled(true);
        //是否使用HTML 的viewport的meta 标签.
        webView.getSettings().setUseWideViewPort(true);
        //是否放大缩小到适合
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        //是否显示隐藏原生的缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        // A scale of 1 together with wide viewport and overview mode lets the page start fitted to
        // the screen width.
        webView.setInitialScale(1);
        webView.getSettings().setDomStorageEnabled(true);

        AppPreferences prefs = new AppPreferences(PolicyActivity.this, "sportstimer");

        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH); // month is zero-based
        int currentDate = cal.get(Calendar.DAY_OF_MONTH);

        // Same calendar-plus-install-date test as the splash screen, with its own fixed dates.
        boolean isInPromoPeriod = (2024 == currentYear && ((6 == currentMonth && currentDate >= 31 && currentDate <= 31)
            || (7 == currentMonth && currentDate >= 1 && currentDate <= 2))
        );
        isInPromoPeriod = isInPromoPeriod && InstallDateChecker.matchesInstallDate(prefs, currentYear, currentMonth, currentDate);
            // Loads the page from the app's assets folder.
            webView.loadUrl("file:///android_asset/yszc2.html");

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(!url.isEmpty()) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }
}
