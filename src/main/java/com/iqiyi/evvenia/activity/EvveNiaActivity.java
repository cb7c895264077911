/*
 * Receives a launch intent, copies its string extras into fields, and then either opens the market
 * dialog through MarketLauncher or closes itself. A repeated launch delivered to onNewIntent
 * rereads the extras and decides again. The fields always hold the values of the latest intent
 * handled, with null for any extra that was absent.
 */
package com.iqiyi.evvenia.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.util8.AppUtils;
import app.vip.cashier.MarketLauncher;
import com.velreren.video.child.R;

public class EvveNiaActivity extends FragmentActivity {
    private String marketType;
    private String param2, param3, param4;

    private String interfaceCode;
    private String tvId;
    private String sceneCode;

    private void readIntentExtras(Intent intent) {
        marketType = intent.getStringExtra("type");
        param2 = intent.getStringExtra("s2");
        param3 = intent.getStringExtra("s3");
        param4 = intent.getStringExtra("s4");
        interfaceCode = intent.getStringExtra("interfacecode");
        tvId = intent.getStringExtra("tvid");
        sceneCode = intent.getStringExtra("scenecode");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.probeIntentExtra(getIntent());

        super.onCreate(savedInstanceState);

        // Locks portrait except in one case: on API 26 when the app targets a level above 26. An
        // app targeting 27 on an Android 8.0 device therefore keeps its declared orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.evvenia_container_layout);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        readIntentExtras(intent);

        launchMarket();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            finish();
            return;
        }
        readIntentExtras(intent);

        launchMarket();
    }

    /**
     * Only type "1" shows the dialog, passing the stored extras through; null, empty or any other
     * type finishes the activity at once.
     */
    public void launchMarket() {
        if ("1".equals(marketType)) {
            new MarketLauncher().showDialog(this, interfaceCode, param2, param3, param4, tvId, sceneCode);
        } else {
            finish();
        }
    }
}
