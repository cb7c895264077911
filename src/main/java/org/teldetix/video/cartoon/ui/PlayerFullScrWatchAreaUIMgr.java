/*
 * Drives the full-screen group-watch panel: a seek bar, play/pause and next buttons, a title, a
 * chat list fed by group messages, an emoji panel and a voice-chat helper. User actions become
 * pingbacks and numbered messages sent to the PlayerLauncher for this playerId. The player side
 * pushes state back through updatePlayState, updateProgress and updateVideoTitle.
 * onVisibilityChanged is the lifecycle hinge: showing registers for IM events, starts a heartbeat,
 * the speech helper and a timer, and hiding reports the elapsed time and tears these down.
 * EventBus registration in the constructor is paired with releaseActivity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.cartoon.ai.VoiceSearchHelper;
import com.velreren.cartoon.imbase.emoj.GroupEmotionLayout;
import com.velreren.cartoon.imbase.message.GroupMessageListener;
import com.velreren.cartoon.imbase.message.ImEvent;
import com.velreren.cartoon.imbase.message.ImEventBus;
import com.velreren.cartoon.imbase.message.ImHeartbeat;
import com.velreren.cartoon.imbase.message.ImMessage;
import com.velreren.cartoon.imbase.message.ImMessageExtra;
import com.velreren.cartoon.imbase.view.GroupChatAdapter;
import com.velreren.video.child.common.ChildPrefs;
import app.globals.AppContext;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.BlockPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import hessian.Qimo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.R;
import org.teldetix.video.cartoon.presenter.PlayerPresenter;
import org.teldetix.video.cartoon.ui.groupchat.GroupChatSpeechHelper;
import org.teldetix.video.cartoon.view.ImWatchReclcyerView;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.data.PlayerEventDispatcher;
import org.teldetix.video.data.PlayerInfoHelper;
import org.teldetix.video.utils.ClickUtils;
import org.velreren.android.corejar.debug.L;

/**
 * Receives group messages through GroupMessageListener, but onGroupMessage only acts while the
 * panel is shown, since that is when this object is registered on ImEventBus and isVisibleToUser
 * is true.
 */
public class PlayerFullScrWatchAreaUIMgr extends PanelMsgUIBase implements GroupMessageListener {

    @BindView(R.id.player_progress_bar)
    SeekBar mSeekBar;
    @BindView(R.id.player_progress_txt_cur)
    TextView player_progress_txt_cur;
    @BindView(R.id.player_progress_txt_total)
    TextView player_progress_txt_total;
    @BindView(R.id.player_btn_play)
    ImageView player_btn_play;
    @BindView(R.id.player_pad_btn_next)
    ImageView player_pad_btn_next;
    @BindView(R.id.id_iv_emoji)
    ImageView id_iv_emoji;
    @BindView(R.id.id_iv_speech)
    ImageView id_iv_speech;
    /**
     * Not bound by ButterKnife; it is set from the inflate result and passed both to
     * ButterKnife.bind and to GroupChatSpeechHelper.
     */
    RelativeLayout rootLayout;
    @BindView(R.id.content_rv)
    ImWatchReclcyerView content_rv;
    @BindView(R.id.emotion_layout)
    GroupEmotionLayout emotion_layout;
    @BindView(R.id.emo_container)
    RelativeLayout emo_container;
    @BindView(R.id.guide_mask)
    ImageView guide_mask;
    @BindView(R.id.btn_back_fullscreen)
    ImageView btn_back_fullscreen;
    @BindView(R.id.video_title)
    FontTextView video_title;
    @BindView(R.id.id_ll_panel_top)
    RelativeLayout id_ll_panel_top;
    @BindView(R.id.id_ll_watch_controller)
    LinearLayout id_ll_watch_controller;
    /**
     * Mirrors the play button; it is written only by setPlayButtonState and read by
     * togglePlayPause when Qimo playback is not active.
     */
    private boolean isPaused;
    private GroupChatAdapter chatAdapter;
    /**
     * Last duration passed to updateProgress; it is used as the seek bar max and for the
     * total-time label when Qimo playback is not active.
     */
    private int durationSec;
    /**
     * Guards onVisibilityChanged so the show work and the hide work each run once per transition;
     * it also gates onGroupMessage and the two timing methods.
     */
    private boolean isVisibleToUser;
    private String pingbackBlock = "together_controlbar";
    GroupChatSpeechHelper groupChatMgr;
    /**
     * Start of the current visible stretch in System.nanoTime units; it is reset on show and by
     * onResumeTiming, and differenced into milliseconds for the duration pingbacks.
     */
    private long startTimeNanos = System.nanoTime();

