/*
 * Shows a player tip offering to unlock an English-only mode. onShow logs an impression, restarts
 * a 5-second auto-hide of the tip group, and applies the shared sideways shift when the panel is
 * open on a non-pad device. A click made while online pauses playback, speaks a prompt and opens
 * the lock screen. Success stores the mode in ChildPrefs and ChildConfig, broadcasts a refresh,
 * hides the tip and sends message 41 to the player. Closing the lock stops the speech instead.
 * Both outcomes resume playback with the same arguments used to pause.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.cartoon.ai.VoiceSearchHelper;
import com.velreren.video.child.common.ChildConfig;
import com.velreren.video.child.common.ChildPrefs;
import app.globals.AppContext;
import com.velreren.video.child.pingback.PingbackSender;
import utils.DeviceUtils;
import com.velreren.video.child.utils.NetworkUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.common.CartoonCommonHelper;
import org.teldetix.video.cartoon.lock.LockCallback;
import org.teldetix.video.cartoon.lock.LockManager;
import org.teldetix.video.cartoon.ui.PlayerLauncher;
import org.teldetix.video.data.PlayerEventDispatcher;

public class MessageImplSwitchModelUI extends BaseMessageUI {
    private final String pingbackRpage = "dhw_player_en";
    private View rootView;
    /**
     * Bound to the constructing thread's Looper, which runs the delayed hide.
     */
    private Handler hideHandler = new Handler();
    @BindView(R.id.ft_switch_en)
    FontTextView mSwitchEn;
    @BindView(R.id.ll_player_switch_en)
    LinearLayout mSwitchGroup;
    public MessageImplSwitchModelUI(Activity activity, int instanceId) {
        super(activity, instanceId);
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.cartoon_player_switch_en_tips, null);
        ButterKnife.bind(this, rootView);
    }

    @Override
    public void onEvent(int what, Object... objs) {

    }

    @Override
    public void refresh(Object... objs) {

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onShow(Object... objs) {
        PingbackSender.sendBlockShow(getRpage(),pingbackRpage);
        scheduleAutoHide();
        if (PlayerEventDispatcher.isPanelShowing() && !DeviceUtils.isPad()) {
            MessageImplDownloadHintUI.startTranslationAnimation(rootView, AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_120dp));
        }
    }

    private void scheduleAutoHide() {
        if (this.hideHandler != null) {
            // Clearing pending callbacks makes each onShow restart the 5-second hide timer instead
            // of queuing another hide.
            this.hideHandler.removeCallbacksAndMessages(null);
            this.hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageImplSwitchModelUI.this.mSwitchGroup.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }


    @OnClick(R.id.ft_switch_en)
    public void onClick(View v) {
        if (v.getId() == R.id.ft_switch_en) {
            unlockEnglishMode();
        }
    }

    private void unlockEnglishMode() {
        // An offline click only shows the network tip and returns before any pause, logging or
        // lock, so there is nothing to undo.
        boolean bNetworkTip = NetworkUtils.isNetworkOff();
        if (bNetworkTip) {
            // 显示通用网络错误提示
            CartoonCommonHelper.showNetworkErrorTip(activity, getRpage());
            return;
        }

        // Pauses with the same 16 and true arguments that both lock callbacks pass when resuming,
        // so each exit from the lock undoes this pause.
        PlayerLauncher.getInstance(instanceId).requestPause(true, 16, true);

        PingbackSender.sendClick(PingbackSender.buildSeatClick(getRpage(), pingbackRpage, pingbackRpage));
        VoiceSearchHelper.speak("解锁后首页将会切换为全英文模式哦，可在家掌中心返回中文模式");

        LockManager.showLock(activity, getRpage(), new LockCallback() {
            @Override
            public void doSuccess() {
                // 英文模式解锁
                PlayerLauncher.getInstance(instanceId).requestPause(false, 16, true);
                // 持久化英文模式状态
                ChildPrefs.put(activity, "ENGLISH_MODE_SWITCH", true);

                // The preference above keeps the mode across launches, and englishModeSwitched
                // below sets the in-memory flag. This local broadcast reaches only receivers in
                // this process registered for loaddata.needrefresh.action.
                Intent intent = new Intent("loaddata.needrefresh.action");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                MessageImplSwitchModelUI.this.mSwitchGroup.setVisibility(View.GONE);

                ChildConfig.englishModeSwitched = true;
                ToastUtils.show("已开启英文模式，可回首页查看");

                PlayerLauncher.getInstance(instanceId).sendEmptyMessage(41);
            }

            @Override
            public void doClose() {
                // Stops the spoken prompt that was started before the lock opened.
                VoiceSearchHelper.stop();
                PlayerLauncher.getInstance(instanceId).requestPause(false, 16, true);
            }
        });
    }

}
