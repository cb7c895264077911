/*
 * Hosts a PlayerSession inside a CardView and forwards touch, key, new-intent and lifecycle
 * callbacks to it. It also drives play-time locking through LockTimerManager: at creation, on
 * device date or time changes, and at the midnight minute tick it reapplies a weekday or weekend
 * limit, sometimes clearing the remaining time first. Local broadcasts finish the activity or run
 * picture-in-picture actions through PipReceiver. lifecycleState is written by onResume, onStop
 * and the picture-in-picture callback, and it decides whether leaving picture-in-picture tears the
 * player down. Every receiver registered in onCreate is unregistered in onDestroy.
 */
package org.teldetix.video.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ad.click.AdClickHandler;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import app.globals.AppContext;

import app.debug3.DebugFlags;

import app.dialog7.PosterDialog;

import app.dislike.DislikeState;

import app.resources6.DrawableResourceIds;

import app.talvadex.TalvaDexManager;

import cupid.platform.IntentExtras;

import java.util.Calendar;

import app.player.lock.LockTimerManager;

import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.model.item._B;

import app.pingback3.PingbackHelper;

import app.player5.PlayerSession;

import app.mode.PrefsStore;

import res.R;

import app.merch.PlayerSessionManager;

import app.util6.AppUtil;
import app.util6.DateUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;

