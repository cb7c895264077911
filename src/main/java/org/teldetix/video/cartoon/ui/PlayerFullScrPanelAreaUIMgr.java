/*
 * Drives the full-screen playback control panel. It inflates the layout, binds its buttons, seek
 * bar and time labels, and turns touches into numbered messages to the per-player PlayerLauncher,
 * event-bus posts and pingback reports. The host pushes state in through refreshPanel,
 * updateProgress and setPlayingState, which keep the isPlaying and duration fields that togglePlay
 * and the seek bar listener later read. While casting, PlayerStateManager's cast state, duration
 * and title take precedence over local playback values. The instance registers on the event bus
 * when it is built, and release unregisters it.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.common.ChildPrefs;
import app.globals.AppContext;
import com.velreren.video.child.pingback.BlockPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import hessian.Qimo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.R;
import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.cast.PlayerCastController;
import org.teldetix.video.cartoon.volume.VolumeDialog;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.data.PlayerEventDispatcher;
import org.teldetix.video.data.PlayerStateManager;
import org.teldetix.video.utils.ClickGuard;
import org.teldetix.video.utils.PlayerUtils;

public class PlayerFullScrPanelAreaUIMgr extends PanelMsgUIBase {

    /**
     * Last playing state shown by the play button; only setPlayingState writes it, so it stays
     * unchanged while the button is unbound.
     */
    private boolean isPlaying;
    /**
     * Total length from the last updateProgress call, used as the seek bar max and as the total
     * label while not casting.
     */
    private int duration;

    @BindView(R.id.player_progress_bar)
    SeekBar mSeekBar;
    @BindView(R.id.player_btn_play)
    ImageView player_btn_play;
    @BindView(R.id.player_pad_btn_next)
    ImageView player_pad_btn_next;
    @BindView(R.id.btn_episode)
    FontTextView btn_episode;
    @BindView(R.id.btn_series_title)
    FontTextView btn_series_title;
    @BindView(R.id.btn_back_fullscreen)
    ImageView btn_back_fullscreen;
    @BindView(R.id.video_title)
    FontTextView video_title;
    @BindView(R.id.btn_qimo)
    ImageView btn_qimo;

    @BindView(R.id.player_progress_txt_cur)
    TextView player_progress_txt_cur;
    @BindView(R.id.player_progress_txt_total)
    TextView player_progress_txt_total;

    /**
     * Page name sent with every pingback; onVisibilityChanged replaces it in view mode 1, and the
     * new value then stays for all later reports.
     */
    private String pingbackRpage = "dhw_pla_ok_full";

    View rootView;
    private VolumeDialog volumeDialog;

    protected PlayerFullScrPanelAreaUIMgr(final Activity activity, int playerId, ViewGroup parent) {
        super(activity, playerId, parent);
        EventBusHelper.register(this);
    }

    @Override
    protected void initViews(ViewGroup parent) {
        // Inflates into parent and binds the fields before any listener is set, since mSeekBar is
        // null until ButterKnife.bind runs.
        rootView = View.inflate(activity, R.layout.cartoon_player_full_scr_panel_layout, parent);
        ButterKnife.bind(this, rootView);
        // Stops the parent from intercepting the gesture on press and release, passes the event to
        // the seek bar itself, and returns true so the event is consumed here.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                view.onTouchEvent(event);
                return true;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs both for drags and for setProgress calls from updateProgress; while
                // casting, the total label comes from the cast duration instead of the duration
                // field.
                int total = duration;
                if (PlayerStateManager.getInstance(playerId).isCasting()) {
                    total = PlayerStateManager.getInstance(playerId).getCastDuration();
                }
                updateTimeText(progress, total);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Sends message 19 and drops any pending message 1 so it cannot fire during the
                // drag; onStopTrackingTouch queues it again.
                PlayerLauncher.getLauncher(playerId).obtainMessage(19).sendToTarget();
                PlayerLauncher.getLauncher(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BlockPingback.send("dhw_player", "", "dhw_Pla_Progress");
                PingbackSender.send(PingbackSender.build(getPingbackContext(), pingbackRpage, "dhw_Pla_Progress"));

                // The released position goes to the launcher as arg1 of message 20, then message 1
                // is queued to run 5000 ms later.
                Message message = PlayerLauncher.getLauncher(playerId).obtainMessage(20);
                message.arg1 = seekBar.getProgress();
                message.sendToTarget();
                PlayerLauncher.getLauncher(playerId).sendDelayedMessage(1, 5000L);
            }
        });
        // initBriefMode and initLocalControls have empty bodies, so these branches only choose
        // which of them runs.
        if (activity instanceof TeldeVioActivity) {
            initBriefMode();
        } else if (PlayerUtils.isLocalMode()) {
            initLocalControls();
        }
        // Videos whose from type is 8 or 9 start with the series-title button hidden; a later 4244
        // event can show it again.
        if (PlayerDataManager.getInstance().getVideoInfo(playerId).getFromType() == 8 ||
                PlayerDataManager.getInstance().getVideoInfo(playerId).getFromType() == 9) {
            btn_series_title.setVisibility(View.GONE);
        }
    }

    private void initLocalControls() {
    }


    /**
     * Dispatches the six bound buttons by view id. Next, episode and series-title clicks within
     * 1500 ms of a previous guarded click are dropped, and btn_qimo uses 2000 ms; play and back
     * have no such guard here.
     */
    @OnClick({R.id.player_btn_play, R.id.player_pad_btn_next, R.id.btn_episode,
            R.id.btn_series_title, R.id.btn_back_fullscreen, R.id.btn_qimo})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.player_btn_play) {
            togglePlay();
        } else if (id == R.id.player_pad_btn_next) {
            if (ClickGuard.isRapidClick(1500)) {
                return;
            }
            PingbackSender.send(PingbackSender.build(getPingbackStatics(), pingbackRpage, "dhw_Pla_next"));
            PlayerLauncher.getLauncher(playerId).sendEmptyMessage(22);
        } else if (id == R.id.btn_episode) {
            if (ClickGuard.isRapidClick(1500)) {
                return;
            }
            PingbackSender.send(PingbackSender.build(getPingbackStatics(), pingbackRpage, "dhw_Pla_list"));
            EventBusHelper.post(new EventMessage<>().setType(4236).setData(""));

        } else if (id == R.id.btn_series_title) {
            if (ClickGuard.isRapidClick(1500)) {
                return;
            }
            PingbackSender.send(PingbackSender.build(getPingbackStatics(), pingbackRpage, "dhw_Pla_tongxilie"));
            EventBusHelper.post(new EventMessage<>().setType(4237).setData(""));

        } else if (id == R.id.btn_back_fullscreen) {
            PingbackSender.send(PingbackSender.build(getPingbackStatics(), pingbackRpage, "dhw_back"));
            playBackAnimation(v);
        } else if (id == R.id.btn_qimo) {
            if (ClickGuard.isRapidClick(2000)) {
                return;
            }
            BlockPingback.send("dhw_player", pingbackRpage, "dhw_p_thr_scr");
            // Sets the exit flag and sends message 1 exactly as the back button does, then sends
            // message 68 with arg1 1004, arg2 0 and obj true.
            PlayerEventDispatcher.setExitRequested(true);
            PlayerLauncher.getLauncher(playerId).sendEmptyMessage(1);
            PlayerLauncher.getLauncher(playerId).obtainMessage(68, 1004, 0, true).sendToTarget();
        }
    }

    /**
     * Plays the scale animation and posts the exit steps after animation.getDuration() ms, so the
     * press effect is seen before the exit is requested.
     */
    private void playBackAnimation(View v) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.button_scale);
        v.startAnimation(animation);
        // leave fullscreen once the button animation has finished
        v.postDelayed(new Runnable() {
            public void run() {
                PlayerEventDispatcher.setExitRequested(true);
                PlayerLauncher.getLauncher(playerId).sendEmptyMessage(1);
            }
        }, animation.getDuration());

    }

    public void initBriefMode() {
    }

    public void refreshOverlay() {
    }

    // ~ User Action

    private void togglePlay() {
        // This local copy shadows the field, and casting replaces it with cast state == 1.
        // Example: with the field true and no casting, setPlaybackState(true, 5, true) runs, the
        // sitting-posture event carries false, and setPlayingState(false) follows.
        boolean isPlaying = this.isPlaying;
        if (PlayerStateManager.getInstance(playerId).isCasting()) {
            isPlaying = PlayerStateManager.getInstance(playerId).getCastState() == 1;
            PlayerCastController.getInstance(playerId).setCastPaused(isPlaying);

        } else {
            PlayerLauncher.getLauncher(playerId).setPlaybackState(isPlaying, 5, true);
            // 若处于坐姿检测模式，则通过EventBus进行回调暂停/播放事件
            if (ChildPrefs.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage<>().setType(4098).setData(!isPlaying));
            }
        }
        // The action name is picked from the field, read before setPlayingState below changes it.
        PingbackSender.send(PingbackSender.build(getPingbackStatics(), pingbackRpage,
                this.isPlaying ? "dhw_Pla_Stop" : "dhw_Pla_Play"));
        setPlayingState(!isPlaying);
    }

    /**
     * While casting, the button is always shown as playing. Progress is redrawn from currentTimeMs
     * against the stored duration with a zero secondary offset, so secondary progress equals the
     * current position.
     */
    public void refreshPanel(boolean isPlaying, long currentTimeMs) {

        if (PlayerStateManager.getInstance(playerId).isCasting()) {
            isPlaying = true;
        }

        setPlayingState(isPlaying);
        updateProgress((int) currentTimeMs, duration, 0);
        refreshOverlay();

        updateTitle();
    }

    /**
     * The button's selected state is the inverse of playing: it is selected while paused.
     */
    public void setPlayingState(boolean playing) {
        if (player_btn_play == null) {
            return;
        }
        this.isPlaying = playing;
        player_btn_play.setSelected(!playing);
    }

    /**
     * Pairs with the register call in the constructor; after this, activity is null, so methods
     * that read it should not run again.
     */
    public void release() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
        activity = null;
        EventBusHelper.unregister(this);
    }

    /**
     * The long inputs are narrowed to int, so values past Integer.MAX_VALUE wrap. Secondary
     * progress is pos plus secondaryPos: pos 30000 with 5000 ahead gives 35000.
     */
    public void updateProgress(long pos, long total, long secondaryPos) {
        this.duration = (int) total;
        mSeekBar.setMax(duration);
        mSeekBar.setProgress((int) pos);
        mSeekBar.setSecondaryProgress((int) (pos + secondaryPos));
        updateTimeText((int) pos, this.duration);
    }

    /**
     * Each label is null-checked on its own, so calls made before binding or after unbind leave
     * that label alone.
     */
    private void updateTimeText(int currTimeMs, int total) {
        if (player_progress_txt_cur != null) {
            player_progress_txt_cur.setText(StringUtils.formatTime(currTimeMs));
        }
        if (player_progress_txt_total != null) {
            player_progress_txt_total.setText(StringUtils.formatTime(total));
        }
    }


    /**
     * Prefers the cast device's video name. It falls back to PlayerDataManager's title when not
     * casting, when no Qimo is present, or when the name is empty.
     */
    public void updateTitle() {
        String castTitle = "";
        if (PlayerStateManager.getInstance(playerId).isCasting()) {
            Qimo qimo = PlayerStateManager.getInstance(playerId).getQimo();
            if (qimo != null) {
                castTitle = qimo.getVideoName();
            }
        }
        if (StringUtils.isEmpty(castTitle)){
            castTitle = PlayerDataManager.getInstance().getVideoTitle(playerId);
        }
        String title = castTitle;
        video_title.setText(title);
    }

    /**
     * Runs on both show and hide and sends a page-show pingback each time; only view mode 1
     * toggles the back button and switches the page name.
     */
    protected void onVisibilityChanged(boolean ishow) {
        super.setContainerVisible(ishow);
        logging.DebugLog.log("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", ishow);
        if (PlayerDataManager.getInstance().getViewMode(playerId) == 1) {
            // 顶栏单独处理
            pingbackRpage = "dhw_fullpla_ok";
            btn_back_fullscreen.setVisibility(ishow ? View.VISIBLE : View.GONE);
        }
        PingbackSender.sendPageShow(getPingbackStatics(), pingbackRpage);
    }

    /**
     * EventBus calls this on the main thread. Type 4244 shows the series-title button and type
     * 4247 shows the episode button when the data is true, and hides it otherwise; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> msg) {
        if (msg.getType() == 4244) {
            boolean hasTongxilie = msg.getData();
            if (hasTongxilie) {
                btn_series_title.setVisibility(View.VISIBLE);
            } else {
                btn_series_title.setVisibility(View.GONE);
            }
        } else if (msg.getType() == 4247) {
            boolean visible = msg.getData();
            if (visible) {
                btn_episode.setVisibility(View.VISIBLE);
            } else {
                btn_episode.setVisibility(View.GONE);
            }
        }
    }
}
