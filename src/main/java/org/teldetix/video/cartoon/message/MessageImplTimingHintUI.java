/*
 * Shows a player tip inviting a parent to set a playback timer. initView sets the hint text.
 * onShow logs an impression, restarts a 10-second auto-hide of the tip group and applies the
 * shared sideways shift when the panel is open on a non-pad device. A click opens a
 * SettingTimmerDialog, hides the tip and logs. When the timer is set while casting, it is also
 * sent to the cast device and the result is shown as a toast. The timerDialog field holds the
 * latest dialog and is released and cleared in its own callback.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.cartoon.qimo.MQimoService;
import app.globals.AppContext;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import utils.DeviceUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.CartoonConfig;
import org.teldetix.video.cartoon.cast.CastManager;
import org.teldetix.video.cartoon.setting.CartoonSettings;
import org.teldetix.video.cartoon.timmer.SettingTimmerDialog;
import org.teldetix.video.cartoon.timmer.TimerCallback;
import org.teldetix.video.data.PlayerEventDispatcher;
import org.teldetix.video.data.PlayerStateHelper;
import logging.Logger;

public class MessageImplTimingHintUI extends BaseMessageUI {
    private final String pingbackRpage = "dhw_player_time";
    private View rootView;
    /**
     * Bound to the constructing thread's Looper, which runs the delayed hide.
     */
    private Handler hideHandler = new Handler();
    @BindView(R.id.fv_hint_desc)
    TextView fv_hint_desc;
    @BindView(R.id.ft_switch_en)
    FontTextView mSwitchEn;

    @BindView(R.id.ll_player_switch_en)
    LinearLayout mSwitchGroup;
    private SettingTimmerDialog timerDialog;

    public MessageImplTimingHintUI(Activity activity, int instanceId) {
        super(activity, instanceId);
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.cartoon_player_switch_en_tips, null);
        ButterKnife.bind(this, rootView);
        fv_hint_desc.setText((activity.getResources().getString(R.string.player_msg_parent_timing_hint)));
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
            // Clearing pending callbacks makes each onShow restart the 10-second countdown.
            this.hideHandler.removeCallbacksAndMessages(null);
            this.hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageImplTimingHintUI.this.mSwitchGroup.setVisibility(View.GONE);
                }
            }, 10000);
        }
    }

    @OnClick
    public void onClick(View v) {
        if (v.getId() == R.id.ft_switch_en) {
            showTimerDialog();
            // Logged even when showTimerDialog returns early, because the activity is invalid or a
            // dialog is already showing.
            PingbackSender.sendClick(PingbackSender.buildBlockClick(getRpage(),pingbackRpage));
        }
    }

    private void showTimerDialog() {
        if(ActivityUtils.isInvalid(activity))
            return;
        // A second click while the dialog is open is ignored, so only one timer dialog shows at a
        // time.
        if(timerDialog!=null&&timerDialog.isShowing())
            return;
        timerDialog = new SettingTimmerDialog(activity,instanceId,new TimerCallback() {
            @Override
            public void onTimerSet(boolean bTimerEnd) {
                Logger.log("CARTOON_PLAYER", "SettingViewMgr", " TimmerCounter #","播放设置 Timmer:" ,CartoonSettings.getInstance().getTimerMinutes());

                // The timer is forwarded only while casting, with getTimerSeconds scaled to
                // milliseconds: 1800 seconds becomes 1,800,000 ms.
                if(PlayerStateHelper.getInstance(instanceId).isCasting()) {
                    CastManager.getInstance(instanceId).setTimer(CartoonConfig.getInstance().getTimerSeconds() * 1000,
                            new MQimoService.Callback() {
                                @Override
                                public void onResult(boolean isSuccess, Object... objects) {
                                    ToastUtils.show(AppContext.get(), isSuccess ? "投屏设置定时成功！" : "投屏设置定时失败！");
                                }
                            }
                    );
                }
                // Releasing and nulling here makes the next click build a fresh dialog instead of
                // reusing this one.
                if (timerDialog != null) {
                    timerDialog.release();
                    timerDialog = null;
                }
            }
        });
        timerDialog.show();
        // The tip group is hidden as soon as the dialog is up, whatever the auto-hide timer's
        // state.
        mSwitchGroup.setVisibility(View.GONE);
    }

}
