/*
 * An activity with no UI of its own that routes on PAGE_ID in onResume. 1 opens the scanner, using
 * request code 1 when START_FOR_RESULT is set; 2 starts the welcome route; any other value starts
 * nothing. It then finishes, reporting page-trace hooks along the way.
 */
package com.iqiyi.webcontainer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.webcore.ScanRouter;

import app.monitor.PageTraceHooks;

import app.screen.ActivityOrientation;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * Starts the page given by PAGE_ID and finishes right away.
 */
public class WNotSupportMWJumpActivity extends Activity
{
    private ScanRouter scanRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PageTraceHooks.onPageCreated(this);
        super.onCreate(savedInstanceState);

        ActivityOrientation.setOrientationCompat(this, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTraceHooks.onPageResumed(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onResume()
    {
        PageTraceHooks.onPageStarted(this);
        super.onResume();
        Intent intent = getIntent();
        if(intent != null)
        {
            // The default of 0 matches neither branch, so the activity only finishes.
            int pageType = intent.getIntExtra("PAGE_ID", 0);
            intent.getStringExtra("title");
            boolean startForResult = intent.getBooleanExtra("START_FOR_RESULT", false);

            if(pageType == 1)
            {
                // The router is kept in a field so that a later resume reuses it.
                if(scanRouter == null){
                    scanRouter = new ScanRouter(this);
                }
                if(startForResult){
                    scanRouter.startScanForResult(1);
                }
                else{
                    scanRouter.startScan();
                }
            }
            else if(pageType == 2)
            {
                QYIntent qyIntent = new QYIntent("iqiyi://router/welcome");
                ActivityRouter.getInstance().start(this, qyIntent);
            }

        }
        // Runs in every case, including when there is no intent.
        finish();
        PageTraceHooks.onPageDestroyed(this);
    }

}
