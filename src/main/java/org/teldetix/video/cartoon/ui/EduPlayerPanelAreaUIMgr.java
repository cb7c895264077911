/*
 * Drives a player's bottom control panel: a seek bar with time text, a play/pause button, and a
 * rate label that opens a selection popup. Seek-bar drags and play toggles become messages to the
 * player's PlayerUiHandler. Progress and play state come back in through updateProgress,
 * updateProgressState and setPlayIconState. Two fields link these paths: the icon and the toggle
 * read isPlaying, and the seek listener reads duration unless PlayDataCenter reports looping, when
 * it reads the play speed instead. onResume and onPause pair EventBus registration with
 * visibility-driven pausing, so they should be called in matched pairs.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.FenleNexPopWindow;
import org.teldetix.video.mode.FenleNex;

import app.globals.AppContext;
import dlna.DlnaUtils;
import dlna.PlayerDlnaController;
import app.log5.ListUtils;
import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import app.util6.PingbackReporter;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.player.PlayerLauncher;
import logging.Logger;
import app.player.util.PlayerSettingsUtils;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import prefs.SpUtils;
import resources.R;
import app.util6.ToastUtils;
import app.util9.SeekBarUtils;

public class EduPlayerPanelAreaUIMgr extends PanelMsgUIBase {

    /**
     * Set when a visibility change paused playback here, so a later change back resumes only what
     * this class paused.
     */
    private boolean resumeOnShow;
    /**
     * When true, showOrHidden hides the container whatever state is requested.
     */
    public boolean suppressAutoShow = false;
    @BindView(R.id.player_ctrl_progress_bar)
    SeekBar          mSeekBar;
    @BindView(R.id.player_ctrl_progress_txt)
    TextView         mProgressTxt;
    @BindView(R.id.ctrl_play_btn)
    ImageView        mPlayerImg;
    @BindView(R.id.video_rate_txt)
    TextView         mVideoRateTxt;
    @BindView(R.id.player_rl_rate)
    RelativeLayout   player_rl_rate;
    /**
     * Created lazily by showRatePopup and set back to null in the popup's onDismiss, so each
     * opening after a dismissal builds a fresh window.
     */
    private FenleNexPopWindow ratePopWindow;
    private String pageName = "dhw_pla_ok";
    /**
     * Mirror of the play icon state; written only by setPlayIconState and read by togglePlayback
     * and handleVisibilityChange.
     */
    private boolean isPlaying;
    /**
     * Total from the last updateProgress call; it is the seek bar max and, when not looping, the
     * total in the time text.
     */
    private int     duration;
    /**
     * Seek bar position captured at drag start; onProgressChanged compares against it to get the
     * direction sent with each seek message.
     */
    private int lastProgress = 0;
    private int savedSecondaryProgress = 0;

    /**
     * Chooses the label source. Local playback shows a fixed string with no background. Looping
     * shows the cast resolution label, or the auto text if that label is empty. Otherwise the
     * given rate goes to updateRateText.
     */
    public void updateRate(FenleNex rate) {

        if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId)) {
            mVideoRateTxt.setText(R.string.puginplayer_cast_noshow);
            mVideoRateTxt.setBackground(null);
        }
        else if (PlayDataCenter.getInstance(playerId).isLooping()) {
            String castRate = DlnaUtils.getRateLabel(PlayDataCenter.getInstance(playerId).getQimo().getResolution());
            if (StringUtils.isEmpty(castRate))
                castRate = AppContext.get().getResources().getString(R.string.player_text_auto);
            mVideoRateTxt.setText(castRate);
            mVideoRateTxt.setBackgroundResource(0);
        }
        else {
            updateRateText(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    public void updateProgressState(boolean isPlaying, long cacheProgress) {
        // While looping, the icon is forced to the playing state whatever the argument says.
        setPlayIconState(PlayDataCenter.getInstance(playerId).isLooping() ? true : isPlaying);
        // cacheProgress is passed as the current position and the stored duration is reused, so
        // the seek bar max does not change.
        updateProgress((int) cacheProgress, duration, 0);
    }

    protected EduPlayerPanelAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    @Override
    protected void initViews(ViewGroup container) {

        // Inflates the pad or phone layout into the container and binds the annotated fields and
        // click handler.
        ButterKnife.bind(this, View.inflate(activity,
                                    DeviceUtils.isPad() ? R.layout.player_edu_panel_ui_pad : R.layout.player_edu_panel_ui,
                                    container));

        SeekBarUtils.setThumbOffset(mSeekBar, AppContext.get().getResources()
                                      .getDimensionPixelOffset(R.dimen.player_ctrl_rate_landscape_panel_width_pad));

        // On down and up, asks the parent not to intercept so an enclosing layer cannot take over
        // the drag. It then feeds the event to the seek bar itself and consumes it.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();

                switch (action) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        break;
                }
                v.onTouchEvent(event);
                return true;
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While looping, the time text uses getPlaySpeed as its total instead of the
                // stored duration.
                int totalDuration = 0;
                if(PlayDataCenter.getInstance(playerId).isLooping()) {
                    totalDuration = PlayDataCenter.getInstance(playerId).getPlaySpeed();
                } else {
                    totalDuration = duration;
                }
                updateProgressText(progress, totalDuration);
                // Direction is 1 when past the drag-start position and -1 otherwise: with
                // lastProgress 30000, progress 45000 gives 1 and 30000 gives -1. Only user changes
                // send a seek message, so setProgress in updateProgress just refreshes the text.
                int movingDirection = (lastProgress < progress) ? 1 : -1;
                if (fromUser) {
                    sendSeekMessage(progress, movingDirection);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lastProgress = seekBar.getProgress();

                // On drag start, posts message 19 and drops any pending message 1 on the handler.
                PlayerUiHandler.getInstance(playerId).obtainMessage(19).sendToTarget();
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, sends the progress pingback, then message 20 with the final position
                // in arg1, then an empty message 49.
                com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.build(getPingbackStatics(), pageName, "dhw_Pla_Progress"));
                Message m = PlayerUiHandler
                        .getInstance(playerId)
                        .obtainMessage(20);
                m.arg1 = seekBar.getProgress();
                m.sendToTarget();
                PlayerUiHandler.getInstance(playerId).sendEmptyMessage(49);
            }
        });

    }

    /**
     * Resume counts as becoming visible; handleEventMessageInMain receives events only between
     * onResume and onPause.
     */
    protected void onResume() {
        handleVisibilityChange(true);
        EventBusHelper.register(this);
    }

    protected void onPause() {
        handleVisibilityChange(false);
        EventBusHelper.unregister(this);
    }

    /**
     * A page-show pingback is sent on every call, including calls that hide.
     */
    public void showOrHidden(boolean isShow) {
        if (!isShow || suppressAutoShow)
            isShow = false;
        super.setContainerVisible(isShow);
        Logger.debug("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", isShow);

        com.velreren.video.child.pingback.PingbackSender.sendPageShow(getPingbackStatics(), pageName);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> msg) {
        // Only code 4279 is handled; its Boolean payload goes to handleVisibilityChange.
        if (msg.getCode() == 4279) {
            handleVisibilityChange(msg.getData());
        }
    }

    /**
     * 设置播放暂停按钮状态
     */
    public void setPlayIconState(boolean isPlay) {

        // Before views are bound this returns without touching isPlaying either.
        if (mPlayerImg == null)
            return;
        isPlaying = isPlay;
        // The button is selected when not playing, so its selected drawable stands for the play
        // action.
        mPlayerImg.setSelected(!isPlay);
    }

    @OnClick({R.id.ctrl_play_btn, R.id.video_rate_txt})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ctrl_play_btn) {
            togglePlayback(true);
        }
        else if (id == R.id.video_rate_txt) {
            // The popup is unavailable during local playback and, while looping, when the episode
            // list is empty; the pingback fires only after both checks pass.
            if (PlayerSessionManager.sharedInstance().isLocalPlayback(playerId))
                return;
            // 如果当前是投屏模式，并且没有投屏倍速数据，那么倍速不可用
            List<PlayDataCenter.PlaylistItem> castRateList = PlayDataCenter.getInstance(playerId).getEpisodes();
            if (PlayDataCenter.getInstance(playerId).isLooping() && ListUtils.isEmpty(castRateList)) {
                return;
            }
            com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.build(getPingbackStatics(), pageName, "definition"));
            // The label's selected state marks an open popup, so a tap while it shows does
            // nothing.
            if (!view.isSelected()) {
                showRatePopup();
            }
        }
    }
    /**
     * Computes willPlay, acts on it, then sets the icon to the opposite of willPlay. While
     * looping, willPlay is whether the data center state equals 1. Otherwise it is isPlaying,
     * passed to pausePlayback; if the EYES_SITTING_POSTURE preference is on, an event with code
     * 4098 and data !willPlay is posted. The toast shows the pause text when willPlay is true.
     */
    private void togglePlayback(boolean showToast) {
        boolean willPlay;
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            willPlay = PlayDataCenter.getInstance(playerId).getCurrentState() == 1;
            PlayerDlnaController.getInstance(playerId).setControlEnabled(willPlay);
        }
        else {
            willPlay = isPlaying;
            PlayerUiHandler.getInstance(playerId).pausePlayback(willPlay, 5, true);
            if (SpUtils.getBoolean(AppContext.get(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage<>().setCode(4098).setData(!willPlay));
            }
        }
        if (showToast) {
            ToastUtils.show(willPlay ? "暂停":"播放");
        }
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.build(getPingbackStatics(), pageName, isPlaying ? "dhw_Pla_Stop":"dhw_Pla_Play"));
        setPlayIconState(!willPlay);
    }

    public void dismissRatePopup() {
        if (ratePopWindow != null && ratePopWindow.isShowing()) {
            ratePopWindow.dismiss();
        }
    }

    private void showRatePopup() {

        if (ratePopWindow == null) {
            ratePopWindow = new FenleNexPopWindow(activity, getPingbackStatics(), true, playerId);
            ratePopWindow.setRateListener(new FenleNexPopWindow.RateSelectListener() {
                @Override
                public void onRateSelected(int rate, boolean isZQYH, boolean is1080P) {
                    updateRateText(rate, isZQYH, is1080P);
                }

                @Override
                public void onDismiss() {
                    // Deselecting is delayed by 200 ms, so for that interval after dismissal the
                    // isSelected check in onClick still blocks reopening.
                    mVideoRateTxt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mVideoRateTxt.setSelected(false);
                        }
                    }, 200);
                    ratePopWindow = null;
                }
            });
        }

        // Anchors the popup below the rate container and marks the label selected for the onClick
        // check.
        ratePopWindow.showAsDropDown(player_rl_rate);
        mVideoRateTxt.setSelected(true);
    }

    /**
     * 声音控制
     */
    public void onVolumeKey(KeyEvent keyEvent) {
        // Volume up and down step by one from the current level, and mute sets zero, each showing
        // the volume UI. Other key codes change nothing but still send both volume pingbacks.
        int keyCode = keyEvent.getKeyCode();
        int curVolume = 0;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                curVolume = PlayerSettingsUtils.getCurrentVolume();
                PlayerSettingsUtils.setVolumeWithUi(curVolume + 1, true);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                curVolume = PlayerSettingsUtils.getCurrentVolume();
                PlayerSettingsUtils.setVolumeWithUi(curVolume - 1 ,true);
                break;
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                PlayerSettingsUtils.setVolumeWithUi(0, true);
                break;
        }
        PingbackReporter.sendEvent(0, null, null, null, "dhw_Pla_Volume");
        com.velreren.video.child.pingback.PingbackSender.send(com.velreren.video.child.pingback.PingbackSender.build(getPingbackStatics(), pageName ,"dhw_Pla_Volume"));
    }

    public void showRateView(boolean show) {
        // The label is made visible only when a cast device is current.
        if (PlayerDlnaController.getInstance(playerId).getCurrentDevice() == null) {
            return;
        }
        mVideoRateTxt.setVisibility(View.VISIBLE);
    }

    public void handleVisibilityChange(Boolean prevIsPlaying) {
        // Skipped while casting, in picture-in-picture, or in play mode 1, so toggling
        // the local player cannot fight those states.
        if (PlayerLauncher.isPipEnabled() || PlayDataCenter.getInstance(playerId).isLooping()
                || PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1)
            return;
        // When the incoming value equals isPlaying there is nothing to toggle.
        if (prevIsPlaying == isPlaying) {
            return;
        }
        // False while playing pauses and records resumeOnShow. True while paused resumes only if
        // this method paused, so a pause the user made stays.
        if (!prevIsPlaying) {
            resumeOnShow = true;
            togglePlayback(false);
        }
        else if (resumeOnShow) {
            resumeOnShow = false;
            togglePlayback(false);
        }
    }

    /**
     * Message 69 carries the position in arg1 and the direction in arg2.
     */
    private void sendSeekMessage(int progress, int movingDirection) {
        Message m = new Message();
        m.arg1 = progress;
        m.arg2 = movingDirection;
        m.what = 69;
        PlayerUiHandler.getInstance(playerId).sendMessage(m);
    }

    private void updateRateText(int rate, boolean isZQYH, boolean is1080P) {
        // Rate 2048 and 1080P both clear the text and fix the height to the rate panel width
        // dimension, so the background image shows at a set size; for 2048, isZQYH picks the
        // image. Other rates restore WRAP_CONTENT height, which those branches changed, and show a
        // text label.
        if (rate == 2048) {
            mVideoRateTxt.setText("");
            ViewGroup.LayoutParams lp= mVideoRateTxt.getLayoutParams();
            int sizePx = activity.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.player_ctrl_rate_landscape_panel_width_pad 
                    :  R.dimen.player_ctrl_rate_landscape_panel_width);
            lp.height = sizePx;
            mVideoRateTxt.setLayoutParams(lp);
            mVideoRateTxt.setBackgroundResource(isZQYH ? R.drawable.player_fav_selected : R.drawable.player_fav_normal);
        }
        else if (is1080P){
                mVideoRateTxt.setText("");
                ViewGroup.LayoutParams lp= mVideoRateTxt.getLayoutParams();
                int sizePx = activity.getResources().getDimensionPixelSize(DeviceUtils.isPad() ? R.dimen.player_ctrl_rate_landscape_panel_width_pad 
                        :  R.dimen.player_ctrl_rate_landscape_panel_width);
                lp.height = sizePx;
                mVideoRateTxt.setLayoutParams(lp);
                mVideoRateTxt.setBackgroundResource(R.drawable.player_rate_1080p_landscape_bg_normal);
        }
        else
        {
            ViewGroup.LayoutParams lp= mVideoRateTxt.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mVideoRateTxt.setLayoutParams(lp);
            String castRateText;
            // Cast sessions map the rate through DlnaUtils, local ones through a string resource.
            if (PlayDataCenter.getInstance(playerId).isLooping()) {
                castRateText = DlnaUtils.getRateLabel(rate);
            }
            else {
                castRateText = AppContext.get().getResources().getString(PlayerSettingsUtils.getRateLabelResId(rate));
            }
            mVideoRateTxt.setText(castRateText);
            mVideoRateTxt.setBackgroundResource(0);
        }
    }

    /**
     * Joins both formatted times with a slash; skipped if the text view is unbound.
     */
    private void updateProgressText(int currentProgress, int duration) {
        String str = StringUtils.formatTime(currentProgress) + "/" + StringUtils.formatTime(duration);
        if(mProgressTxt != null) {
            mProgressTxt.setText(str);
        }
    }

    /**
     * Sets totalDuration as the max and the secondary progress to current plus cached: 60000
     * current and 15000 cached gives 75000. The long values are cast to int. The programmatic
     * setProgress reaches onProgressChanged with fromUser false, so no seek is sent.
     */
    public void updateProgress(long currentProgress, final long totalDuration
            , final long cachedDuration) {

        duration = (int) totalDuration;
        mSeekBar.setMax(duration);
        mSeekBar.setProgress((int) currentProgress);
        mSeekBar.setSecondaryProgress(
                (int) (currentProgress + cachedDuration));

        updateProgressText((int)currentProgress, duration);
    }
}
