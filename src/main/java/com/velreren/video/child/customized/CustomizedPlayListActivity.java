/*
 * Hosts the playlist-mode playback page as a single PlaylistFragment inside rl_root. Creation and
 * each new intent go through showPlayList. On first use it gets the fragment manager and a
 * transaction, adds the fragment on the first call, and afterwards only reloads it. Leaving with
 * Back requires passing the LoginGate lock, and bus events can either close the page or refresh
 * the list.
 */
package com.velreren.video.child.customized;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account2.LockListener;
import app.account2.LoginGate;
import app.talvadex.ParentControlSync;
import app.pingback3.PingbackHelper;
import playlist.PlaylistFragment;
import app.util6.AppUtil;
import app.util6.ParamBuilder;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseNewActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放列表模式播放页
 */
public class CustomizedPlayListActivity extends BaseNewActivity {
    /**
     * Null until the first initView. Once it is set, later showPlayList calls reload this fragment
     * instead of adding a new one.
     */
    private PlaylistFragment playListFragment;
    RelativeLayout rootLayout;
    private FragmentManager fragmentManager;
    /**
     * Begun once in showPlayList and kept in this field, rather than begun again on each call.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Puts a fresh PlaylistFragment into rl_root under the tag of its simple class name. It
     * commits with commitAllowingStateLoss, so the commit is still accepted after the activity
     * state has been saved.
     */
    private void initView(){
        //非null：先从队列中移除，再重新添加进去
        PlaylistFragment tempFragment = new PlaylistFragment();

        if (playListFragment != null){
            fragmentTransaction.remove(playListFragment);
        }

        fragmentTransaction.add(R.id.rl_root, tempFragment, PlaylistFragment.class.getSimpleName());

        // Stored before the commit, so the field points at the new fragment even if the commit
        // throws and is caught below.
        playListFragment = tempFragment;

        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示播放列表播放页
     */
    private void showPlayList() {
        if (fragmentManager == null) {
            fragmentManager =getSupportFragmentManager(); ;
        }
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        // When a fragment already exists, reload(true) refreshes it in place instead of adding a
        // second one to the container.
        if (playListFragment != null) {
            playListFragment.reload(true);
        } else {
            initView();
        }
    }

    @Override
    protected boolean shouldSendPageStat() {
        return false;
    }

    @Override
    protected boolean shouldRegisterBusOnStart() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customized_play_list);
        rootLayout = findViewById(R.id.rl_root);

        // Notifies ParentControlSync that the playlist-mode page was entered, before the list is
        // shown.
        ParentControlSync.onPlaylistModePageEntered();

        showPlayList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showPlayList();
    }

    @Override
    public void onBackPressed() {
        // Without a context or a fragment, the page goes back normally and skips the lock.
        if (context == null || playListFragment == null) {
            super.onBackPressed();
            return;
        }

        PingbackHelper.sendBlock(getBabelStatics3().setRseat("dhw_babylist_mode"), "dhw_parentallock");

        // The page is left only after the lock check passes. doSuccess records the user's exit,
        // calls AppUtil.redirectIfNeeded, then finishes. doClose does nothing, so the page stays
        // open.
        LoginGate.requireLogin(context, getBabelStatics3(), new LockListener() {
            @Override
            public void doSuccess() {
                ParentControlSync.onPlaylistModePageExitByUser();
                AppUtil.redirectIfNeeded(CustomizedPlayListActivity.this);
                CustomizedPlayListActivity.this.finish();
            }

            @Override
            public void doClose() {

            }
        });
    }

    /**
     * Runs on the main thread. Limit 4261 redirects and closes the page, 4310 reloads the list
     * with reload(false), and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ParamBuilder<?> paramBuilder) {
        if (paramBuilder.getLimit() == 4261) {
            AppUtil.redirectIfNeeded(this);
            this.finish();
        } else if (paramBuilder.getLimit() == 4310) {
            // 刷新播放列表
            if (playListFragment != null) {
                playListFragment.reload(false);
            }
        }
    }
}
