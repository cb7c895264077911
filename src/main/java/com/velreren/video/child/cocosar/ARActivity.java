/*
 * Hosts ARFragment in a full-screen activity that keeps the screen on while it is shown. onCreate
 * places the fragment in the container with pingback statics and the launching intent's extras. On
 * back it returns RESULT_OK only when scoreUpdated is true, stops the voice engine and then
 * releases the fragment.
 */
package com.velreren.video.child.cocosar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import app.voice.VoiceEngineManager;
import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;

import logging.Logger2;

public class ARActivity extends FragmentActivity {

    //ar的Fragment
    private ARFragment arFragment;

    //分数有更新时返回RESULT_OK
    public boolean scoreUpdated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar_layout_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The fragment is created only when the layout holds the container.
        if (findViewById(R.id.bdar_id_fragment_container) != null) {
            // 新建一个Fragment
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            arFragment = new ARFragment();
            arFragment.setBabelStatics(new BabelStatics().fromRpage(PingbackSender.getCurrentRpage())
                    .rpage("dhw_ar"));
            // The launching intent's extras become the fragment arguments unchanged.
            arFragment.setArguments(getIntent().getExtras());
            ft.replace(R.id.bdar_id_fragment_container, arFragment);
            // commitAllowingStateLoss lets the commit run even after state is saved, at the cost
            // of losing it on restore.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        Logger2.log("tester", "updateScore = "+ scoreUpdated);
        if (scoreUpdated) {
            // Otherwise no result is set, and the caller gets the default RESULT_CANCELED.
            setResult(RESULT_OK);
        }

        VoiceEngineManager.getInstance().stop();
        super.onBackPressed();
        // The fragment is released after super.onBackPressed has asked the activity to finish.
        arFragment.release();
    }
}
