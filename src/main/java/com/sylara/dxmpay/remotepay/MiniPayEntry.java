/*
 * Takes a payment result delivered as an Intent, either when first created or through onNewIntent,
 * hands it to the shared RemotePayHelp instance and closes at once. The ActivityMonitor calls
 * bracket the create, resume and pause steps.
 */
package com.sylara.dxmpay.remotepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import in.ActivityMonitor;

public class MiniPayEntry extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityMonitor.onCreateStart(this);
        super.onCreate(savedInstanceState);
        RemotePayHelp.getInstance().handleResultIntent(getIntent());
        // Finishing right after the hand-off keeps this activity off the back stack.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RemotePayHelp.getInstance().handleResultIntent(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityMonitor.onPauseEnd(this);
    }

    @Override
    protected void onResume() {
        ActivityMonitor.onResumeStart(this);
        super.onResume();
        ActivityMonitor.onResumeEnd(this);
    }
}
