/*
 * A feedback screen with a back button, a text field and a submit button. A tap on submit checks
 * the trimmed text, builds a mailto intent with the app's name in the subject and the text in the
 * body, and starts it only when some app can handle it; otherwise a toast tells why nothing
 * happened.
 */
package com.cytemex.trainingtimer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import util.StatusBarUtil;

/**
 * Feedback: the typed text goes out in an email to the address in R.string.feedback_email.
 */
public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        StatusBarUtil.setStatusBarColor(this, R.color.cl);
        findViewById(R.id.feedback_back).setOnClickListener(v -> finish());
        final EditText input = findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_submit).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "反馈");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Checked first because startActivity throws ActivityNotFoundException when no
            // installed app handles mailto.
            if (getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
                Toast.makeText(this, "没有可以发送邮件的应用", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(intent);
        });
    }
}
