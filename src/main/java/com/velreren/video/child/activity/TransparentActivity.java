/*
 * Waits delayTime milliseconds, 200 when the extra is absent, then starts WelcomeActivity by
 * explicit component name and finishes. When destroyed it kills its own process before
 * super.onDestroy runs.
 */
package com.velreren.video.child.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import androidx.appcompat.app.AppCompatActivity;

public final class TransparentActivity extends AppCompatActivity {

    private static final void launchWelcome(TransparentActivity transparentActivity) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.velreren.video.child", "com.velreren.video.child.WelcomeActivity"));
        transparentActivity.startActivity(intent);
        transparentActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TransparentActivity transparentActivity = this;
        int delayTime = getIntent().getIntExtra("delayTime", 200);
        new Handler().postDelayed(() -> launchWelcome(transparentActivity), (long) delayTime);
    }

    @Override
    protected void onDestroy() {
        Process.killProcess(Process.myPid());
        super.onDestroy();
    }

}