    protected PlayerFullScrWatchAreaUIMgr(Activity activity, int playerId, ViewGroup parentLayout) {
        super(activity, playerId, parentLayout);
        // Registers for EventBus so handleEventMessageInMain receives events; releaseActivity
        // undoes this registration.
        EventBusHelper.register(this);
    }

    @Override
    protected void initViews(ViewGroup parentLayout) {
        // With a non-null parent, View.inflate attaches the layout to parentLayout and returns
        // parentLayout itself, so rootLayout is the parent and the cast requires the parent to be
        // a RelativeLayout.
        rootLayout = (RelativeLayout) View.inflate(activity, R.layout.cartoon_player_full_scr_watch_layout, parentLayout);
        // Binding must come before any bound field is used below; until then mSeekBar and the
        // other views are null.
        ButterKnife.bind(this, rootLayout);
        // keep the parent from intercepting drags on the seek bar
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning true consumes the event, so it is forwarded to the seek bar's own
                // onTouchEvent by hand to keep dragging working.
                v.onTouchEvent(event);
                return true;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // During Qimo playback the total label comes from PlayerInfoHelper rather than the
                // stored durationSec, so the label and the seek bar max can come from different
                // sources.
                int duration = PlayerInfoHelper.getInstance(playerId).isQimoPlaying()
                        ? PlayerInfoHelper.getInstance(playerId).getDuration() : durationSec;
                setProgressText(progress, duration);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                PlayerLauncher.getInstance(playerId).obtainMessage(19).sendToTarget();
                // Cancelling message 1 here keeps a pending one from firing mid-drag;
                // onStopTrackingTouch schedules it again after release.
                PlayerLauncher.getInstance(playerId).removeMessages(1);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BlockPingback.send("dhw_player", "", "dhw_Pla_Progress");
                PingbackSender.sendClick(PingbackSender.buildClick(getBabelStatics(), pingbackBlock, "progress"));
                // Message 20 carries the chosen position in arg1, read from the seek bar whose max
                // was set by updateProgress.
                Message message = PlayerLauncher.getInstance(playerId).obtainMessage(20);
                message.arg1 = seekBar.getProgress();
                message.sendToTarget();
                // Re-arms message 1, cancelled in onStartTrackingTouch, 5000 ms after the finger
                // is lifted.
                PlayerLauncher.getInstance(playerId).postDelayedMessage(1, 5000L);
            }
        });

        chatAdapter = new GroupChatAdapter(parentLayout.getContext(), "");
        chatAdapter.setBabelStatics(getPingbackStatics());

        emotion_layout.setBabelStatics(getPingbackStatics());

        LinearLayoutManager layoutManager = new LinearLayoutManager(parentLayout.getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.a(true);
        content_rv.setLayoutManager(layoutManager);
        content_rv.setAdapter(chatAdapter);
        content_rv.setHashCode(playerId);
        if (PlayerDataManager.getInstance().getPlayData(playerId).getFromType() != 8) {
            PlayerDataManager.getInstance().getPlayData(playerId).getFromType();
        }

        // Created once per initViews; onVisibilityChanged starts it on show and stops and releases
        // it on hide.
        groupChatMgr = new GroupChatSpeechHelper(activity, id_iv_speech, rootLayout, getPingbackStatics());
    }


    @OnClick({R.id.player_btn_play, R.id.player_pad_btn_next, R.id.id_iv_emoji, R.id.btn_back_fullscreen,
            R.id.emo_container, R.id.guide_mask})
    public void onClick(View view) {
        if (R.id.player_btn_play == view.getId()) {
            togglePlayPause();
        } else if (R.id.player_pad_btn_next == view.getId()) {
            if (ClickUtils.isFastClick(1500)) {
                return;
            }
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), pingbackBlock, "next"));
            PlayerLauncher.getInstance(playerId).sendEmptyMessage(22);
        } else if (R.id.btn_back_fullscreen == view.getId()) {
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), pingbackBlock, "dhw_back"));
            // The back action itself runs only after the button animation, see onBackClick.
            onBackClick(view);
        } else if (R.id.id_iv_emoji == view.getId()) {
            if (ClickUtils.isFastClick(1500)) {
                return;
            }
            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), "together_chatbar", "face"));
            // The panel opens only from hidden, so the facebar show pingback is sent once per
            // opening and not once per tap.
            if (emo_container.getVisibility() != View.VISIBLE) {
                emo_container.setVisibility(View.VISIBLE);
                PingbackSender.sendBlockShow(getPingbackStatics(), "together_facebar");
            }
        } else if (R.id.guide_mask == view.getId()) {
            guide_mask.setVisibility(View.GONE);
            // Persists that the guide was seen; onVisibilityChanged reads this key with a default
            // of true, so the mask appears on each show until it has been tapped once.
            ChildPrefs.put(AppContext.get(), "IM_GROUP_CHAT_NEED_SHOW_GUIDE", Boolean.valueOf(false));
        } else if (R.id.emo_container == view.getId()) {
            // Tapping the container closes the emoji panel; onVisibilityChanged also hides it on
            // exit.
            if (emo_container.getVisibility() == View.VISIBLE) {
                emo_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Plays the button_scale animation and waits for its duration before dispatching event 578 and
     * sending message 1, so the action starts only after the animation has played.
     */
    private void onBackClick(final View view) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.button_scale);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PlayerEventDispatcher.dispatch(578);
                PlayerLauncher.getInstance(playerId).sendEmptyMessage(1);
            }
        }, animation.getDuration());
    }

    /**
     * During Qimo playback the paused flag is PlayerInfoHelper play state == 1 and goes to
     * PlayerPresenter; otherwise the local isPaused goes to playOrPause. Example: isPaused is
     * true, so playOrPause(true, 5, true) runs, and setPlayButtonState(false) then clears isPaused
     * and selects the button.
     */
    private void togglePlayPause() {
        boolean paused = false;
        boolean isPlaying = PlayerInfoHelper.getInstance(playerId).isQimoPlaying();
        if (isPlaying) {
            paused = isPlaying ? PlayerInfoHelper.getInstance(playerId).getPlayState() == 1 : false;

            PlayerPresenter.getInstance(playerId).setPlayState(paused);
        } else {
            paused = this.isPaused;
            PlayerLauncher.getInstance(playerId).playOrPause(paused, 5, true);
            // Only when the EYES_SITTING_POSTURE preference is on is event 4098 posted, carrying
            // !paused.
            if (ChildPrefs.getBoolean(AppContext.get(), "EYES_SITTING_POSTURE", false)) {
                EventBusHelper.post(new EventMessage().setWhat(4098).setData(Boolean.valueOf(!paused)));
            }
        }

        // The pingback label reads isPaused before setPlayButtonState below overwrites it.
        PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), pingbackBlock, this.isPaused ? "pause" : "play"));
        setPlayButtonState(!paused);
    }

    /**
     * Qimo playback forces the button state to true whatever resume says. The progress refresh
     * keeps the stored durationSec and passes 0 as the secondary offset, so the secondary bar
     * equals totalTime.
     */
    public void updatePlayState(boolean resume, long totalTime) {
        boolean play = PlayerInfoHelper.getInstance(playerId).isQimoPlaying();
        setPlayButtonState(play ? true : resume);
        updateProgress((int) totalTime, this.durationSec, 0L);

        updateVideoTitle();
    }

    /**
     * isPause is stored as given and the button is selected for the opposite value; when the
     * button field is null, as after unbind, the flag is left unchanged too.
     */
    public void setPlayButtonState(boolean isPause) {
        if (player_btn_play == null) {
            return;
        }

        isPaused = isPause;
        player_btn_play.setSelected(!isPause);
    }

    /**
     * Drops the Activity reference and unregisters from EventBus, pairing the registration in the
     * constructor.
     */
    public void releaseActivity() {
        activity = null;
        EventBusHelper.unregister(this);
    }

    /**
     * Long arguments are narrowed to int for the SeekBar. Example: totalTime 30, duration 120 and
     * secondaryPos 10 give max 120, progress 30, secondary 40, and labels formatTime(30) and
     * formatTime(120).
     */
    public void updateProgress(long totalTime, long duration, long secondaryPos) {
        this.durationSec = (int) duration;
        mSeekBar.setMax((int) this.durationSec);
        mSeekBar.setProgress((int) totalTime);
        mSeekBar.setSecondaryProgress((int) (totalTime + secondaryPos));

        setProgressText((int) totalTime, this.durationSec);
    }

    /**
     * Each label is null-checked because unbind sets these fields to null.
     */
    private void setProgressText(int progress, int duration) {
        if (player_progress_txt_cur != null) {
            player_progress_txt_cur.setText(StringUtils.formatTime(progress));
        }
        if (player_progress_txt_total != null) {
            player_progress_txt_total.setText(StringUtils.formatTime(duration));
        }

    }

    /**
     * Prefers the Qimo video name during Qimo playback; if that is null or empty, the name from
     * PlayerDataManager is used.
     */
    public void updateVideoTitle() {
        boolean isPlaying = PlayerInfoHelper.getInstance(playerId).isQimoPlaying();

        String videoName = "";
        if (isPlaying) {
            Qimo qimo = PlayerInfoHelper.getInstance(playerId).getQimo();
            if (qimo != null) {
                videoName = qimo.getVideoName();
            }
        }
        if (StringUtils.isEmpty(videoName)) {
            videoName = PlayerDataManager.getInstance().getVideoName(playerId);
        }
        video_title.setText(videoName);
    }

    protected void onVisibilityChanged(boolean show) {
        super.setContainerVisible(show);
        L.log("CARTOON_PLAYER", "PlayerPanelAreaUIMgr", "showOrHidden ishow:", show);
        // The back button follows the panel visibility only in play mode 1; in other modes its
        // visibility is left as it was.
        if (PlayerDataManager.getInstance().getPlayMode(playerId) == 1) {
            btn_back_fullscreen.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (show) {
            // Only the first show after a hide does the setup, so repeated show calls neither
            // register twice nor restart the heartbeat.
            if (!isVisibleToUser) {
                isVisibleToUser = show;

                startTimeNanos = System.nanoTime();
                ImEventBus.INSTANCE.register(this);

                // Event 1186 is posted once on entry; the heartbeat below posts 1187 with a "show"
                // message on each tick until ImHeartbeat.stop runs on hide.
                ImEventBus.INSTANCE.post(new ImEvent(1186, null));

                ImHeartbeat.INSTANCE.start(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        ImEventBus.INSTANCE.post(
                                new ImEvent(
                                        1187,
                                        new ImMessage("show", "", "", "", "",
                                                new ImMessageExtra("")))
                        );
                        return null;
                    }
                });

                groupChatMgr.start();
                // The guide key defaults to true, so a first visit shows the mask and speaks the
                // prompt; tapping the mask in onClick stores false.
                if (ChildPrefs.getBoolean(AppContext.get(), "IM_GROUP_CHAT_NEED_SHOW_GUIDE", true)) {
                    guide_mask.setVisibility(View.VISIBLE);
                    VoiceSearchHelper.speak("点击左侧播放语音，点击下方发送语音和表情");
                }

                PingbackSender.sendBlockShow(getPingbackStatics(), "together_enter");
                PingbackSender.sendBlockShow(getPingbackStatics(), "together_chatbar");
                PingbackSender.sendBlockShow(getPingbackStatics(), "together_chatlist");
            }
        } else {
            // Mirror of the show branch: it runs once per transition away from visible.
            if (isVisibleToUser) {
                isVisibleToUser = show;
                // Elapsed time is converted from nanoseconds to whole milliseconds; for example,
                // 5,250,000,000 ns gives tm "5250".
                PingbackSender.sendDuration(new BabelStatics()
                        .setRpage("dhw_together")
                        .put("tm", (System.nanoTime() - startTimeNanos) / 1000000 + "")
                        .put("gameid", "dhw_together"));

                // Clears the chat list so a later show starts empty, then undoes each registration
                // made on show.
                chatAdapter.setData(null, false, false);
                ImEventBus.INSTANCE.unregister(this);
                ImHeartbeat.INSTANCE.stop();
                groupChatMgr.stop();
                groupChatMgr.release();

                emo_container.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The controlbar show pingback fires only when the controller goes from not visible to
     * visible; hiding sends nothing.
     */
    public void setControllerVisible(boolean showing) {
        if (showing) {
            if (id_ll_watch_controller.getVisibility() != View.VISIBLE) {
                PingbackSender.sendBlockShow(getPingbackStatics(), "together_controlbar");
            }
            id_ll_panel_top.setVisibility(View.VISIBLE);
            id_ll_watch_controller.setVisibility(View.VISIBLE);
        } else {
            id_ll_panel_top.setVisibility(View.GONE);
            id_ll_watch_controller.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread. For what 4246 it sends message 72 with both args set to 30 when the
     * data is true and to 100 when it is false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> message) {
        if (message.getWhat() == 4244) {
            boolean status = message.getData();
        }else if(message.getWhat() == 4246){
            if(message.getData()){
                PlayerLauncher.getInstance(playerId).obtainMessage(72, 30, 30).sendToTarget();
            }else{
                PlayerLauncher.getInstance(playerId).obtainMessage(72, 100, 100).sendToTarget();
            }
        }
    }

    @Override
    public void onGroupMessage(ImEvent message) {
        // Ignored until initViews has created the adapter, and whenever the panel is hidden.
        if (chatAdapter == null || !isVisibleToUser) {
            return;
        }
        // canScrollVertically(1) is true when the list can still scroll down, so this flag is true
        // when the user has scrolled away from the end.
        boolean bottom = this.content_rv.canScrollVertically(1);

        // The single event is wrapped in a one-item list because setData takes a list.
        final List<ImEvent> messages = new ArrayList<>();
        messages.add(message);

        // at the bottom the message is appended at once; scrolled up, only own messages pull the list down
        if (!bottom) {
            this.chatAdapter.setData(messages, true, false);
            this.content_rv.d_(chatAdapter.getItemCount() - 1);
        } else {
            ImMessage messageContent = message.getMessage();
            // For the current user's own message a scrolled-up list scrolls first, then appends
            // after 100 ms. Other users' messages are appended without moving the list.
            if (messageContent != null && StringUtils.equals(messageContent.getUserId(), PassportUtils.getUserId())) {
                this.content_rv.d_(chatAdapter.getItemCount() - 1);
                this.content_rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.setData(messages, true, false);
                        content_rv.f(chatAdapter.getItemCount() - 1);
                    }
                }, 100L);
            } else {
                this.chatAdapter.setData(messages, true, false);
            }
        }
    }

    /**
     * Restarts the timer while visible, so time before this call is not counted in the next
     * report.
     */
    protected void onResumeTiming() {
        if (isVisibleToUser){
            startTimeNanos = System.nanoTime();
        }
    }

    /**
     * Reports the time since startTimeNanos while visible without resetting it or changing
     * isVisibleToUser; unlike the hide path it sends no gameid field.
     */
    protected void reportWatchDuration() {
        if (isVisibleToUser){
            PingbackSender.sendDuration(new BabelStatics()
                    .setRpage("dhw_together")
                    .put("tm", (System.nanoTime() - startTimeNanos) / 1000000 + ""));
        }
    }
}