public class PlayerActivity extends BaseNewActivity {
    /**
     * Created in onCreate and set to null in onDestroy or on picture-in-picture teardown, so every
     * use below checks for null first.
     */
    private PlayerSession playerController;
    /**
     * Runs the 1000 ms lock-reset task and the 10000 ms float-button removal. It is set to null on
     * teardown, and onNewIntent and showActivityFloat skip posting while it is null.
     */
    private Handler handler = new Handler();
    /**
     * 1 after onResume, 2 after onStop, 0 on entering picture-in-picture; only 2 lets leaving
     * picture-in-picture destroy the player.
     */
    private int lifecycleState;
    CardView cardContainer;
    PipReceiver pipReceiver;
    private BroadcastReceiver timeChangeReceiver;
    /**
     * Registered on the local broadcast manager in registerReceivers; any intent with action
     * FINISH_SELF_BROADCAST finishes the activity.
     */
    private BroadcastReceiver finishReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null && intent.getAction() != null){
                if("FINISH_SELF_BROADCAST".equals(intent.getAction())){
                    finish();
                }
            }
        }
    };
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The session sees each touch first; when it returns true the event never reaches the view
        // hierarchy.
        if (playerController != null && playerController.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // When continuous play is allowed, the IP page is told to close with showOrClose 0, and
        // the launcher is brought forward if picture-in-picture is on; failures there are only
        // printed, so finishing goes on.
        if (PlayerSessionManager.sharedInstance().isContinuousPlayAllowed()) {
            //finish的时候通知IP页面关闭
            Intent killIntent = new Intent();
            killIntent.setAction("com.velreren.video.child.ACTION_CLOSE_IP_ACTIVITY");
            killIntent.putExtra("showOrClose", 0);
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(killIntent);
            try {
                if(PlayerLauncher.isPipEnabled()){
                    AppUtil.bringLauncherToFront(AppContext.getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The picture-in-picture flag is cleared on every finish, and the session is suspended;
        // onDestroy suspends it again before destroying it.
        PlayerLauncher.setPipEnabled(false);
        Logger.log("CARTOON_PLAYER", " finish()");
        if (playerController != null) {
            playerController.onHostSuspend();
        }
    }

    /**
     * Yields the session id, or -1 without a session; isAudioMode and isEduPlayerV2 answer false
     * for -1.
     */
    public int getPlayerHashCode() {
        if (playerController != null) {
            return playerController.getSessionId();
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = false)
    public void handleEventMessage(ParamBuilder message) {
        // Runs on the main thread. 4202 shows a poster dialog, 4275 stops playback, and 4297,
        // logged as a device date change, reapplies the limit with true, which keeps the remaining
        // time.
        if (message.getLimit() == 4202) {
            PosterDialog dialog = new PosterDialog(this, getBabelStatics3());
            dialog.show();
        } else if (message.getLimit() == 4275) {
            if (playerController != null) {
                playerController.stopPlayback();
            }
        } else if(message.getLimit() == 4297) {
            Logger.info("CARTOON_PLAYER", "设备日期已变更 EventMessageID.EVENT_DEVICE_DATE_CHANGED");
            applyPlayData(true);
        }
    }

    public boolean isAudioMode() {
        int hashcode = getPlayerHashCode();
        if (hashcode == -1) {
            return false;
        }
        // Only play mode 1 counts as audio.
        return PlayerSessionManager.sharedInstance().getPlayMode2(hashcode) == 1;
    }

    public boolean isEduPlayerV2() {
        int hashcode = getPlayerHashCode();
        if (hashcode == -1) {
            return false;
        }
        PlayerUIConfig playerUIConfig = PlayerSessionManager.sharedInstance().getUiConfig(hashcode);
        return playerUIConfig.isEduPlayerV2();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the flag is cleared even when back finishes the
        // activity.
        PlayerLauncher.setPipEnabled(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.logFormatted("Allegro", "onConfigurationChanged #I", newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace("CARTOON_PLAYER", "onCreate:");

        // Window flags are set before setContentView so the content is laid out fullscreen from
        // the start.
        setupWindow();
        setContentView(R.layout.player_activity);
        // Continuous play is allowed whenever the picture-in-picture support query returns zero or
        // more.
        PlayerSessionManager.sharedInstance().setContinuousPlay(PlayerLauncher.queryPipSupport() >= 0);
        cardContainer = (CardView) findViewById(R.id.cardview);
        PlayerUIConfig uiConfig = (PlayerUIConfig) getIntent().getSerializableExtra("playerUIConfig");
        // The config extra may be absent; when both edu flags are set, the older edu player wins
        // the rpage choice because it is tested first.
        boolean isEduPlayerV2 = uiConfig != null && uiConfig.isEduPlayerV2();
        if (uiConfig != null && uiConfig.isEduPlayer()) {
            putPingbackParam("rpage", "dhw_player_zhishi");
        } else if (isEduPlayerV2) {
            putPingbackParam("rpage", "dhw_player_knowledge");
        } else {
            putPingbackParam("rpage", "dhw_player");
        }
        // A fresh RelativeLayout fills the card and is added at index 0, so any views already in
        // the card stay on top of the player.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        RelativeLayout contentView = new RelativeLayout(AppContext.getContext());
        cardContainer.addView(contentView, 0, layoutParams);

        playerController = new PlayerSession(this, handler, contentView, getBabelStatics3());
        // The session must exist before the lock timer is bound to its id below.
        playerController.onHostCreate();

        // Defaults to false when the extra is missing.
        this.isPaused = IntentExtras.getBooleanExtraSafe(getIntent(), "isSpecialActivity", false);
        initEmpty();


        pipReceiver = new PipReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velreren.video.child.ACTION_PIP_ENTER");
        // Only ACTION_PIP_ENTER broadcasts reach PipReceiver; its closeOrReopen extra selects the
        // action.
        LocalBroadcastManager.getInstance(context).registerReceiver(pipReceiver, intentFilter);
        LockTimerManager.getInstance().bindActivityWithHash(PlayerActivity.this, this.playerController.getSessionId());
        LockTimerManager.getInstance().setEduPlayerV2(isEduPlayerV2);
        // Reset so that a new activity never starts in the picture-in-picture state.
        PlayerLauncher.pipActive = false;
        registerReceivers();
        if (Logger.isDebug()) {
            // Debug-only button that feeds the session business event 6 with a fixed server code
            // in its JSON payload.
            if(DebugFlags.isConcurrentIconShow()) {
                findViewById(R.id.btn_concurrent).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_concurrent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playerController.getDefaultListener().onBusinessEvent(6, "{\n" +
                                "    \"server_json\": {\n" +
                                "        \"code\": \"Q00501\"\n" +
                                "    }\n" +
                                "}", "");
                    }
                });
            }
        }
        long lastWatchTime = PrefsStore.getLong(AppContext.getContext(), "KEY_LONG_VIDEO_LAST_WATCH_TIMESTAMP", 0);
        // 0 means no watch was ever recorded, so nothing happens. A timestamp from an earlier day
        // calls applyPlayData(false), which clears the remaining time before setting the limit.
        if (lastWatchTime != 0 && !DateUtils2.isSameDay(lastWatchTime)) {
            applyPlayData(false);
        }
        // Runs last so the lock can use the bound session.
        checkLockStatus();
    }

    /**
     * A stored lock time greater than 0 from today re-triggers the lock through onTaskFinish for
     * this session; one from an earlier day is removed instead. For example, a lock stored
     * yesterday is dropped and playback stays unlocked.
     */
    private void checkLockStatus() {
        long lastLockTime = PrefsStore.getLong(AppContext.getContext(), "KEY_LAST_LOCK_TIME", 0);
        Logger.debug("CARTOON_PLAYER", "checkLockStatus - 上次锁定时间: " + lastLockTime);
        if (lastLockTime > 0) {
            Logger.debug("CARTOON_PLAYER", "checkLockStatus - 检测到未解锁状态，启动锁定页面");
            if(DateUtils2.isSameDay(lastLockTime)) {
                LockTimerManager.getInstance().onTaskFinish(false, playerController.getSessionId());
            }else {
                PrefsStore.remove(AppContext.getContext(), "KEY_LAST_LOCK_TIME", 0);
            }

        }
    }

    private void initEmpty() {
    }

    private void applyPlayData(boolean clearTimeLeft) {
        // Only a false argument clears the remaining time; the date-change paths pass true and
        // keep it.
        if(!clearTimeLeft){
            LockTimerManager.getInstance().clearTimeLeft();
        }
        // Weekends take the B limit from TalvaDexManager and other days the C limit.
        if (DateUtils2.isWeekend()) {
            LockTimerManager.getInstance().setTimerType(TalvaDexManager.getInstance().getPrimaryLimitB());
        } else {
            LockTimerManager.getInstance().setTimerType(TalvaDexManager.getInstance().getPrimaryLimitC());
        }
    }
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINISH_SELF_BROADCAST");
        // The finish request is an in-app broadcast, so it goes through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(this.finishReceiver, intentFilter);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // System date and time broadcasts are not sent through the local manager, so this receiver
        // is registered with the context instead.
        timeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent != null && intent.getAction() != null){
                    String action = intent.getAction();
                    if(Intent.ACTION_DATE_CHANGED.equals(action)){
                        Logger.info("CARTOON_PLAYER", "设备日期已变更 Intent.ACTION_DATE_CHANGED");
                        applyPlayData(true);
                    }else if(Intent.ACTION_TIME_TICK.equals(action)){
                        Logger.info("CARTOON_PLAYER", "设备日期已变更 Intent.ACTION_TIME_TICK");
                        // 到零点时按新的一天刷新
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int min = calendar.get(Calendar.MINUTE);
                        if(hour == 0 && min == 0){
                            applyPlayData(true);
                        }
                    }else if(Intent.ACTION_TIME_CHANGED.equals(action)){
                        Logger.info("CARTOON_PLAYER", "设备日期已变更 Intent.ACTION_TIME_CHANGED");
                        applyPlayData(true);
                    }
                }
            }
        };
        registerReceiver(timeChangeReceiver, filter);
    }
    private void setupWindow() {
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The display stays on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Exceptions are swallowed. timeChangeReceiver is set to null so a second call skips the
     * context unregister.
     */
    private void unregisterReceivers(){
        try{
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(finishReceiver);
            if(timeChangeReceiver != null){
                unregisterReceiver(timeChangeReceiver);
                timeChangeReceiver = null;
            }
        }catch (Exception e){}
    }

    @Override
    protected boolean needsLayerFix() {
        return true;
    }

    @Override
    public void onDestroy() {
        // The session is suspended and then destroyed. Clearing the handler drops pending
        // lock-reset or float-removal tasks so they cannot run after destruction.
        Logger.log("CARTOON_PLAYER", "onDestroy:");
        if (playerController != null) {
            playerController.onHostSuspend();
        }
        if (playerController != null) {
            playerController.onHostDestroy();
        }
        playerController = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onDestroy();
        if (pipReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(pipReceiver);
        }
        LockTimerManager.getInstance().onActivityDestroyed(this);
        // The finish and time receivers are removed here; the picture-in-picture receiver is
        // removed just above.
        unregisterReceivers();
        PlayerLauncher.onActivityDestroyed(this);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (playerController != null) {
            // The session decides which keys are consumed; without a session every key is reported
            // as handled.
            return playerController.onKeyEvent(keyCode, event);
        }
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.log("CARTOON_PLAYER", "onNewIntent:");
        super.onNewIntent(intent);
        // The intent replaces getIntent and refreshes the edu flag only when the session accepts
        // it.
        if (playerController != null && playerController.onNewIntent(intent)) {
            setIntent(intent);
            PlayerUIConfig playerUIConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerController.getSessionId());
            LockTimerManager.getInstance().setEduPlayerV2(playerUIConfig != null && playerUIConfig.isEduPlayerV2());
        }

        if (intent != null && intent.getBooleanExtra("ShowResetLock", false) && handler != null) {
            final boolean switchAudio = intent.getBooleanExtra("switchAudioAfterLockDraw", false);
            // Three states: null when the extra is absent, otherwise the extra's value.
            final Boolean needShowAudio = intent.hasExtra("needShowAudioAlbums") ? Boolean.valueOf(intent.getBooleanExtra("needShowAudioAlbums", false)) : null;
            // After 1000 ms, a return token hands control to the lock-screen coordinator and
            // stops. Otherwise the player mode is refreshed unless switching to audio, and then
            // the reset-lock screen starts for the HashCode extra, which is -1 when missing.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (intent.hasExtra("lockScreenParentReturnToken")) {
                        LockScreenPlaybackCoordinator.onPipReturnRequested(PlayerActivity.this,
                                intent.getIntExtra("HashCode", -1),
                                intent.getStringExtra("lockScreenParentReturnToken"));
                        return;
                    }
                    if (!switchAudio) {
                        if (playerController != null) {
                            playerController.refreshPlayerMode();
                        }
                    }
                    LockTimerManager.getInstance().startResetLockedActivity(false, intent.getIntExtra("HashCode", -1), needShowAudio, switchAudio);
                }
            }, 1000);
        }
    }

    @Override
    public void onPause() {
        Logger.log("CARTOON_PLAYER", "onPause:");
        if (playerController != null) {
            // The session stops before the base class pauses.
            playerController.onHostStop();
        }
        super.onPause();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        Logger.log("CARTOON_PLAYER", "onPictureInPictureModeChanged :  isInPictureInPictureMode is " + isInPictureInPictureMode);
        // The session gets the change only on API 26 and above. The active flag is read again from
        // the window, which needs API 24, and both the coordinator and the launcher receive it.
        if (playerController != null && Build.VERSION.SDK_INT >= 26) {
            playerController.onConfigChanged(isInPictureInPictureMode, newConfig);
        }
        boolean pipActive = Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode();
        if (playerController != null) {
            LockScreenPlaybackCoordinator.onPipChanged(playerController.getSessionId(), pipActive);
        }
        PlayerLauncher.onActivityPipChanged(this, pipActive);

        if (isInPictureInPictureMode) {
            // Entering picture-in-picture clears the stopped state, so a later stop gets recorded
            // again.
            lifecycleState = 0;
            return;
        }
        // 离开画中画时页面已处于 stop 状态，释放播放器并移除任务
        if (lifecycleState == 2 && (playerController == null || isFinishing() ||
                !LockScreenPlaybackCoordinator.isLockActiveFor(playerController.getSessionId()) ||
                !LockScreenPlaybackCoordinator.isDeviceLocked(this))) {
            // Teardown happens when the activity is stopped and any of these holds: no session,
            // finishing, lock-screen playback not active for this session, or device not locked.
            // For example, a stopped window with the device unlocked is torn down, while a locked
            // device with active lock playback keeps playing.
            Logger.log("CARTOON_PLAYER", "PIP onDestroy:");
            if (playerController != null) {
                playerController.onHostDestroy();
            }
            playerController = null;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
            if (pipReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(pipReceiver);
            }
            LockTimerManager.getInstance().onActivityDestroyed(this);
            // Removes the task, not just the activity, so the picture-in-picture window does not
            // linger in recents.
            finishAndRemoveTask();
        }
    }

    @Override
    public void onResume() {
        // The page is recorded as dhw_player here even for the edu pages picked in onCreate.
        PingbackReporter.defaultPage = "dhw_player";
        Logger.log("CARTOON_PLAYER", "onResume:" + System.currentTimeMillis());
        if (playerController != null) {
            playerController.onHostResume(getBabelStatics3());
        }
        // Set before super.onResume so the picture-in-picture callback sees the resumed state.
        lifecycleState = 1;
        super.onResume();
        PlayerLauncher.onActivityStopped(this);
    }

    @Override
    protected boolean shouldRegisterBusOnStart() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playerController != null) {
            // onStart calls the session's onHostPause as written; onPause calls onHostStop.
            playerController.onHostPause();
        }
    }

    @Override
    public void onStop() {
        Logger.log("CARTOON_PLAYER", "onStop:");
        if (playerController != null) {
            playerController.onHostBackground();
        }
        // A stop recorded here is what the picture-in-picture callback checks before tearing down.
        lifecycleState = 2;
        super.onStop();


    }

    public void showActivityFloat(String text) {
        // Skipped while picture-in-picture is enabled or after teardown, when the handler is null.
        // Otherwise the float back button is shown, a block pingback is sent, and the button is
        // removed after 10000 ms.
        if (!PlayerLauncher.isPipEnabled() && handler != null) {

            DislikeState.getInstance().dataLoaded = true;
            showFloatBackButton(R.drawable.player_activity_float_bg, R.dimen.floatBackIcon, text);
            setBackButtonVisible(true);
            PingbackHelper.sendBlock(getBabelStatics3(), "dhw_activityfloat");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    removeBackButton();
                }
            }, 10000);
        }
    }

    /**
     * Registered for ACTION_PIP_ENTER in onCreate. The closeOrReopen extra picks one branch, and
     * values not handled below are ignored.
     */
    class PipReceiver extends BroadcastReceiver {
        PipReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with a return token is dropped when the coordinator rejects the token
            // for its HashCode; broadcasts without a token go on.
            if (intent.hasExtra("lockScreenParentReturnToken") &&
                    !LockScreenPlaybackCoordinator.isPipReturnValid(PlayerActivity.this,
                            intent.getIntExtra("HashCode", -1),
                            intent.getStringExtra("lockScreenParentReturnToken"))) {
                return;
            }
            int action = intent.getIntExtra("closeOrReopen", -1);
            // A missing closeOrReopen extra gives -1, which closes the IP page and then finishes.
            if (action == -1) {
                Intent killIntent = new Intent();
                killIntent.setAction("com.velreren.video.child.ACTION_CLOSE_IP_ACTIVITY");
                killIntent.putExtra("showOrClose", 0);
                LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(killIntent);
                finish();
            } else if (action == 0) {
                // 0 brings this activity forward. NEW_TASK is needed because it is started from
                // the application context.
                Intent returnIntent = new Intent(PlayerActivity.this, PlayerActivity.class);
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                AppContext.getContext().startActivity(returnIntent);
            } else if (action == 1) {
                // 1 finishes, then passes the card item and statics to AdClickHandler only if both
                // extras were read without error.
                finish();
                _B cardItem = null;
                BabelStatics babelStatics=null;
                try {
                     cardItem = (_B) intent.getSerializableExtra("item");
                     babelStatics = (BabelStatics) intent.getParcelableExtra("Babel");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cardItem != null && babelStatics!=null) {
                    AdClickHandler.getInstance().handleClick(PlayerActivity.this, cardItem,babelStatics);
                }
            } else if (action == 2) {
                // 2 reopens this activity with ShowResetLock, and copies all incoming extras so
                // onNewIntent receives HashCode and any return token.
                Intent restartIntent = new Intent(PlayerActivity.this, PlayerActivity.class);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                restartIntent.putExtra("ShowResetLock", true);
                if (intent.getExtras() != null) {
                    restartIntent.putExtras(intent.getExtras());
                }
                AppContext.getContext().startActivity(restartIntent);
            } else if (action == 3) {
                PlayerActivity.this.finish();
            } else if(action == 5) {
                // 5 finishes only when the generation matches the launcher's pending restart; a
                // missing extra gives -1.
                long generation = intent.getLongExtra("pip_restart_generation", -1L);
                if (PlayerLauncher.isPendingRestartFor(PlayerActivity.this, generation)) {
                    PlayerActivity.this.finish();
                }
            } else  if (action == 4) {
                // 4 finishes, then replays with the supplied play data and config when both are
                // present.
                finish();
                PlayData playData = null;
                PlayerUIConfig uiConfig = null;
                try {
                    playData = (PlayData) intent.getSerializableExtra("playdata");
                    uiConfig = (PlayerUIConfig) intent.getSerializableExtra("playerUIConfig");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (playData != null && uiConfig != null) {
                    PlayerLauncher.playWithConfig(PlayerActivity.this, playData, uiConfig);
                }
            } else if (action == -2) {
                // -2 finishes and removes the whole task.
                PlayerActivity.this.finishAndRemoveTask();
            }

        }
    }


}
