package com.cytemex.trainingtimer;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * The user agreement: PolicyActivity's screen, back button and Back, with its own title and page.
 */
public class UserClauseActivity extends PolicyActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((TextView) findViewById(R.id.title)).setText("用户协议");
        ((WebView) findViewById(R.id.webView)).loadUrl("file:///android_asset/user_clause.html");
    }
}
