/*
 * Shows the playlist-mode add page by placing a new CustomPlaylistFragment into rl_root. Both
 * creation and each new intent call refreshView, which swaps in a fresh fragment, so any state
 * held by the previous fragment is dropped.
 */
package com.velreren.video.child.customized;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;

/**
 * 播放列表模式，添加页
 */
public class CustomizedPlayListAddActivity extends BaseNewActivity {
    private FragmentTransaction fragmentTransaction;
    RelativeLayout rootLayout;
    private FragmentManager fragmentManager;

    /**
     * Uses replace rather than add, so whatever fragment is already in rl_root is removed in the
     * same transaction.
     */
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        // A fresh transaction is created on every call, so each new intent replaces the fragment
        // in the same container.
        fragmentTransaction = fragmentManager.beginTransaction();

        CustomPlaylistFragment tempFragment = new CustomPlaylistFragment();

        fragmentTransaction.replace(R.id.rl_root, tempFragment, CustomPlaylistFragment.class.getSimpleName());

        try {
            // Plain commit(), unlike the list page's commitAllowingStateLoss, has to run before
            // the activity state is saved. Only IllegalArgumentException is caught here.
            fragmentTransaction.commit();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void refreshView() {
        initView();
    }

    @Override
    protected boolean shouldSendPageStat() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_play_list);
        rootLayout = findViewById(R.id.rl_root);
        refreshView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        refreshView();
    }
}
